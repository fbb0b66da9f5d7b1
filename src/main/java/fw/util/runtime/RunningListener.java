/*
 * Keeps a second launch of the application from running alongside the first. start chooses a port
 * (defaultPort if positive, otherwise the number stored in the lock file) and probes it on
 * localhost with an activate command; a "done" reply means an instance is already running, and
 * start throws RunningListenerException. Otherwise it opens a ServerSocket, starts a background
 * thread that answers such probes and fires the IActivateListener, and writes the bound port into
 * the lock file. shutdown deletes the lock file and closes the socket, which ends the background
 * loop.
 */
package fw.util.runtime;

import fw.util.Logger;
import fw.util.Retriever;
import fw.util.logging.LogLevel;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class RunningListener {
	
	/**
	 * Both sides append " " plus productName and compare ignoring case, so "activate Editor" only
	 * activates an instance whose productName is "Editor".
	 */
	private static final String ACTIVATE = "activate";
	private static final String DONE = "done";
	
	/**
	 * -1 means no port is known yet; after a successful start it holds the port actually bound.
	 */
	private int listenerPort = -1;
	private String lockFileName = ".lock";
	/**
	 * 0 makes start take the port from the lock file and lets the ServerSocket bind any free port.
	 */
	private int defaultPort = 0;
	private File lockFile;
	private ServerSocket portListener;
	private Thread serverThread;
	private IActivateListener activateListener;
	private String productName;
	
	public RunningListener() {}
	
	public RunningListener(IActivateListener activateListener, String productName) {
		this.activateListener = activateListener;
		this.productName = productName;
	}

	public void setActivateListener(IActivateListener activateListener) {
		this.activateListener = activateListener; 
	}

	public IActivateListener getActivateListener() {
		return activateListener; 
	}
	
	public void setLockFileName(String lockFileName) {
		this.lockFileName = lockFileName;
	}

	public String getLockFileName() {
		return lockFileName;
	}

	public void setDefaultPort(int defaultPort) {
		this.defaultPort = defaultPort;
	}

	public int getDefaultPort() {
		return defaultPort;
	}

	public void start(int port) throws RunningListenerException {
		setDefaultPort(port);
		start();
	}
	
	public synchronized void start() throws RunningListenerException {

		// Reset so that a port from an earlier start is not probed again.
		listenerPort = -1;
		if (defaultPort > 0) {
			listenerPort = defaultPort;
		}
		else {
			readLockFile();
		}
		// Probing must come before binding: with a fixed port, probing after startPortListener
		// would reach this instance's own listener, get "done" and throw.
		checkPort();

		startPortListener();
		// createLockFile also needs lockFile, which only readLockFile sets, so no lock file is
		// written when defaultPort is positive.
		if (listenerPort > 0) {
			createLockFile();
		}
	}
	
	public synchronized void shutdown() {
		try {
			// Any exception is logged rather than thrown, so shutdown can run from finalize
			// without failing.
			deleteLockFile();
			stopPortListener();
			
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}
	
	public void fireActivate() {
		if (activateListener != null) {
			activateListener.activate();
		}
	}
	
	/**
	 * lockFile is assigned even when the file is missing, which lets createLockFile write it
	 * later; a missing, empty or non-numeric first line leaves listenerPort at -1, so checkPort
	 * skips the probe.
	 */
	protected void readLockFile() {
		lockFile = new File(getLockFilePath());
		if (lockFile.exists()) {
			try {
				FileReader reader = new FileReader(lockFile);
				BufferedReader strReader = new BufferedReader(reader);
				String strPort = strReader.readLine();
				listenerPort = Integer.parseInt(strPort);
				strReader.close();
				reader.close();
			}
			catch (Exception ex) {}
		}
	}

	/**
	 * Uses the Retriever app data directory, or the working directory when there is no Retriever;
	 * a separator is added only when neither part has one, e.g. "/home/u" and ".lock" give
	 * "/home/u/.lock".
	 */
	protected String getLockFilePath() {
		String appData;
		if (Retriever.instance() == null) {
			appData = System.getProperty("user.dir");
		}
		else {
			appData = Retriever.instance().getAppDataDirectory();
		}
		if (!appData.endsWith(File.separator) && !lockFileName.startsWith(File.separator)) {
			appData = appData + File.separator;
		}
		
		return appData + lockFileName;
	}
	
	protected void createLockFile() {
		if (lockFile != null) {
			try {
				FileOutputStream ioStream = new FileOutputStream(getLockFilePath());
				PrintWriter writer = new PrintWriter(ioStream);
				writer.print(listenerPort);
				writer.close();
				ioStream.close();
			}
			catch (IOException ex) {}
		}
	}
	
	// Asks an instance already listening on the port to activate itself;
	// if it answers, this application is already running.
	protected void checkPort() throws RunningListenerException {
		if (listenerPort > 0) {
			Socket socket = null;
			try {
				// The 1000 ms read timeout makes readUTF throw if the service on that port never
				// answers; the exception is swallowed and the application is treated as not
				// running.
				socket = new Socket("127.0.0.1", listenerPort);
				socket.setSoTimeout(1000);
				DataInputStream is = new DataInputStream(socket.getInputStream());
				DataOutputStream os = new DataOutputStream(socket.getOutputStream());
				if (socket != null && os != null && is != null) {
					String command = ACTIVATE;
					if (productName != null) {
						command += " " + productName;
					}
					os.writeUTF(command);
					os.flush();
					boolean running = false;
					String inputLine;
					// Any reply other than "done" is skipped; EOF or a timeout ends the probe
					// through the generic catch with running still false.
					while ((inputLine = is.readUTF()) != null) {
						if (inputLine.equalsIgnoreCase(DONE)) {
							running = true;
							break;
						}
					}
					os.close();
					is.close();
					if (running) {
						throw new RunningListenerException();
					}
				}
			}
			catch (RunningListenerException ex) {
				// Rethrown here so the generic catch below does not swallow it.
				throw ex;
			}
			catch (Exception ex) {}
			finally {
				if (socket != null) {
					try {
						socket.close();
					}
					catch (Exception e) {}
				}
			}
		}
	}
	
	protected void startPortListener() {
		try {
			// With defaultPort 0 the system picks a free port, and getLocalPort records the real
			// number for the lock file; on failure the error is logged, no thread starts and start
			// continues.
			portListener = new ServerSocket(defaultPort);
			listenerPort = portListener.getLocalPort();
			serverThread = new Thread(new ServerListenerRunnable(this));
			serverThread.start();
		}
		catch (Exception ex) {
			Logger.error("Unable to start RunningListener. Reason: "+ex.getMessage());
			Logger.throwing(LogLevel.FINEST, ex);
		}
	}
	
	/**
	 * Serves one connection at a time on the background thread. stopPortListener closes the
	 * socket, so accept throws, the exception is caught and the loop then sees portListener as
	 * null and exits.
	 */
	protected void listenPort() {
		while (portListener != null) {
			if (Thread.currentThread().interrupted()) {break;}
			try {
				Socket connection = portListener.accept();
				DataInputStream is = new DataInputStream(connection.getInputStream());
				DataOutputStream os = new DataOutputStream(connection.getOutputStream());
				String inputLine;
				boolean activate = false;
				while ((inputLine = is.readUTF()) != null) {
					String command = ACTIVATE;
					if (productName != null) {
						command += " " + productName;
					}
					// Only the exact command for this productName gets "done"; other lines are
					// read and ignored until the peer closes or errors.
					if (inputLine.equalsIgnoreCase(command)) {
						os.writeUTF(DONE);
						os.flush();
						activate = true;
						break;
					}
				}
				os.close();
				is.close();
				connection.close();
				// Fired after the connection is closed, so the probing process gets its answer
				// before the activate callback runs.
				if (activate) {
					fireActivate();
				}
			}
			catch (Exception ex) {}
		}
	}
	
	protected void stopPortListener() {
		try {
			if (portListener != null) {
				portListener.close();
			}  
		}
		catch (IOException ex) {}
		// Setting this to null is what ends the listenPort loop.
		portListener = null;
	}
	
	protected void deleteLockFile() {
		if (lockFile != null) {
			lockFile.delete();
		}
	}
	
	protected void finalize() throws Throwable {
		shutdown();
	}
	
	/**
	 * Runs listenPort on the thread that startPortListener creates.
	 */
	class ServerListenerRunnable implements Runnable {
		RunningListener adaptee;
		
		public ServerListenerRunnable(RunningListener adaptee) {
			this.adaptee = adaptee;
		}
		
		public void run() {
			adaptee.listenPort();
		}
		
	}
}
