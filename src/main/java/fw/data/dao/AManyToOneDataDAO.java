/*
 * Declares access to many-to-one data keyed by MTOHD id, record id and user id. Reads return rows
 * or SOs, and reverse lookups go from a field and data value to MTOHD or instance ids. There are
 * bulk fetches by instance ids or by headers with an IDFilter, and both a delete and an
 * inactive-flag update.
 */
package fw.data.dao;

import fw.data.util.IDFilter;
import fw.object.structure.OneToOneSO;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public interface AManyToOneDataDAO extends IDataAccessObject
{

	public Vector getByMTOHDIdRecordUserID(long mtohdID, long recordID, int userID) throws SQLException;

	public Vector getByMTOHDIdRecordUserIDSOs(long mtohdID, long recordID, int userID) throws SQLException;

	public long[] getMTOHDIDByRecordUserFieldIDAndDataValue(long recordID, int fieldID, int userID, String dataValue) throws SQLException;

	/**
	 * Same lookup as the long[] variant above, but it returns an int array.
	 */
	public int[] getMTOHDIDByRecordUserFieldIDAndDataValueInt(long recordID, int fieldID, int userID, String dataValue) throws SQLException;

	/**
	 * The result is a Hashtable, which never holds null keys or values.
	 */
	public Hashtable getMTOHDIDByUserFieldIDAndDataValue(int fieldID, int userID, String dataValue) throws SQLException;

	public Collection getInstanceDataForInstanceIds(Collection instanceIDs,long recordID,int userID)throws SQLException;

	public Collection getInstanceDataForInstanceHeaders(long recordID,int userID,int fieldID,long parent_instance,IDFilter filter)throws SQLException;

	/**
	 * Same inputs as getMTOHDIDByUserFieldIDAndDataValue, but it returns instance ids in a HashMap
	 * instead.
	 */
	public HashMap getInstanceIDsByUserFieldIDAndDataValue(int fieldID, int userID, String dataValue)throws SQLException;

	public OneToOneSO getOneToOneSOByPrimaryKey(Number[] myPK) throws SQLException;

	public void deleteByMTOHDRecordUserID(long mtohdDataID, long recordID, int userID) throws SQLException;

	public void updateSetInactiveByMTOHDRecordUserID(long mtohdDataID, long recordID, int userID) throws SQLException;
}
