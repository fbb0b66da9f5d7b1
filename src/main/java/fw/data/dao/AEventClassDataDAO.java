/*
 * Declares queries for all, new, updated and deleted event classes, each returned as a raw List.
 * It also declares updateClassesTracker, which returns an int.
 */
package fw.data.dao;

import java.util.List;

public interface AEventClassDataDAO extends IDataAccessObject, IDataAccessObjectEx
{
 
	public List getAllClasses() throws java.sql.SQLException;

	public List getNewClasses() throws java.sql.SQLException;

	public List getUpdatedClasses() throws java.sql.SQLException;

	public List getDeletedClasses() throws java.sql.SQLException;

	public int updateClassesTracker() throws java.sql.SQLException ;

}
