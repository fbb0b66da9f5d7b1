package fw.action.search;

import java.util.Vector;

/**
 * Defines a listener that gets returned search results when an asynchronious search is done.
 */
public interface IServerSearchListener
{

/**
 * Error occured while connecting.
 */
public static final int ERROR_CONNECTION = 0;
/**
 * Error occured while searching.
 */
public static final int ERROR_SEARCH = 1;
/**
 * Error occured while synchronizing.
 */
public static final int ERROR_SYNCHRONIZATION = 3;
/**
 * Error occured while duplicating synchronized data to the default Information Objects.
 */
public static final int ERROR_DUPLICATING = 2;
/**
 * Internal error occured while searching.
 */
public static final int ERROR_INTERNAL = 4;
/**
 * Error occured while establishing the connection to the server.
 */
public static final int ERROR_LOGIN = 5;

/**
 * Search canceled from outside
 */
public static final int ERROR_SEARCH_CANCELLED = 6;

	/**
	 * Handles an error occured while the server search is running.
	 * @param errorCode
	 *        int the error code ( either of the above error codes ) 
	 * @param replacementText
	 *        String a string which can replace ceratin loc placholders inside the error-message
	 * @param exception
	 *        Exception the exception that caused the error
	 */	 
	public boolean handleError(int errorCode, String replacementText, Exception exception);
    /**
     * Called when the search is complete and the search results are received.
     * This method returns on search finish with a corresponding error code
     * or successful finish.
     *
     * @param serverSearch the ServerSearch object
     * @param errCode int error code
     * @return boolean success indicator
     */
    public boolean searchDone(ServerSearch serverSearch, int errCode);
    /**
     * This method is called after a synchronization. It passes the ServerSearch
     * object and the list of ImportStatistics objects.
     *
     * @param serverSearch  the ServerSearch object
     * @param                stat the list of ImportStatistics objects
     */
    public void syncronizationDone(ServerSearch serverSearch, Vector stat) ;

    /**
     * This method is called when a dialog (Search or Synchronisation)
     * is closed.
     *
     * @param serverSearch  ServerSearch object
     * @return             boolean true or false
     */
    public boolean dialogDone(ServerSearch serverSearch); 
}
