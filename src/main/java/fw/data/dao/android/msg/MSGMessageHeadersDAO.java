/*
 * Reads and writes rows of MSG_MESSAGE_HEADERS_CLIENT over the JDBC connection that the
 * AbstractCEMSGDAO base supplies, turning each row into either an MSGMessageHeadersVO or a
 * MessageHeader. The insert and update scripts share one binding method for their first five
 * placeholders, with MESSAGE_HEADER_ID in the sixth, so the key is bound separately. Each lookup
 * prepares a statement, reads columns by position and closes the statement in a finally block.
 * Deletion removes a header row and records its ID in MSG_MESSAGE_HEADERS_DELETE_CLIENT while the
 * connection's synchronization delete is stopped, then restarts it.
 */
package fw.data.dao.android.msg;

import fw.connection.ISynchronizableConnection;
import fw.data.dao.msg.AMSGMessageHeadersDAO;
import fw.data.dao.msg.AbstractMSGDAO;
import fw.data.util.UUIDNumber;
import fw.data.vo.IValueObject;
import fw.data.vo.msg.MSGMessageHeadersVO;
import fw.object.msg.MessageHeader;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MSGMessageHeadersDAO
extends AbstractCEMSGDAO
implements AMSGMessageHeadersDAO {
    private static final String GET_BY_PRIMARY_KEY   = "select * from MSG_MESSAGE_HEADERS_CLIENT where MESSAGE_HEADER_ID = ?";
    /**
     * MESSAGE_HEADER_ID comes last here and in UPDATE, so setPreparedStatement can bind the same
     * five leading columns for both and the key always goes in slot 6.
     */
    private static final String INSERT               = "insert into MSG_MESSAGE_HEADERS_CLIENT( MESSAGE_ID,OWNER_ID,STATUS,READ_FLAG,PATH, MESSAGE_HEADER_ID ) values(?,?,?,?,?,?)";

    private static final String UPDATE               = "update MSG_MESSAGE_HEADERS_CLIENT set MESSAGE_ID = ? ,OWNER_ID = ?, STATUS = ?, READ_FLAG = ?, PATH = ? where MESSAGE_HEADER_ID = ?";
    private static final String DELETE_MESSAGE_HEADER    = "delete from MSG_MESSAGE_HEADERS_CLIENT where MESSAGE_HEADER_ID = ?";
    private static final String INSERT_IN_DELETED_HEADERS    = "insert into MSG_MESSAGE_HEADERS_DELETE_CLIENT(MESSAGE_HEADER_ID) values(?)";
    
    private static final String GET_BY_MESSAGE_ID            = "select * from MSG_MESSAGE_HEADERS_CLIENT where MESSAGE_ID = ?";
    private static final String GET_BY_OWNER                 = "select * from MSG_MESSAGE_HEADERS_CLIENT where OWNER_ID = ?";
    private static final String UPDATE_STATUS                = "update MSG_MESSAGE_HEADERS_CLIENT set STATUS =? where MESSAGE_HEADER_ID =?";
    private static final String UPDATE_STATUS_AND_RECEIVED   = "update MSG_MESSAGE_HEADERS_CLIENT set STATUS = ?, TIMESTAMP_RECEIVED = ? where MESSAGE_HEADER_ID = ?";

    protected String getDeleteScript() {
    	return null;
    }

    protected String getInsertScript() {
        return INSERT;
    }

    protected String getPrimaryKeyScript() {
        return GET_BY_PRIMARY_KEY;
    }

    protected int getPrimaryKeyType() {
        // Matches how every lookup here binds header IDs, as strings with setString.
        return Types.VARCHAR;
    }

    protected String getUpdateScript() {
        return UPDATE;
    }

    /**
     * Binds parameters 1 to 5 only, in the column order shared by INSERT and UPDATE; the caller
     * must still bind MESSAGE_HEADER_ID at index 6, as insertWithKey does. Any other value-object
     * type fails the cast with ClassCastException.
     */
    public void setPreparedStatement(PreparedStatement ps,IValueObject vo) throws SQLException,Exception {
        MSGMessageHeadersVO messageHeaderVO = (MSGMessageHeadersVO)vo;
        
        ps.setString(1,messageHeaderVO.getMessageID());
        ps.setInt(2,messageHeaderVO.getOwnerID());
        ps.setString(3,messageHeaderVO.getStatus());
        ps.setBoolean(4,messageHeaderVO.isReadFlag());
        ps.setString(5,messageHeaderVO.getPath());
    }

    /**
     * Reads by position, so it relies on the table's column order under select *: 1 header ID, 2
     * message ID, 3 owner, 4 status, 5 read flag, 6 path, 7 to 9 the created, updated and received
     * timestamps. Both IDs arrive as bytes and are turned into strings through UUIDNumber.
     */
    public IValueObject buildValueObject(ResultSet rs) throws SQLException {
        MSGMessageHeadersVO messageHeadersVO = new MSGMessageHeadersVO();
        messageHeadersVO.setMessageHeaderID(new UUIDNumber(rs.getBytes(1)).stringValue());
        messageHeadersVO.setMessageID( new UUIDNumber(rs.getBytes(2)).stringValue());
        messageHeadersVO.setOwnerID(rs.getInt(3));
        messageHeadersVO.setStatus(rs.getString(4));
        messageHeadersVO.setReadFlag(rs.getBoolean(5));
        messageHeadersVO.setPath(rs.getString(6));
        messageHeadersVO.setTimestampCreated(rs.getTimestamp(7));
        messageHeadersVO.setTimestampUpdated(rs.getTimestamp(8));
        messageHeadersVO.setTimestampReceived(rs.getTimestamp(9));
        return messageHeadersVO;
    }

    /**
     * Same positional mapping as buildValueObject, but into the MessageHeader type that
     * getMessageHeaderByID returns.
     */
    public MessageHeader buildMessageHeader(ResultSet rs) throws SQLException {
        MessageHeader messageHeader = new MessageHeader();
        messageHeader.setHeaderID(new UUIDNumber(rs.getBytes(1)).stringValue());
        messageHeader.setMessageID( new UUIDNumber(rs.getBytes(2)).stringValue());
        messageHeader.setOwnerID(rs.getInt(3));
        messageHeader.setStatus(rs.getString(4));
        messageHeader.setRead(rs.getBoolean(5));
        messageHeader.setPath(rs.getString(6));
        messageHeader.setCreated( rs.getTimestamp(7));
        // column 8 is TIMESTAMP_UPDATED, column 9 is TIMESTAMP_RECEIVED
        messageHeader.setReceived( (rs.getTimestamp(9)));
        return messageHeader;
    }

    /**
     * Returns null when no row matches; if several rows matched, only the first would be built.
     */
    public MessageHeader getMessageHeaderByID(String headerID) throws SQLException {
    	PreparedStatement ps = null;
        ps = this.getConnection().getConnection().prepareStatement(GET_BY_PRIMARY_KEY);
        MessageHeader messageHeader = null;
        try {
	        ps.setString(1,headerID);
	        ResultSet rs = ps.executeQuery();
	        if (rs.next()){
	            messageHeader = buildMessageHeader(rs);
	        }
	        rs.close();
        }
        finally {
	        ps.close();
        }
        return messageHeader;
    }
    
   /**
    * Returns MSGMessageHeadersVO objects, not MessageHeader, and an empty list when no header
    * refers to the message.
    */
   public List getMessageHeadersByMessageID(String messageID)
    throws SQLException {
    	PreparedStatement ps = null;
    	ps = this.getConnection().getConnection().prepareStatement(GET_BY_MESSAGE_ID);
        List messageHeaders = new ArrayList();
        try{
	        ps.setString(1,messageID);
	        ResultSet rs = ps.executeQuery();
	        while (rs.next() ){
	            messageHeaders.add((MSGMessageHeadersVO)buildValueObject(rs));
	        }
	        rs.close();
        }
        finally{
        	ps.close();
        }
        return messageHeaders;
    }
    
    public List getMessageHeadersByOwner(int ownerID)  throws SQLException {
    	PreparedStatement ps = null;
        ps = this.getConnection().getConnection().prepareStatement(GET_BY_OWNER);
        List messageHeaders = new ArrayList();
        try {
        	ps.setInt(1,ownerID);
	        ResultSet rs = ps.executeQuery() ;
	        while (rs.next()){
	            messageHeaders.add((MSGMessageHeadersVO)buildValueObject(rs));
	        }
	        rs.close();
        }
        finally {
        	ps.close();
        }
        return messageHeaders;
    }

    public void setInactiveByMessageID(String messageID) throws SQLException {
    }
    
    public void setInactiveByOwner(int ownerID)
    throws SQLException {
    }
    
    public void updateStatus(String messageHeaderID, String status)
    throws SQLException {
    	PreparedStatement ps = null;
        ps = this.getConnection().getConnection().prepareStatement(UPDATE_STATUS);
        try {
	        // Indexes follow the SQL, not the argument order: STATUS is placeholder 1 and the key
	        // is placeholder 2.
	        ps.setString(2,messageHeaderID);
	        ps.setString(1,status);
	        ps.execute();
        }
        finally {
	        ps.close();
        }
    }

    public void updateStatusAndReceived(String messageHeaderID,
                                        String status,
                                        Date timestampReceived)
    throws SQLException {
    	PreparedStatement ps = null;
        ps = this.getConnection().getConnection().prepareStatement(UPDATE_STATUS_AND_RECEIVED);
        try {
	        ps.setString(3,messageHeaderID);
	        ps.setString(1,status);
	        // The Date is converted through its epoch milliseconds, so a null timestampReceived
	        // throws NullPointerException before the update runs.
	        ps.setTimestamp(2,new Timestamp(timestampReceived.getTime()));
	        ps.execute();
        }
        finally {
	        ps.close();
        }
    }
    
    /**
     * Uses only id[0], which must be a UUIDNumber; a null array or a null first element returns
     * without touching the database, and any further elements are ignored.
     */
    public void delete(Number[] id) throws SQLException {
    	ISynchronizableConnection conn = (ISynchronizableConnection)this.getConnection().getConnection();
    	if( id == null || id[0] == null ){
    		return;
    	}
    	
    	id[0].toString();
    	
    	String messageHeaderIDString = ((UUIDNumber)id[0]).stringValue();
    	String errMessage = "Failed to delete MessageHeader ID = " + messageHeaderIDString;
    	
    	PreparedStatement psDelete = conn.prepareStatement(DELETE_MESSAGE_HEADER);
    	PreparedStatement psInsert = conn.prepareStatement(INSERT_IN_DELETED_HEADERS);
    	try {
    		// Synchronization delete is stopped before the row is removed and restarted in
    		// finally, so it resumes whether or not the delete and the insert into the
    		// deleted-headers table succeed.
    		conn.stopSynchronizationDelete();
    		// delete message header
    		psDelete.setString(1, messageHeaderIDString);
    		psDelete.execute();
    		
    		// insert into deleted message headers
    		psInsert.setString(1, messageHeaderIDString);
    		psInsert.execute();
    	}
    	catch( Exception ex ){
    		// Failures are logged and rethrown, so the caller can tell that the delete failed.
    		Logger.error(errMessage);
    		throw new SQLException(errMessage, ex);
    	}
    	finally{
    		if( psDelete != null ){
    			psDelete.close();
    		}
    		
    		if( psInsert != null ){
    			psInsert.close();
    		}
    		try {
    			// A failure to restart is only logged, so it never replaces an exception already
    			// thrown from the try block.
    			conn.startSynchronizationDelete();
    		}
    		catch( Exception ex ){
    			Logger.error(errMessage);
    		}
    	}
    	
    }

    public void insertWithKey(IValueObject valueObject) throws SQLException,Exception {
        Connection conn = getConnection().getConnection();
        PreparedStatement ps = conn.prepareStatement(getInsertScript());
        try {        
	        setPreparedStatement(ps,valueObject);
	        // The insert script's parameter count gives the key's index because MESSAGE_HEADER_ID
	        // is its last placeholder; with INSERT that is 6.
	        int iPKeyPlaceNumber = AbstractMSGDAO.getNumberOfParameters(getInsertScript());
	        ps.setString(iPKeyPlaceNumber,((MSGMessageHeadersVO)valueObject).getMessageHeaderID());
	        ps.execute();
        }
        catch( SQLException ex ){
            // An SQL failure rolls back the connection before being rethrown; other exceptions are
            // only logged, and the method goes on to close the statement.
            conn.rollback();
            Logger.error(ex);
            throw ex;
        }
        catch( Exception ex ){
            Logger.error(ex);
        }
        ps.close();
    }
}
