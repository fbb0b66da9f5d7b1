/*
 * Extends IRecordHeaderReference with file lookups by record, user, field and instance, and with
 * clearing of the sync-version flag. It also supports deletion by MTOHD id, record and user, and
 * toggling an active flag either by primary key or by MTOHD id, record and user.
 */
package fw.data.dao;

import fw.data.vo.IValueObject;

import java.sql.SQLException;

public interface AFilesDAO extends IRecordHeaderReference
{
	public void clearSyncVersionFlag() throws SQLException, java.lang.Exception;

	public IValueObject getByRecordUserFieldInstance(long recordID, int userID, int fieldID, long instance, boolean isCopy)
			throws SQLException, Exception;

	/**
	 * This overload adds loadDetail; the shorter overload above leaves it out.
	 */
	public IValueObject getByRecordUserFieldInstance(long recordID, int userID, int fieldID, long instance, boolean isCopy, boolean loadDetail)
			throws SQLException, Exception;

	public void deleteByMTOHDRecordUserID(long mtohdID, long recordID, int userID) throws SQLException;

	public void updateSetActive(Number[] primaryKey, boolean active) throws SQLException;
	
	public void updateSetActiveFlagByMTOHDRecordUserID(long mtohdID, long recordID, int userID, boolean active) throws SQLException;
}
