/*
 * Extends AEventJarsDAO and IDataAccessObjectEx with queries for all, new, updated and deleted
 * jars. It also adds a void updateJarsTracker.
 */
package fw.data.dao;

import java.util.List;

public interface AEventJarsDAOClient extends AEventJarsDAO, IDataAccessObjectEx
{
 
	public List getAllJars() throws java.sql.SQLException;

	public List getNewJars() throws java.sql.SQLException;

	public List getUpdatedJars() throws java.sql.SQLException;

	public List getDeletedJars() throws java.sql.SQLException;

	public void updateJarsTracker() throws java.sql.SQLException;
 
}
