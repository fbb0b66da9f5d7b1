/*
 * Extends IDataAccessObject with header operations keyed by a String header id, a String message
 * id or an int owner id: lookups, keyed insert, marking inactive and status updates.
 */
package fw.data.dao.msg;

import fw.data.dao.IDataAccessObject;
import fw.data.vo.IValueObject;
import fw.object.msg.MessageHeader;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public interface AMSGMessageHeadersDAO extends IDataAccessObject
{
    public MessageHeader getMessageHeaderByID(String pID) throws SQLException;
    public List getMessageHeadersByMessageID(String pID) throws SQLException;
    public List getMessageHeadersByOwner(int pID) throws SQLException;
    /**
     * Declares the general Exception as well as SQLException, so callers must catch both.
     */
    public void insertWithKey(IValueObject pVO) throws java.sql.SQLException, Exception;
    public void setInactiveByMessageID(String pMessageID) throws SQLException;
    public void setInactiveByOwner(int pOwnerID) throws SQLException;
    public void updateStatus(String pHeaderID, String pStatus) throws SQLException;
    /**
     * Sets the status and a received date together in one call.
     */
    public void updateStatusAndReceived(String pHeaderID, String pStatus, Date pDate) throws SQLException;
}
