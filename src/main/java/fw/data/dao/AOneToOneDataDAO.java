/*
 * Declares reads of one-to-one data for a record and user, filtered by IDFilter, a
 * field-to-position Hashtable, a field id or a screen id. It also offers a reverse lookup of
 * record ids from a field value and a selection-mode query over records.
 */
package fw.data.dao;

import fw.data.util.IDFilter;
import fw.object.structure.OneToOneSO;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public interface AOneToOneDataDAO extends IDataAccessObject
{
	public List getByRecordIdAndUserId(long recordID, int userID, IDFilter filter) throws SQLException, Exception;

	/**
	 * Takes a Hashtable mapping field ids to positions, while getByRecordIdAndUserId takes a single
	 * filter.
	 */
	public Vector getOneToOneSOsByRecordIdAndUserId(long recordID, int userID, Hashtable fieldsMap) throws SQLException, Exception;

	public Vector getRecordsOneToOneSO(int userID, int fieldID, int selectionMode) throws SQLException, Exception;

	/**
	 * Returns a single OneToOneSO for one field rather than a collection.
	 */
	public OneToOneSO getOneToOneSOByRecordIdAndUserIdAndFieldID(long recordID, int userID, int fieldID) throws SQLException, Exception;

	public List getOneToOneSOsByRecordIDUserIDScreenID(long recordID, int userID, int screenID) throws SQLException;

	public Vector getRecordIDsByFieldIdAndDataValue(int fieldID, String dataValue) throws SQLException, Exception;
}
