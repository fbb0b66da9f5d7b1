/*
 * Gives each IServerSearchListener callback a fixed default, so a listener can extend this class
 * and override only what it needs: handleError answers false, searchDone and dialogDone answer
 * true, and syncronizationDone does nothing.
 */
package fw.action.search;

import java.util.Vector;

/**
 * @see fw.action.search.IServerSearchListener
 */
public class ServerSearchAdapter implements IServerSearchListener
{
	/**
	 * @see fw.action.search.IServerSearchListener#handleError(int, String, Exception)
	 */
	public boolean handleError(int errorType, String errorMessage, Exception ex)
	{
		return false;
	}

	/**
	 * @see fw.action.search.IServerSearchListener#searchDone(ServerSearch, int)
	 */
	public boolean searchDone(ServerSearch search, int recordsFound)
	{
		return true;
	}

	/**
	 * @see fw.action.search.IServerSearchListener#syncronizationDone(ServerSearch, Vector)
	 */
	public void syncronizationDone(ServerSearch search, Vector duplicatedRecordIDs)
	{
	}

	/**
	 * @see fw.action.search.IServerSearchListener#dialogDone(ServerSearch)
	 */
	public boolean dialogDone(ServerSearch search)
	{
		return true;
	}
}
