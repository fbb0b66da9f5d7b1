/*
 * Extends IDataAccessObject with lookup by String id, keyed insert and status updates for message
 * data.
 */
package fw.data.dao.msg;

import fw.data.dao.IDataAccessObject;
import fw.data.vo.IValueObject;
import fw.object.msg.MessageData;

import java.sql.SQLException;
import java.util.Date;

public interface AMSGMessageDataDAO extends IDataAccessObject
{
    /**
     * The id is a String, unlike the Number[] keys that AbstractMSGDAO binds.
     */
    public MessageData getMessageDataByID(String id, boolean includeBody) throws SQLException;
	/**
	 * Declares Exception as well as SQLException, so callers must handle both.
	 */
	public void insertWithKey(IValueObject pVO) throws java.sql.SQLException, Exception;
    public void updateStatus(String pMessageID, String pStatus) throws SQLException;
    /**
     * Sets the status and a date in one call.
     */
    public void updateStatusAndSent(String pMessageID, String pStatus, Date pDate) throws SQLException;
}
