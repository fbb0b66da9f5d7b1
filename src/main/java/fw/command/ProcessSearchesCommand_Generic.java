/*
 * Adds to the search command a lookup of search names by application id and the "SEARCH" type,
 * returning null when the DAO call fails.
 */
package fw.command;

import fw.object.structure.SearchesSO;
import fw.util.ExceptionHandler;

import java.sql.SQLException;
import java.util.Vector;

public class ProcessSearchesCommand_Generic extends ProcessSearchesCommand {
	public Vector getAllSearchNames(int appID) {
		Vector names = null;
		try {
			// Only names are fetched, without loading and casting each search definition.
			names = applicationDataDAO.getNamesByApplicationIdAndType(appID, TYPE);
		} catch(SQLException e) {
			ExceptionHandler.handle(e);
		} catch(Exception e) {
			ExceptionHandler.handle(e);
		}
		return names;
	}
	
	public SearchesSO getSearchByID(int searchID) {
		return null;
	}
}
