/*
 * Reads and writes message rows in the MSG_MESSAGE_DATA_CLIENT table over the JDBC connection that
 * the inherited getConnection() supplies. The base-class hooks return the SQL text and the key
 * type. setPreparedStatement binds parameters 1 to 10, which the insert and update statements
 * share, and leaves the trailing MESSAGE_ID parameter to the caller. Rows come back either as an
 * MSGMessageDataVO through buildValueObject or as a MessageData through buildDataObject and
 * buildDataObjectFromJoin, each relying on fixed column positions in the select list. Message and
 * parent IDs are read as bytes and turned into strings through UUIDNumber, and the attachment
 * column passes through sqlUtil in both directions.
 */
package fw.data.dao.android.msg;

import fw.connection.ISynchronizableConnection;
import fw.connection.SQLUtilAndroid;
import fw.data.dao.msg.AMSGMessageDataDAO;
import fw.data.dao.msg.AbstractMSGDAO;
import fw.data.util.UUIDNumber;
import fw.data.vo.IValueObject;
import fw.data.vo.msg.MSGMessageDataVO;
import fw.object.msg.MessageAttachment;
import fw.object.msg.MessageData;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Manages access to Message Data 
 *
 */
public class MSGMessageDataDAO extends AbstractCEMSGDAO implements AMSGMessageDataDAO {
  
  /**
   * Shared helper that binds the attachment parameter and reads the ATTACHMENT column back as an
   * object.
   */
  private SQLUtilAndroid sqlUtil =  new SQLUtilAndroid();
  
  private static final String DELETE =
    "delete from MSG_MESSAGE_DATA_CLIENT where MESSAGE_ID = ?";
  /**
   * This column order fixes the indexes that buildValueObject and buildDataObject read: 1 is
   * MESSAGE_ID, 9 PARENT_MESSAGE_ID, 13 BODY and 14 ATTACHMENT.
   */
  private static final String GET_BY_PRIMARY_KEY =
    "select MESSAGE_ID, AUTHOR_ID, STATUS, SENDER, RECEIVERS, SUBJECT, PRIORITY, CONTENT_TYPE, " +
    "PARENT_MESSAGE_ID, TIMESTAMP_CREATED, TIMESTAMP_UPDATED, TIMESTAMP_SENT, BODY, ATTACHMENT " +
    "from MSG_MESSAGE_DATA_CLIENT where MESSAGE_ID = ?";
  /**
   * Same columns as GET_BY_PRIMARY_KEY without BODY and ATTACHMENT, so indexes 1 to 12 keep their
   * meaning and readers must not touch 13 or 14.
   */
  private static final String GET_BY_PRIMARY_KEY_NO_CONTENT =
    "select MESSAGE_ID, AUTHOR_ID, STATUS, SENDER, RECEIVERS, SUBJECT, PRIORITY, CONTENT_TYPE, " +
    "PARENT_MESSAGE_ID, TIMESTAMP_CREATED, TIMESTAMP_UPDATED, TIMESTAMP_SENT " +
    "from MSG_MESSAGE_DATA_CLIENT where MESSAGE_ID = ?";
  /**
   * MESSAGE_ID is the eleventh and last placeholder, so insertWithKey can bind it after
   * setPreparedStatement has filled the first ten.
   */
  private static final String INSERT =
    " insert into MSG_MESSAGE_DATA_CLIENT( AUTHOR_ID, STATUS, SENDER,RECEIVERS, " +
    "SUBJECT, PRIORITY, CONTENT_TYPE,BODY, ATTACHMENT, PARENT_MESSAGE_ID,MESSAGE_ID ) values( ?,?,?,?,?, ?,?,?,?,?, ? )";
  /**
   * The ten set columns follow the same order as INSERT, so setPreparedStatement binds both
   * statements; the eleventh placeholder is the key in the where clause.
   */
  private static final String UPDATE =
    "update MSG_MESSAGE_DATA_CLIENT set AUTHOR_ID = ?, STATUS = ?, SENDER = ?, " +
    "RECEIVERS = ?, SUBJECT = ?, PRIORITY = ?," +
    "CONTENT_TYPE = ?, BODY =?, ATTACHMENT = ?," +
    "PARENT_MESSAGE_ID =? where MESSAGE_ID = ?";
  private static final String UPDATE_STATUS =
    "update MSG_MESSAGE_DATA_CLIENT set STATUS = ? where MESSAGE_ID = ?";
  private static final String UPDATE_STATUS_AND_SENT =
		                "update MSG_MESSAGE_DATA_CLIENT set STATUS =?, TIMESTAMP_SENT =? where MESSAGE_ID =?";
  
  /**
   * Returns no script; delete(Number[]) below prepares DELETE itself rather than asking for one.
   */
  @Override
  protected String getDeleteScript() {
	  return null;
  }

  @Override
  protected String getInsertScript() {
    return INSERT;
  }

  @Override
  protected String getPrimaryKeyScript() {
    return GET_BY_PRIMARY_KEY;
  }

  /**
   * Keys are bound as strings, matching the setString calls used for MESSAGE_ID throughout this
   * class.
   */
  @Override
  protected int getPrimaryKeyType() {
    return java.sql.Types.VARCHAR;
  }

  @Override
  protected String getUpdateScript() {
    return UPDATE;
  }

  /**
   * Binds placeholders 1 to 10 in the column order shared by INSERT and UPDATE, and the caller
   * binds placeholder 11, the message ID. The value object must be an MSGMessageDataVO or the cast
   * throws ClassCastException.
   */
  @Override
  public void setPreparedStatement(PreparedStatement ps, IValueObject vo) throws SQLException, Exception {
    MSGMessageDataVO messageDataVO = (MSGMessageDataVO)vo;

    ps.setInt(1, messageDataVO.getAuthorID());
    ps.setString(2, messageDataVO.getStatus());
    ps.setString(3, messageDataVO.getSender());
    ps.setString(4, messageDataVO.getReceivers());
    ps.setString(5, messageDataVO.getSubject());
    ps.setInt(6, messageDataVO.getPriority());
    ps.setString(7, messageDataVO.getContentType());
    ps.setString(8, messageDataVO.getBody());

    // A null attachment is bound as a SQL NULL of type BINARY; any other value is handed to
    // sqlUtil.
    if (messageDataVO.getAttachment() != null) {
      sqlUtil.setObject(ps, 9, messageDataVO.getAttachment());

    } else {
      ps.setNull(9, java.sql.Types.BINARY);
      }
		// Both null and an empty string are stored as NULL, so a message without a parent has no
		// PARENT_MESSAGE_ID value.
		if((messageDataVO.getParentMessageID()==null)||(messageDataVO.getParentMessageID().equals("")))
		  ps.setNull(10,java.sql.Types.VARCHAR);
		else
		  ps.setString(10,messageDataVO.getParentMessageID());
  }

  /**
   * Reads a row laid out like GET_BY_PRIMARY_KEY into an MSGMessageDataVO, so the result set must
   * carry BODY and ATTACHMENT at 13 and 14.
   */
  @Override
  public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception {
    MSGMessageDataVO messageDataVO = new MSGMessageDataVO();
    messageDataVO.setMessageID(new UUIDNumber(rs.getBytes(1)).stringValue());
    messageDataVO.setAuthorID(rs.getInt(2));
    messageDataVO.setStatus(rs.getString(3));
    messageDataVO.setSender(rs.getString(4));
    messageDataVO.setReceivers(rs.getString(5));
    messageDataVO.setSubject(rs.getString(6));
    messageDataVO.setPriority(rs.getInt(7));
    messageDataVO.setContentType(rs.getString(8));
    // PARENT_MESSAGE_ID is read as raw bytes; a null or zero-length value becomes a null parent
    // instead of a UUIDNumber built from nothing.
    byte[]b = rs.getBytes(9);
    if(b!=null && b.length>0)   messageDataVO.setParentMessageID(new UUIDNumber(b).stringValue());
    else
    	 messageDataVO.setParentMessageID(null);
    messageDataVO.setTimestampCreated(rs.getTimestamp(10));
    messageDataVO.setTimestampUpdated(rs.getTimestamp(11));
    messageDataVO.setTimestampSent(rs.getTimestamp(12));
    messageDataVO.setBody(rs.getString(13));
    
    // A failure reading the attachment is logged and the attachment is left unset, so the value
    // object is still returned with every other field filled.
    try{
      messageDataVO.setAttachment(sqlUtil.getObject(rs, 14));
    }
    catch(Exception e)
    {
      Logger.error("Unable to retrieve attachment for message ID: " + messageDataVO.getMessageID());
    }
    return messageDataVO;
  }


	/**
	 * Returns null when no row matches the ID; only the first matching row is used.
	 */
	@Override
	public MessageData getMessageDataByID(String messageDataID, boolean includeBody) throws SQLException {
		MessageData messageData = null;
	    Connection conn = getConnection().getConnection();
	    String query;
	    
	    // The same includeBody flag picks the query and tells buildDataObject whether to read
	    // columns 13 and 14, which exist only in the full query.
	    if(includeBody) query=GET_BY_PRIMARY_KEY;
	    else query=GET_BY_PRIMARY_KEY_NO_CONTENT;
	    
		 PreparedStatement ps = conn.prepareStatement( query );
		 try {
		   ps.setString(1, messageDataID);
		   ResultSet rs = ps.executeQuery();
		   if (rs.next()) { messageData=buildDataObject(rs, includeBody); }
		   rs.close();
		 }finally {
		   ps.close();
		 }
	    return messageData;

	}

	@Override
	public void updateStatus(String messageDataID, String status) throws SQLException {
		 Connection conn = getConnection().getConnection();
		 PreparedStatement ps = conn.prepareStatement( UPDATE_STATUS );
		 try {
		   // Placeholders are bound by position, not by call order: in UPDATE_STATUS the status is
		   // first and the ID second. If no row has this ID, nothing changes and no error is
		   // raised.
		   ps.setString( 2, messageDataID );
		   ps.setString( 1, status );
		   ps.execute();
		 }
		 finally {
		   ps.close();
		 }
	}
	
	@Override
	public void updateStatusAndSent(String messageDataID, String status, Date timestampSent) throws SQLException {

		Connection conn = getConnection().getConnection();
		PreparedStatement ps = conn.prepareStatement(UPDATE_STATUS_AND_SENT);
		try {

			// Placeholder 3 is the where-clause ID, 1 is the status and 2 is the sent time,
			// following UPDATE_STATUS_AND_SENT.
			ps.setString(3, messageDataID);
			ps.setString(1, status);
			// timestampSent must not be null, since calling getTime on null throws
			// NullPointerException before the statement runs.
			ps.setTimestamp(2, new Timestamp(timestampSent.getTime()));
			ps.execute();
		}

		finally {
			ps.close();
		}
	}
	
	/**
	 * Only id[0] is used, and it is matched through its toString form; a null array or a null
	 * first element returns without touching the table.
	 */
	@Override
	public void delete(Number[] id) throws SQLException {
	    ISynchronizableConnection conn = (ISynchronizableConnection) getConnection().getConnection();

	    if( id == null || id[0] == null ) {
	      // Don't attempt anything
	      return;
	    }
	    
	    String messageIDString = id[0].toString();
	    String errMessage = "Failed to delete Message Data ID = " + messageIDString;
	   
	    PreparedStatement psDelete = conn.prepareStatement( DELETE );
	    // Synchronization delete is stopped before the statement runs. The finally block restarts
	    // it even if the delete failed. A failed delete is logged and thrown; a failed restart is
	    // only logged.
	    try {
	      // Disable synchronization while we work
	      conn.stopSynchronizationDelete();

	      psDelete.setString(1, messageIDString);
	      psDelete.execute();
	    } catch( Exception e )
	    {
	      Logger.error( errMessage ); 
	      // The underlying failure is attached as the cause of the new SQLException, so callers
	      // can still inspect it.
	      throw new SQLException( errMessage, e );
	    }
	    finally {
	      if( psDelete != null ) {
	        psDelete.close();
	      }

	      // Enable synchronization to occur again
	      try {
	        conn.startSynchronizationDelete();
	      } catch( Exception e )
	      {
	        Logger.error( errMessage );
	      }
	    }
	}
	 
	 /**
	  * Returns null when id or id[0] is null or no row matches; otherwise it builds the full value
	  * object, body and attachment included, through buildValueObject.
	  */
	 @Override
	  public IValueObject getByPrimaryKey( Number[] id ) throws SQLException, Exception
	  {
			MSGMessageDataVO messageData = null;

			if (id != null && id[0] != null) {

				PreparedStatement ps = getConnection().getConnection().prepareStatement(
				                  GET_BY_PRIMARY_KEY);
				try {
					ps.setString(1, id[0].toString());
					ResultSet rs = ps.executeQuery();
					if (rs.next()) {
						messageData = (MSGMessageDataVO)(buildValueObject(rs));

					}
					rs.close();
				} finally {
					ps.close();
				}
			}

			return messageData;

	}

	/**
	 * Reads a row laid out like GET_BY_PRIMARY_KEY or its no-content variant into a MessageData.
	 * TIMESTAMP_UPDATED at column 11 is never read, and columns 13 and 14 are read only when
	 * includeBody is true.
	 */
	public MessageData buildDataObject(ResultSet rs, boolean includeBody) throws SQLException {
		
		MessageData messageData = new MessageData();
		messageData.setMessageID(new UUIDNumber(rs.getBytes(1)).stringValue());
		messageData.setAuthorID(rs.getInt(2));
		messageData.setStatus(rs.getString(3));
		messageData.setSender(rs.getString(4));
		messageData.setReceiver(rs.getString(5));
		messageData.setSubject(rs.getString(6));
		messageData.setPriority(rs.getInt(7));
		messageData.setContentType(rs.getString(8));
	    byte[]b = rs.getBytes(9);
	    if(b!=null && b.length>0)   messageData.setParentMessageID(new UUIDNumber(b).stringValue());
	    else
	    	 messageData.setParentMessageID(null);
		messageData.setCreated(rs.getTimestamp(10));
		messageData.setSent(rs.getTimestamp(12));
		if(includeBody){
			messageData.setBody(rs.getString(13)); 
			try{
			    Object obj=sqlUtil.getObject(rs, 14);
				// An attachment of any other type, or null, is ignored and the attachment stays
				// unset.
				if(obj instanceof MessageAttachment ){
					messageData.setAttachment((MessageAttachment) obj);
				}
			}
			catch(Exception e)
		    {
			      Logger.error("Unable to retrieve attachment for message ID: " + messageData.getMessageID());
		    }
		}

		return messageData;
	}

	// Builds the message data from a joined query whose message columns start at index 10
	public MessageData buildDataObjectFromJoin(ResultSet rs, boolean includeBody) throws SQLException {
			
			MessageData messageData = new MessageData();
			messageData.setMessageID(new UUIDNumber(rs.getBytes(10)).stringValue());
			messageData.setAuthorID(rs.getInt(11));
			messageData.setStatus(rs.getString(12));
			messageData.setSender(rs.getString(13));
			messageData.setReceiver(rs.getString(14));
			messageData.setSubject(rs.getString(15));
			messageData.setPriority(rs.getInt(16));
			messageData.setContentType(rs.getString(17));
		    // Up to the parent ID, positions are nine higher than in buildDataObject, so
		    // PARENT_MESSAGE_ID sits at 9 + 9 = 18.
		    byte[]b = rs.getBytes(18);
		    if(b!=null && b.length>0)   messageData.setParentMessageID(new UUIDNumber(b).stringValue());
		    else
		    	 messageData.setParentMessageID(null);
			// Unlike buildDataObject, the sent time follows the created time directly at 20, so
			// the joined select list must not put TIMESTAMP_UPDATED between them; body and
			// attachment follow at 21 and 22.
			messageData.setCreated(rs.getTimestamp(19));
			messageData.setSent(rs.getTimestamp(20));
			if(includeBody){
				messageData.setBody(rs.getString(21)); 
				try{
				    Object obj=sqlUtil.getObject(rs, 22);
					if(obj instanceof MessageAttachment ){
						messageData.setAttachment((MessageAttachment) obj); 
					}
				}
				catch(Exception e)
			    {
				      Logger.error("Unable to retrieve attachment for message ID: " + messageData.getMessageID());
			    }
			}

		return messageData;
		}

	/**
	 * Inserts a row whose MESSAGE_ID comes from the value object rather than being generated here.
	 */
	@Override
	public void insertWithKey(IValueObject valueObject) throws SQLException, Exception {
			   
		    Connection conn = getConnection().getConnection();
		    PreparedStatement ps = conn.prepareStatement( getInsertScript() );

		    try {
		      // Populate all fields except the primary key(s)
		      setPreparedStatement( ps, valueObject );
		      // Populate the primary key(s)
		      int iPKeyPlaceNumber = AbstractMSGDAO.getNumberOfParameters( getInsertScript() );
		      ps.setString(iPKeyPlaceNumber, ((MSGMessageDataVO)valueObject).getMessageID());
		      // Execute the statement
		      ps.execute();

		    } catch( SQLException ex ) {
		      // A SQL failure rolls back the connection's current transaction before it is logged
		      // and rethrown.
		      conn.rollback();
		      Logger.error( ex );
		      throw ex;
		    } catch( Exception ex ) {
		      // Any other exception, such as a failed cast to MSGMessageDataVO, is only logged, so
		      // the caller gets no error even though the row may not have been inserted.
		      Logger.error( ex );
		    }
		    ps.close();
		  
	}
}
