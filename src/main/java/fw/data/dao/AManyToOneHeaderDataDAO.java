/*
 * Declares access to many-to-one header rows keyed by record and user id, optionally narrowed by
 * screen or parent instance. It also provides lookups by external id, deletes by key or by status,
 * and generation of the next id. A connection setter and a traversal path to a branch field are
 * included too.
 */
package fw.data.dao;

import fw.connection.AConnection;
import fw.data.util.NodePath;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public interface AManyToOneHeaderDataDAO extends IDataAccessObject
{

	public Vector getByRecordIdUserId(long recordID, int userID) throws SQLException;

	public List getByRecordUserParentInstanceId(long recordID, int userID, long parentInstanceID) throws SQLException;

	public Vector getByRecordUserScreenParentInstanceId(long recordID, int userID, int screenID, long parentInstanceID) throws SQLException;

	public Collection getByExternalIDandExternalParentInstance(long recordID, int userID, long paretInstanceID, String externalID,
			long externalParentInstanceID) throws SQLException;

	/**
	 * Same as the previous method except that the external id is an int, not a String.
	 */
	public Collection getByExternalIDandParentInstance(long recordID, int userID, long paretInstanceID, int externalID,
			long externalParentInstanceID) throws SQLException;

	/**
	 * logicalDelete chooses between a logical and a physical delete of the row at myPK.
	 */
	public void delete(Number[] myPK, boolean logicalDelete) throws SQLException;

	public void deleteByStatus(String recordStatus) throws SQLException;
	
	public long getNextManyToOneHeaderDataID() throws java.sql.SQLException, java.lang.Exception;
	
	public void setConnection(AConnection connection) ;
	
	/**
	 * Declares no checked exception, unlike the queries above it.
	 */
	public NodePath getTraversalPath(int userId, long recordId, int branchFieldId);
}
