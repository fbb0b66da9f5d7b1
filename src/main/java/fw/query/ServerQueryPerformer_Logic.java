package fw.query;

import fw.XML.InfoParser;
import fw.XML.ServerQueryXML;
import fw.action.Framework;
import fw.action.IFramework;
import fw.action.search.FieldValue;
import fw.action.search.IServerSearchListener;
import fw.action.search.ServerSearch;
import fw.object.container.ErrorObject;
import fw.object.structure.ServerSearchesSO;
import fw.util.ExceptionHandler;
import fw.util.IFieldDefinitionProvider;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.SearchResultItem;
import fw.visual.IProgressDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ServerQueryPerformer_Logic {

	// request types
	protected static final int REQUEST_CONNECT = 0;
	protected static final int REQUEST_LOGIN = 1;
	protected static final int REQUEST_SEARCH = 2;
	protected static final int REQUEST_QUERY = 3;

	// progress stage
	protected static final int STAGE_CONNECT = 0;
	protected static final int STAGE_WAIT = 1;
	protected static final int STAGE_DONE = 2;
	protected static final int STAGE_ERROR = 3; 
	protected static final int STAGE_CONNECTION_LOST = 4;

	protected static final int PING_INTERVAL = 10000;	// 10 sec
	
	protected static final String WEBAPP_NAME = "fwent";
	protected static final String HTTP = "http://";
	protected static final String ENCODING = "UTF-8";
	
	protected volatile boolean needToCheckConnection = false;
	protected volatile boolean isRunning = false;

	protected boolean syncPerformed = false;

	protected String jSessionID;
	protected ServerSearchesSO serverSearchSO;
	protected ServerSearch searchWrapper;
	protected IFieldDefinitionProvider fieldDefinitionProvider;
	protected String serverQueryXML;
	protected IServerSearchListener searchListener;
	protected IProgressDialog progress;
	protected String searchName;
	protected String searchResultsFileName;
	protected int recordsFound;
	protected int recordsDuplicated;
	protected Vector duplilcatedRecordIDs;
	protected Thread queryThread;
	protected URLConnection urlConnection;
	protected String resultXML;
	protected Thread pingThread;
	

	public ServerQueryPerformer_Logic() {
		super();
	}
	
	/**
	 * Indicates whether server query process is running.
	 * @return <code>true</code> if server query is processing data 
	 */
	public boolean isRunning() {
		return isRunning;
	}
	
	
	/**
	 * Tries to perform browse query with specified profile.
	 * 
	 * @param serverSearchesSO	server search profile
	 * @param searchWrapper	server search object, which is used in listener
	 * @param searchListener	server search listener, specific handler of search results
	 * @param fieldDefinitionProvider	provides field definitions for server search building
	 * @return true, if browse query is started
	 */
	public boolean performSearch(final ServerSearchesSO serverSearchesSO, 
			final ServerSearch searchWrapper, 
			final IServerSearchListener searchListener,
			final IFieldDefinitionProvider fieldDefinitionProvider) {
		if (isRunning) {
			throw new IllegalStateException("ServerQuery is running already.");
		}
		isRunning = true;
		
		this.serverSearchSO = serverSearchesSO;
		this.searchWrapper = searchWrapper;
		this.searchListener = searchListener;
		this.fieldDefinitionProvider = fieldDefinitionProvider;
		
		searchName = serverSearchSO.getSearchName();
		if (searchName == null || searchName.length() == 0) {
			searchName = "Server Query";
		}

		startSearchThread();

		return true;
	}
	

	/**
	 * Start the search thread
	 */
	protected void startSearchThread() {
		queryThread = new SearchThread(this, searchName);
		queryThread.start();
	}


	/**
	 * Performs the whole search process; errors are passed to the error handler.
	 */
	protected void doSearch() {
		try {
			isRunning = true;
			showProgressDialog();
			
			progress.setIntermediate(false);
			// define amount of logical search stages
			progress.setProgressBarMax(100);
			
			// set proxy server if used
			if (serverSearchSO.getUseProxy()) {
				Retriever.instance().setProxyServer(
						serverSearchSO.getProxyAddress(), serverSearchSO.getProxyPort());
			}

			tryToConnect(true);
			needToCheckConnection = true;
			startPingThread();
			
			login();
			buildQueryXML();
			sendXMLSearchRequest();
			needToCheckConnection = false;

			if (!showSearchResult()) {
				return;
			}
			
			needToCheckConnection = true;
			duplicateRecords();

			stopPingThread();

			if (serverSearchSO.getAutoSync() || confirmSync()) {
				synchronize();
			}
			
			progress.setProgressBarValue(100);
			
		} catch (ServerQueryException e) {
			handleError(e);
			
		} finally {
			// restore original Proxy Server settings
			if (serverSearchSO.getUseProxy()) {
				Retriever.instance().restoreProxyServerSettings();
			}
			
			closeProgressDialog();
			isRunning = false;
			if (syncPerformed) {
	        	MainContainer.getInstance().getApplicationController().loadApps();
				syncDone();
			}
		}
	}


	/**
	 * @param request	id of server request
	 * @return url for specified server request
	 * @throws ServerQueryException	if url for specified connect cannot be built
	 */
	public URL buildURL(final int request) 
			throws ServerQueryException {
		
		StringBuffer buffer = new StringBuffer();
		String ipAddr = serverSearchSO.getIpAddress();
		
		// check whether http:// is specified by user
		if (!ipAddr.toLowerCase().startsWith(HTTP)) {
			buffer.append(HTTP);
		}
		
		buffer.append(ipAddr);
		
		if (serverSearchSO.getPort() > 0) {
			buffer.append(":");
			buffer.append(serverSearchSO.getPort());
		}
		
		buffer.append("/");
		buffer.append(WEBAPP_NAME);
		buffer.append("/richclient");

		switch (request) {
			case REQUEST_LOGIN:
				buffer.append("?action=");
				buffer.append("login");
				buffer.append("&groupName=");
				buffer.append(URLEncoder.encode(serverSearchSO.getGroupName()));
				buffer.append("&groupPwd=");
				buffer.append(URLEncoder.encode(serverSearchSO.getGroupPassword()));
				break;
	
			case REQUEST_SEARCH:
				buffer.append(";jsessionid=");
				buffer.append(jSessionID);
				buffer.append("?action=");
				buffer.append("search");
	
				buffer.append("&groupName=");
				buffer.append(URLEncoder.encode(serverSearchSO.getGroupName()));
				break;
	
			case REQUEST_QUERY:
				buffer.append(";jsessionid=");
				buffer.append(jSessionID);
				
				buffer.append("?action=");
				buffer.append("query");
	
				buffer.append("&groupName=");
				buffer.append(URLEncoder.encode(serverSearchSO.getGroupName()));
				
				buffer.append("&mobile_user=");
				buffer.append(serverSearchSO.getMobileUser());
				
				buffer.append("&file=");
				buffer.append(searchResultsFileName);
				
				buffer.append("&keep_ids=");
				buffer.append(serverSearchSO.isKeepRecordIDs());
				
				buffer.append("&return_record_ids=");
				buffer.append(serverSearchSO.isReturnDuplicatedRecordIDs());
				
				for (int i = 0; i < serverSearchSO.getQueryFieldValueSize(); i++) {
					FieldValue fieldValue = serverSearchSO.getQueryFieldValueAt(i); 
					if (fieldValue != null) {	// if field value triplet is not deleted
						buffer.append("&query_field");
						buffer.append(i);
						buffer.append("=");
						buffer.append(fieldValue.getFieldBackendID());
						
						String value = fieldValue.getValue();
						if (value != null) {
							buffer.append("&query_value");
							buffer.append(i);
							buffer.append("=");
							buffer.append(URLEncoder.encode(value));
						}
					}
				}
				
				buffer.append("&replace_existing_records=");
				buffer.append(serverSearchSO.isReplaceExistingRecords());
				
				buffer.append("&keep_changed_records=");
				buffer.append(serverSearchSO.isKeepChangedRecords());
				break;
		}
		
		try {
			return new URL(buffer.toString());
		} catch (MalformedURLException e) {
			throw new ServerQueryException(IServerSearchListener.ERROR_SEARCH, "Error creating server URL", e);
		}
	}
	

	/**
	 * Builds the search query XML.
	 * 
	 * @throws ServerQueryException	if unable to create query XML
	 */
	protected void buildQueryXML() 
			throws ServerQueryException {
		
		checkCancelled();

		try {
			progress.setTask("Building search XML...");
			StringWriter stringWriter = new StringWriter();
			PrintWriter writer = new PrintWriter(stringWriter);

			ServerQueryXML queryXml = new ServerQueryXML(writer, 
					serverSearchSO, fieldDefinitionProvider);
			queryXml.createXML();
			serverQueryXML = stringWriter.toString();

			Logger.finest(serverQueryXML);
		} catch (Exception e) {
			throw new ServerQueryException(IServerSearchListener.ERROR_SEARCH, "Error creating Search Query", e);
		}
		progress.setProgressBarValue(25);
	}


	/**
	 * Sends query XML to server.
	 * Reads found records count and search results file name from the response.
	 * 
	 * @throws ServerQueryException	if unable to retrieve search result
	 */
	protected void sendXMLSearchRequest() 
			throws ServerQueryException {
		
		progress.setProgressBarValue(30);
		
		String response = performRequest(REQUEST_SEARCH, serverQueryXML);

		int index = response.indexOf(";");
		if (index > 0) {
			String strCount = response.substring(0, index);
			try {
				recordsFound = Integer.parseInt(strCount);
			} catch (Exception e) {
				Logger.error(e);
			}
			searchResultsFileName = response.substring(index + 1);
		}
		progress.setProgressBarValue(65);
		
		searchDone();
	}


	/**
	 * @param connection	URLConnection to server
	 * @return server result string 
	 * @throws Exception	if unable to read Server's response
	 */
	protected String getResultsString(final URLConnection connection) throws Exception {
		InputStream is = connection.getInputStream();
		String encoding = connection.getContentEncoding();
		
		if (encoding == null) {
			encoding = ENCODING;
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(is, encoding));
		String line = "";
		String lines = "";

		StringBuffer buffer = new StringBuffer();
		
		while (line != null) {
			lines += line + "\n";
			line = in.readLine();
			if (line != null) {
				buffer.append(line);
			}
		}
		in.close();
		return buffer.toString();
	}


	/**
	 * @return true, if search found some records
	 */
	protected boolean showSearchResult() {
		boolean res = false;
		progress.setVisible(false);
		
		if (searchListener == null || searchListener.searchDone(
				searchWrapper, recordsFound)) {
			res = showResultsDialog();
			progress.setVisible(res);
		}
		return res;
	}


	/**
	 * @return true, if search found some records and user confirmed to continue
	 */
	protected boolean showResultsDialog() {
		boolean res;
		String message;
		if (recordsFound == 0) {
			message = "No record found with specified criteria.";
			Framework.getInstance().showInfoDialog(
					message, searchName, IFramework.ICON_INFO);
			res = false;
		} else {
			message = recordsFound + " record(s) found.\nContinue query process?";
			res = Framework.getInstance().showConfirmDialog(message, searchName);
		}
		
		return res;
	}


	/**
	 * Sends browse query request to server in order to duplicate a set of records to the Backend DB.<br>
	 * Reads duplicated records count and record IDs from the response.
	 * @throws ServerQueryException	if the request is cancelled or fails
	 */
	protected void duplicateRecords() throws ServerQueryException {
		progress.setProgressBarValue(75);
		
		checkCancelled();
		progress.setTask("Duplicating records...");
		String response = performRequest(REQUEST_QUERY, null);

		String strRecordsCount = "0";
		
		try {
			if (response != null) {
				// get records count
				StringTokenizer tokenizer = new StringTokenizer(response, ";");
				
				if (tokenizer.hasMoreTokens()) {
					strRecordsCount = tokenizer.nextToken();
				}
				
				while (tokenizer.hasMoreTokens()) {
					duplilcatedRecordIDs = new Vector();
					while (tokenizer.hasMoreTokens()) { //Read rest tokens and store them as Record IDs in separate vector.
						int nextRecordID = Integer.parseInt(tokenizer.nextToken());
						duplilcatedRecordIDs.addElement(new SearchResultItem(nextRecordID, 0L));
					}
				}
			}
			recordsDuplicated = Integer.parseInt(strRecordsCount);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		
		MainContainer.getInstance().getFrame().getStatusbar(
				).setStatus(searchName + " result: " + strRecordsCount + " record(s) duplicated.");

		progress.setProgressBarValue(95);
	}


	/**
	 * @param exception
	 */
	protected void handleError(final ServerQueryException exception) {
		handleError(exception.getType(), exception.getMessage(), exception.getCauseException());
	}

	
	/**
	 * @param errorType	error type code
	 * @param message	text message to be displayed
	 * @param exception	exception object
	 */
	protected void handleError(final int errorType, 
			final String message, final Exception exception) {
		
		progress.setVisible(false);
		boolean handled = false;
		if (searchListener != null) {
			handled = searchListener.handleError(errorType, message, exception); 
		}
		
		if (!handled) {
			// 6: search cancelled by user
			if (errorType == IServerSearchListener.ERROR_SEARCH_CANCELLED) {
				MainContainer.getInstance().getFrame().getStatusbar().setStatus(message);
			} else {
				MainContainer.getInstance().getFrame().getStatusbar().setProgressError(message);
				ExceptionHandler.handle(exception, message, searchName + " Error");
			}
		}
	}

	
	/**
	 * Does closing of server query progress dialog
	 */
	public void closeProgressDialog() {
		if (progress != null) {
			progress.dispose();
		}
	}

	
	/**
	 * Informs listener about searching is done
	 */
	protected void searchDone() 
			throws ServerQueryException {
		
		if (searchListener != null) {
			if (!searchListener.searchDone(searchWrapper, recordsFound)) {
				throw new ServerQueryException(IServerSearchListener.ERROR_SEARCH_CANCELLED, 
						"The server search is cancelled by user.", null);
			}
		}
	}


	/**
	 * Informs listener about synchronization is done
	 */
	protected void syncDone() {
		if (searchListener != null) {
			searchListener.syncronizationDone(searchWrapper, duplilcatedRecordIDs);
		}
	}


	/**
	 * Synchronizes with server.
	 * @throws ServerQueryException	if unable to synchronize with server
	 */
	protected void synchronize() 
			throws ServerQueryException {
		
		checkCancelled();
		try {
			progress.setVisible(false);
			progress.setTask("Synchronizing...");
			syncPerformed = Framework.getInstance().synchronize(false, 0);
		} catch (Exception e) {
			throw new ServerQueryException(IServerSearchListener.ERROR_SYNCHRONIZATION, "Error synchronizing with server.", e);
		}
	}


	/**
	 * Performs login to server.<br>
	 * It allows to associate performed actions with specific group.<br>
	 * 
	 * @throws ServerQueryException	if unable to login to the server
	 */
	protected void login() throws ServerQueryException {
		progress.setProgressBarValue(5);
		
		// send login request & retrieve JSESSIONID
		jSessionID = performRequest(REQUEST_LOGIN, null);

		progress.setProgressBarValue(20);
	}

	
	/**
	 * @throws ServerQueryException 	if request is cancelled
	 */
	protected void checkCancelled() 
			throws ServerQueryException {
		if (progress != null && progress.isCancelled()) {
			throw new ServerQueryException(IServerSearchListener.ERROR_SEARCH_CANCELLED, 
					"The server search is cancelled by user.", null);
		}
	}

	
	/**
	 * Performs request to server
	 * 
	 * @param request	one of the REQUEST_* constants
	 * @return 	result string, returned by server
	 * @throws ServerQueryException	if cannot perform request or 
	 * 			server's error response is returned
	 */
	protected String performRequest(final int request, final String requestXml) throws ServerQueryException {
		String response;
		ErrorObject error = null;

		checkCancelled();
		
		setProgress(request, STAGE_CONNECT);
		
		URL url = buildURL(request);

		try {
			// the login URL carries the group password, so its query is not logged
			String loggedUrl = (request == REQUEST_LOGIN)
					? url.getProtocol() + "://" + url.getAuthority() + url.getPath() : url.toString();
			Logger.finer("Connecting to: " + loggedUrl);
			URLConnection urlConnection = url.openConnection();
			
			if (requestXml != null) {
				Logger.finer("Sending request:\n" + requestXml);
				urlConnection.setRequestProperty("Content-type", "text/xml");
				urlConnection.setUseCaches(false);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("CONTENT_LENGTH", "" + requestXml.length());
	
				OutputStream out = urlConnection.getOutputStream();
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out, ENCODING);
				outputStreamWriter.write(requestXml);
				outputStreamWriter.flush();
				outputStreamWriter.close();
			}

			setProgress(request, STAGE_WAIT);
			
			response = getResultsString(urlConnection);
			Logger.finer("Server returned: " + response);
			
			if (response != null) {
				response = response.trim();
				if (response.indexOf("<?xml") >= 0) {
					InfoParser errorInfo = InfoParser.parse(response);
					error = errorInfo.getErrorObject();
				}
			}

			setProgress(request, STAGE_DONE);
			
		} catch (Exception e) {
			throw new ServerQueryException(getListenerErrorCode(request),
					getProgressTask(request, STAGE_ERROR), e);
		}
		
		if (error != null) {
			throw new ServerQueryException(getListenerErrorCode(request), 
					error.getErrorCode(), error.getErrorDescription());
		}
		if (response == null) {
			throw new ServerQueryException(IServerSearchListener.ERROR_INTERNAL,
					getProgressTask(request, STAGE_ERROR), null);
		}
		
		return response;
	}


	/**
	 * Sets progress dialogs current task, according to performing request and it's stage
	 * @param request
	 * @param stage
	 */
	protected void setProgress(final int request, final int stage) {
		progress.setTask(getProgressTask(request, stage));
	}

	
	/**
	 * Generates current task text, according to performing request and it's stage
	 * @param request	one of request's constants REQUEST_*
	 * @param stage		one of request's stage constants STAGE_*
	 * @return	text describing specified request progress stage
	 */
	protected String getProgressTask(final int request, final int stage) {
		switch (request) {
			case REQUEST_CONNECT:
				String addr = serverSearchSO.getIpAddress();
				if (serverSearchSO.getPort() > 0) {
					addr += ":" + serverSearchSO.getPort();
				}
				
					
				switch (stage) {
					case STAGE_CONNECT:
						return "Connecting to server: " + addr + "...";
						
					case STAGE_WAIT:
						return "Waiting for acknowledgement from server...";
						
					case STAGE_DONE:
						return "Connected to " + addr + "";
						
					case STAGE_ERROR:
						return "Error connecting to server " + addr;
						
					case STAGE_CONNECTION_LOST:
						return "Connection to server " + addr + " is lost.";
				}
				break;
	
			case REQUEST_LOGIN:
				switch (stage) {
					case STAGE_CONNECT:
						return "Authorizing...";
						
					case STAGE_WAIT:
						return "Waiting for login acknowledgement...";
						
					case STAGE_DONE:
						return "Login is done.";
				
					case STAGE_ERROR:
						return "Cannot login to server.";
				}
				break;
				
			case REQUEST_SEARCH:
				switch (stage) {
					case STAGE_CONNECT:
						return "Sending search request...";
					case STAGE_WAIT:
						return "Waiting for search results...";
					case STAGE_DONE:
						return "Server search is done.";
					case STAGE_ERROR:
						return "Error getting search results.";
				}
				break;
				
			case REQUEST_QUERY:
				switch (stage) {
					case STAGE_CONNECT:
						return "Processing duplicating query...";
					case STAGE_WAIT:
						return "Waiting for server acknowledgement...";
					case STAGE_DONE:
						return "Duplication is done.";
					case STAGE_ERROR:
						return "Error processing records duplication.";
				}
				break;
		}
		
		return (stage == STAGE_ERROR) ? "Error performing" + searchName : "Performing" + searchName + "...";
	}

	/**
	 * @param request request code
	 * @return error code depending on request type
	 */
	protected int getListenerErrorCode(final int request) {
		int i = IServerSearchListener.ERROR_SEARCH;
		
		switch (request) {
			case REQUEST_CONNECT:
				i = IServerSearchListener.ERROR_CONNECTION;
				break;

			case REQUEST_LOGIN:
				i = IServerSearchListener.ERROR_LOGIN;
				break;
				
			case REQUEST_QUERY:
				i = IServerSearchListener.ERROR_DUPLICATING;
				break;
		}
		
		return i;
	}


	/**
	 * Asks user, whether to perform synchronization with server now<br>
	 * 
	 * @return if true, synchronization will be performed
	 */
	protected boolean confirmSync() {
		progress.setVisible(false);
		
		String message = recordsDuplicated + " record(s) duplicated by server." +
			" \nSynchronize now?";
		return Framework.getInstance().showConfirmDialog(message, searchName);
	}
	

	/**
	 * Tries to connect to server in order to verify whether server is available.
	 * 
	 * @param first	if true, this method is called from main performing thread.<br>
	 * 		If false, it can be called from pinging thread which checks availability between requests
	 *  
	 * @throws ServerQueryException
	 */
	protected void tryToConnect(final boolean first)
			throws ServerQueryException {
		
		boolean connected = false;
		Exception lastEx = null;
		
		try {
			if (first) {
				setProgress(REQUEST_CONNECT, STAGE_CONNECT);
			}
			
			Socket socket = new Socket(serverSearchSO.getIpAddress(), 
					serverSearchSO.getPort());
			
			connected = isSocketConnected(socket);
			socket.close();
			
			if (first) {
				setProgress(REQUEST_CONNECT, STAGE_DONE);
			}
		} catch (Exception e) {
			lastEx = e;
		}
		
		if (!connected) {
			String message = getProgressTask(REQUEST_CONNECT, first ? STAGE_ERROR : STAGE_CONNECTION_LOST);
			throw new ServerQueryException(getListenerErrorCode(REQUEST_CONNECT), message, lastEx);
		}
	}
	

	protected boolean isSocketConnected(final Socket socket) {
		return (socket != null);
	}
	

	/**
	 * Starts thread which runs constantly during search execution and
	 * checks connection periodically
	 */
	protected void startPingThread() {
		pingThread = new PingThread(this, "PingThread");
		pingThread.start();
	}
	

	/**
	 * Stops pinging thread 
	 */
	protected void stopPingThread() {
		if (pingThread != null) {
			synchronized (pingThread) {
				pingThread.notify();
			}
		}
	}
	

	protected void stopSearchThreadWithError(final ServerQueryException exception) {
		if (queryThread != null) {
		}
		isRunning = false;
		
		handleError(exception);
		closeProgressDialog();
	}
	

	/**
	 * @return true, if ServerQuery have to periodically check connection 
	 */
	protected boolean needToCheckConnection() {
		return needToCheckConnection;
	}
	
	
	/**
	 * Shows server search progress dialog.
	 */
	public abstract void showProgressDialog();
	
	
	/**
	 * This thread periodically checks connection to server 
	 */
	protected static class PingThread extends Thread {

		ServerQueryPerformer_Logic adaptee;
		
		public PingThread(final ServerQueryPerformer_Logic adaptee, final String name) {
			super(name);
			this.adaptee = adaptee;
		}
		
		@Override
		public void run() {
			while (adaptee.isRunning()) {
				tryToConnect();
			}
		}
		
		public synchronized void tryToConnect() {
			try {
				// wait for the PING_INTERVAL
				wait(PING_INTERVAL);
				if (adaptee.isRunning() && adaptee.needToCheckConnection()) {
					try {
						adaptee.tryToConnect(false);
						Logger.finest("Ping thread: connected.");
					} catch (ServerQueryException e) {
						Logger.finest("Ping thread ERROR: " + e.getMessage());
						adaptee.stopSearchThreadWithError(e);
					}
				}
			} catch (InterruptedException e) {
				// ignored
			}
		}
	}
	
	
	/**
	 * This thread performs the server search 
	 */
	protected static class SearchThread extends Thread {

		ServerQueryPerformer_Logic adaptee;
		
		public SearchThread(final ServerQueryPerformer_Logic adaptee, final String name) {
			super(name);
			this.adaptee = adaptee;
		}
		
		@Override
		public void run() {
			adaptee.doSearch();
		}
	}
}
