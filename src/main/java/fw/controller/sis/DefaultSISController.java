/*
 * Runs the dblsn executable as a child process and bridges its notifications into the base
 * controller. start binds two loopback server sockets on the ports saved in the options file, or
 * on free ports, and shuts down any dblsn that still answers a ping on the saved shutdown port. It
 * then starts SISListenerThread on the listen socket, launches dblsn with both bound ports, saves
 * those ports and starts SISDBLSNHandlerThread to watch the process. stop stops both threads, asks
 * dblsn to exit or destroys it, closes the sockets and deletes the options file, so the file holds
 * ports only while a listener runs.
 */
package fw.controller.sis;

import fw.connection.SyncParameters;
import fw.util.Logger;
import fw.util.Retriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

public abstract class DefaultSISController extends AbstractSISController {
	private static final String LISTENER_OPTIONS_FILE = ".dblsn";
	private static final String DBLSN_PROP_LISTEN_PORT = "dblsn.listen.port";
	private static final String DBLSN_PROP_SHUTDOWN_PORT = "dblsn.shutdown.port";
	private static final String DBLSN_EXE = "dblsn.exe";
	private static final String SIS_ACK = "fwack";
	private static final String CERTIFICATE_FILE_RSA = "fw_rsa_cert.pem";
	private static final int ACK_TIMEOUT = 10;	
	private static final String LOG_FILE = "dblsn.log";

	/**
	 * Set by startListener and handed to the handler thread; stop sets it back to null.
	 */
	private Process dblsnProcess;
	private SISListenerThread listenerThread;
	private SISDBLSNHandlerThread dblsnHandlerThread;
	private ServerSocket listenSocket;
	private ServerSocket shutdownSocket;

	public boolean start() {
		boolean isDblsnActive = false;
		// Sockets and the dblsn process are only set up when this call started the base
		// notification thread; an already started controller keeps the ones it has.
		boolean wasStarted = isStarted();
		boolean isStarted = super.start();
		Logger.finest("DefaultSISController start method isStarted: " + isStarted);
		try {
			if(isStarted && !wasStarted) {
				ListenerOptions opts = retrieveOptions();
				int listenPort = 0;
				int shutdownPort = 0;
				// With no readable options file both ports stay 0, so both sockets bind to ports
				// the system chooses.
				if(opts != null) {
					listenPort = opts.getListenPort();
					shutdownPort = opts.getShutdownPort();
				}
				Logger.finest("SIS listen port: " + listenPort + ", shutdown port: " + shutdownPort);
				listenSocket = new ServerSocket(listenPort, 50, InetAddress.getByName("127.0.0.1"));		
				shutdownSocket = new ServerSocket(shutdownPort, 50, InetAddress.getByName("127.0.0.1"));
				//infinite timeout: accept blocks until dblsn connects
				listenSocket.setSoTimeout(0);
				
				// A nonzero saved shutdown port means a dblsn from a previous start may still be
				// listening there; with port 0 the ping is skipped.
				if(shutdownPort > 0) {
					isDblsnActive = DblsnUtil.ping(shutdownPort);
				}
				if(isDblsnActive) {
					Logger.finest("SIS (dblsn) is already running, will restart it. Listen port: " + 
							listenPort + ", shutdown port: " + shutdownPort);
					try {
						DblsnUtil.shutdown(shutdownPort);
						// The one-second pause gives the old dblsn time to exit before the new one
						// is launched.
						Thread.sleep(1000);
					}
					catch(Exception e) {
						Logger.error("Unable to shutdown SIS on port " + shutdownPort);
					}
				}

				
				Logger.finest("SIS socket listen port: " + listenSocket.getLocalPort() + 
						", shutdown port: " + shutdownSocket.getLocalPort());
				Logger.finest("SIS socket listen set infinite timeout: " + listenSocket.getSoTimeout());
				listenerThread = new SISListenerThread(listenSocket, this, SIS_ACK, getNotificationAction());
				listenerThread.start();
				// dblsn is given the ports actually bound, which differ from the saved ones
				// whenever those were 0.
				startListener(listenSocket.getLocalPort(), shutdownSocket.getLocalPort(), getPollingInterval());
				if(opts == null) {
					opts = new ListenerOptions(listenSocket.getLocalPort(), shutdownSocket.getLocalPort());
				}
				else {
					opts.setListenPort(listenSocket.getLocalPort());
					opts.setShutdownPort(shutdownSocket.getLocalPort());
				}
				// Saving the bound ports lets the next start reuse them and detect a dblsn still
				// running on the shutdown port.
				saveOptions(opts);				
				// Created after startListener, so it watches the process just launched; a null
				// process makes the handler end at once.
				dblsnHandlerThread = new SISDBLSNHandlerThread(dblsnProcess);
				dblsnHandlerThread.start();
			}
		}
		catch(Exception e) {
			Logger.error("Unable to start SISController", e);
			// Any failure marks the start as failed and runs stop to undo whatever was set up.
			isStarted = false;
			stop();
		}
		return isStarted;
	}

	public void stop() {
		super.stop();
		Logger.finest("SIS stop thread called");
		// Marking the handler stopped before dblsn exits keeps it from taking that exit as a crash
		// and calling restart.
		if(dblsnHandlerThread != null) {
			dblsnHandlerThread.stopThread();
		}
		if(listenerThread != null) {
			listenerThread.stopThread();
		}
		try {
			// A dblsn that answers the ping is asked to exit; otherwise any process still held is
			// destroyed, and an exception here also ends in destroy.
			if(DblsnUtil.ping(shutdownSocket.getLocalPort())) {
				DblsnUtil.shutdown(shutdownSocket.getLocalPort());
				Thread.sleep(1000);
				dblsnProcess = null;
			}
			else if(dblsnProcess != null) {
				Logger.finest("Forcing dblsn process to exit");
				dblsnProcess.destroy();
				dblsnProcess = null;
			}
		}
		catch(Exception e) {
			Logger.error("Unable to send shutdown message to dblsn.exe", e);
			if(dblsnProcess != null) {
				Logger.finest("Forcing dblsn process to exit");
				dblsnProcess.destroy();
				dblsnProcess = null;
			}
		}
		try {
			if(listenSocket != null) {
				listenSocket.close();
			}
		}
		catch(Exception e) {
			Logger.error("Error while closing SIS server socket", e);
		}
		try {
			if(shutdownSocket != null) {
				shutdownSocket.close();
			}
		}
		catch(Exception e) {
			Logger.error("Error while closing SIS shutdown socket", e);
		}
		Logger.finest("Deleting dblsn port options file");
		// With the file gone, the next start binds new ports and skips the ping.
		getOptionsFile().delete();
	}
	
	public void restart() {
		Logger.finest("DefaultSISController restart method called");
		stop();
		if(dblsnProcess != null) {
			try {
				dblsnProcess.waitFor();
			}
			catch(InterruptedException e) {
				Logger.error(e);
			}
		}
		start();
	}
	
	public void setNotificationAction(int action) {
		super.setNotificationAction(action);
		// The running listener thread was built with the old action, so it is told the new one as
		// well.
		if(this.listenerThread != null) {
			listenerThread.setDefaultAction(action);
		}
	}
	
	private void startListener(int port, int shutdownPort, int pollingInterval) throws Exception {
		Logger.finest("Starting up dblsn...");
		SyncParameters syncParams = getSyncParameters();
		int syncType = syncParams.getType();
		// Any sync type other than HTTP or HTTPS uses the tcpip stream.
		String stream = "tcpip";
		//1 = http, 2 = https
		if(syncType == SyncParameters.HTTP) {
			stream = "http";
		}
		else if(syncType == SyncParameters.HTTPS) {
			stream = "https";
		}
		String certPath = Retriever.instance().getAppBaseDirectory() + CERTIFICATE_FILE_RSA;
		StringBuffer streamParams = new StringBuffer();
		// For an HTTP sync to host h on port p this builds 'http(host=h;port=p)'; the TLS options
		// are added before the closing parenthesis when the sync is encrypted or HTTPS.
		streamParams.append("'");
		streamParams.append(stream).append("(");
		streamParams.append("host=").append(syncParams.getIp_address());
		streamParams.append(";port=").append(syncParams.getPort());
		if(syncParams.isEncrypted() || syncType == SyncParameters.HTTPS) {
			streamParams.append(";tls_type=rsa");
			streamParams.append(";trusted_certificates=").append(certPath);
			streamParams.append(";certificate_company=PeldaRex");
			streamParams.append(";certificate_unit=PeldaRex");
			streamParams.append(";certificate_name=HTTPSSync");
		}
		streamParams.append(")'");
		String logFilePath = Retriever.instance().getAppDataDirectory();
		// A separator is inserted only when the data directory does not already end with a slash
		// or backslash.
		if(!logFilePath.endsWith("/") && !logFilePath.endsWith("\\")) {
			logFilePath = logFilePath + File.separator + LOG_FILE;
		}
		else {
			logFilePath = logFilePath + LOG_FILE;
		}
		// The first -l rule forwards each notification to SISListenerThread on the listen port and
		// waits up to ACK_TIMEOUT for the SIS_ACK reply. The ping rule connects back to the port
		// carried in the message content, which is the connection DblsnUtil.ping waits to accept.
		String[] parameters = new String[] {
				getListenerDirectory() + File.separator + DBLSN_EXE,
				"-v2", //verbosity level 2
				"-a", "port=" + shutdownPort, //shutdown port
				"-u", syncParams.getUsername(),
				"-ot", LOG_FILE,
				"-m", //prevent multiple listeners
				"-q", //queue requests
				"-sv", syncParams.getScriptVersion(),
				"-ni", "-ns",
				"-pc-",
				//poll_connect - listening connection parameters
				//poll_every - seconds between polling events
				//poll_notifier - event notifier
				//poll_key - key identifying the user to the notifier
				//action - notification action
				//when dblsn receives a notification, it executes it's contents as a socket
				//connection, first by trying to connect to a port, then sending
				//a text message.  Here we send the message that will be received by SISListenerThread
					"-l", "\"poll_connect=" + streamParams.toString() + ";poll_notifier=FWSISNotifier;poll_key=" +  
					syncParams.getUsername() + ";poll_every=" + pollingInterval + ";" +
					"action='socket port=" + port + ";" +	
					"sendText={subject: ''$subject'', content: $content};" +
					"recvText=" + SIS_ACK + ";" + 
					"timeout=" + ACK_TIMEOUT + "';continue=yes;\"",
					
					//when dblsn receives a subject=shutdown message, it exits right away
					"-l", "\"subject=shutdown;action='DBLSN FULL SHUTDOWN';continue=yes;\"",
					
					//receive a ping, then pong it back so that we can determine when the listener
					//is active
					"-l", "\"subject=ping;action='socket port=$content;sendText=pong;';continue=yes;\""
		};
		// The working directory is the app data directory, so the relative -ot log name is written
		// there.
		dblsnProcess = Runtime.getRuntime().exec(parameters, 
				null, 
				new File(Retriever.instance().getAppDataDirectory()));
	}

	/**
	 * Protected so a subclass can point to another folder holding dblsn.exe.
	 */
	protected File getListenerDirectory() {
		return new File(Retriever.instance().getAppBaseDirectory() 
				+ File.separator + "bin");
	}
	
	private ListenerOptions retrieveOptions() {
		ListenerOptions opts = null;
		File optsFile = getOptionsFile();
		if(optsFile.exists()) {
			try {
				Properties props = new Properties();
				FileInputStream in = new FileInputStream(optsFile);
				try {
					props.load(in);
				}
				finally {
					in.close();
				}
				// Missing keys default to "0", meaning any free port; a non-numeric value throws,
				// is logged and leaves opts null.
				String listenPort = props.getProperty(DBLSN_PROP_LISTEN_PORT, "0");
				String shutdownPort = props.getProperty(DBLSN_PROP_SHUTDOWN_PORT, "0");
				int listenPortInt = 0;
				int shutdownPortInt = 0;
				if(listenPort != null) {
					listenPortInt = Integer.parseInt(listenPort);
				}
				if(shutdownPort != null) {
					shutdownPortInt = Integer.parseInt(shutdownPort);
				}
				opts = new ListenerOptions(listenPortInt, shutdownPortInt);
			}
			catch(Exception e) {
				Logger.error("Unable to load dblsn options", e);
			}
		}
		return opts;
	}
	
	private void saveOptions(ListenerOptions opts) {
		if(opts != null) {
			Properties props = new Properties();
			props.put(DBLSN_PROP_LISTEN_PORT, String.valueOf(opts.getListenPort()));
			props.put(DBLSN_PROP_SHUTDOWN_PORT, String.valueOf(opts.getShutdownPort()));
			try {
				FileOutputStream out = new FileOutputStream(getOptionsFile());
				try {
					props.store(out, null);
				}
				finally {
					out.close();
				}
			}
			catch(Exception e) {
				Logger.error("Unable to save dblsn options", e);
			}
		}		
	}
	
	private File getOptionsFile() {
		// The name is appended directly, so the file lands inside the data directory only when
		// that path ends with a separator.
		return new File(Retriever.instance().getAppDataDirectory() 
				+ LISTENER_OPTIONS_FILE);
	}
	
	/**
	 * Mutable pair of ports read from and written to the options file.
	 */
	class ListenerOptions {
		private int listenPort;
		private int shutdownPort;
		
		public ListenerOptions(int listenPort, int shutdownPort) {
			this.listenPort = listenPort;
			this.shutdownPort = shutdownPort;
		}
		
		public int getListenPort() {
			return this.listenPort;
		}
		
		public void setListenPort(int port) {
			this.listenPort = port;
		}
		
		public int getShutdownPort() {
			return this.shutdownPort;
		}
		
		public void setShutdownPort(int port) {
			this.shutdownPort = port;
		}
	}
}
