/*
 * Extends IDataAccessObject with queue operations keyed by receiver id: a delete by receiver, a
 * delete of expired entries, and a list lookup.
 */
package fw.data.dao.msg;

import fw.data.dao.IDataAccessObject;

import java.sql.SQLException;
import java.util.List;

public interface AMSGHeaderQueueDAO extends IDataAccessObject
{
    public void deleteByReceiverID(int pReceiverID) throws SQLException;
    public void deleteExpired() throws SQLException;
    public List getByReceiverID(int pUserID) throws SQLException;
	/**
	 * Overload of the lookup above that adds a pFull flag.
	 */
	public List getByReceiverID(int pUserID, boolean pFull) throws SQLException;
}
