package fw.data.dao.android;

import fw.action.IListPanel;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AOneToOneDataDAO;
import fw.data.util.IDFilter;
import fw.data.vo.IValueObject;
import fw.data.vo.OneToOneDataVO;
import fw.object.structure.OneToOneSO;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * OneToOneData Data Access Object (DAO).
 * This class contains all database handling that is needed to permanently
 * store and retrieve <code>OneToOneData</code> object instances.
 */
public class OneToOneDataDAO
      extends GenericCEDAO
      implements AOneToOneDataDAO
{
   /**
    * This method sets prepared statement parameters object's data
    *  that are used for projects running on Android.
    * @param ps PreparedStatement
    * @param iValueObject i Value object to use
    *
    * @throws SQLException
    */
   protected void setPreparedStatement(PreparedStatement ps,
                                       IValueObject iValueObject) throws SQLException
   {
      // Parameter order must match the SET list of update(): value, date and note, then the two
      // timestamps. The key parameters follow from index 6.
      OneToOneDataVO vo = (OneToOneDataVO)iValueObject;
      ps.setString(1, vo.getDataValue());
      ps.setTimestamp(2, DataUtil.javaDateToSQLTimestamp(vo.getDateValue()));
      ps.setString(3, vo.getNote());
      // One instant fills both TIMESTAMP_UPDATED and CLIENT_UPDATED, so the two columns are equal.
      // Both use the DataUtil calendar, the same one buildValueObject reads them with.
      Timestamp current = new Timestamp(System.currentTimeMillis());
      Calendar cal = DataUtil.getCalendar();
      ps.setTimestamp(4, current, cal);
      ps.setTimestamp(5, current, cal);
   }
   /**
    * This method gets the index of the first primary key parameter in the update statement.
    * @return The parameter index.
    */
   public int getUpdatePrimaryKeyColumn()
   {
      // update() has five SET parameters before its WHERE clause, so RECORD_ID is parameter 6,
      // USER_ID is 7 and FIELD_ID is 8.
      return 6;
   }
   /**
    * Reads an instance of the OneToOneData class from the database.
    * @param rs <code>ResultSet</code> containing the data.
    * @return A <code>OneToOneDataVO</code> object filled with selected data.
    * @throws SQLException
    */
   public IValueObject buildValueObject (ResultSet rs) throws SQLException
   {
      // Columns are read by position, relying on the SELECT * column order of ONE_TO_ONE_DATA:
      // record, user, field, value, date, note, then the created, updated and client-updated
      // timestamps.
      long recordId = rs.getLong(1);
      int userId = rs.getInt(2);
      int fieldId = rs.getInt(3);
      String dataValue = rs.getString(4);
      // DATE_VALUE is read without the calendar, unlike the three audit timestamps below.
      Date dateValue = rs.getTimestamp(5);
      String note = rs.getString(6);
      Calendar cal = DataUtil.getCalendar();
      Date timestampCreated = rs.getTimestamp(7, cal);
      Date timestampUpdated = rs.getTimestamp(8, cal);
      Date clientUpdatedTS = rs.getTimestamp(9, cal);
      return new OneToOneDataVO( recordId, userId, fieldId, dataValue, dateValue,
                                 note, timestampCreated, timestampUpdated, clientUpdatedTS, null,
                                 true );
   }
   /**
    * This method returns all one-to-one values ant its information of the requested record.
    * @param recordID The record id.
    * @param userID The user id.
    * @param filter Not used.
    * @return Vector contains all OneToOneData of the requested record.
    * @throws SQLException
    */
   public java.util.List getByRecordIdAndUserId(long recordID, int userID,
                                       IDFilter filter) throws SQLException,Exception
   {
      // An empty Vector, not null, is returned when no row matches.
      Vector all = new Vector();
      Connection conn = FWConnection.getInstance().getConnection();
      PreparedStatement ps =
      conn.prepareStatement("SELECT * FROM ONE_TO_ONE_DATA " +
                            "WHERE RECORD_ID = ? AND USER_ID = ?");
      ps.setLong(1, recordID);
      ps.setInt(2, userID);
      ResultSet rs = ps.executeQuery();
      while (rs.next())
      {
         all.addElement((OneToOneDataVO)buildValueObject(rs));
      }
      rs.close();
      ps.close();
      return all;
   }
   /**
    * This method returns vector that contains RecordIDs which are matched with the
    * requested FieldID and DataValue.
    * @param dataValue The value that is compared with the one-to-one data values.
    * @param fieldID The field id of the one-to-one field.
    * @return Vector that contains RecordIDs which are matched with the requested FieldID
    * and DataValue.
    * @throws SQLException
    */
   public Vector getRecordIDsByFieldIdAndDataValue(int fieldID, String dataValue)
   throws SQLException, Exception
   {
      Vector all = new Vector();
      PreparedStatement ps =
      FWConnection.getInstance().getConnection().prepareStatement( "SELECT RECORD_ID FROM" +
               " ONE_TO_ONE_DATA WHERE FIELD_ID = ? AND DATA_VALUE = ? ");
      ps.setInt(1, fieldID);
      ps.setString(2, dataValue);
      ResultSet rs = ps.executeQuery();
      while( rs.next() )
      {
         // Elements are boxed as Integer from an int read, so callers that cast the elements must
         // expect Integer, not Long.
         all.addElement(new Integer(rs.getInt(1)));
      }
      rs.close();
      ps.close();
      return all;
   }

   /**
    * Returns the number of rows changed. 0 means no row exists for this record, user and field,
    * and no row is inserted in that case.
    */
   public int updateValueByRecordUserFieldId(String dataValue,
         int recordID, int userID, int fieldID) throws SQLException
   {
      int updated = 0;
      PreparedStatement ps =
         FWConnection.
             getInstance().
             getConnection().
            prepareStatement(
            "UPDATE ONE_TO_ONE_DATA " +
             "SET DATA_VALUE = ?, TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ? " +
             "WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?");
      // Parameters are bound by index, not in text order: 1 is the value, 2 and 3 are the
      // timestamps, 4 to 6 are the key.
      ps.setString(1, dataValue);
      ps.setInt(4, recordID);
      ps.setInt(5, userID);
      ps.setInt(6, fieldID);
      Timestamp current = new Timestamp(System.currentTimeMillis());
      Calendar cal = DataUtil.getCalendar();
      ps.setTimestamp(2, current, cal);
      ps.setTimestamp(3, current, cal);
      updated = ps.executeUpdate();
      ps.close();
      return updated;
    }

    /**
    * Saves a new instance of the OneToOneData into database.
    * @param vo The <code>OneToOneDataVO</code> to save
    * @return Numbers[] array that contains the OneToOneData's primary key
    * @throws SQLException
    * @throws Exception
    */
   public Number[] insert (IValueObject vo) throws SQLException, Exception
   {
      Connection conn = FWConnection.getInstance().getConnection();
      PreparedStatement ps = conn.prepareStatement( "INSERT INTO ONE_TO_ONE_DATA"+
                        "( RECORD_ID,USER_ID,FIELD_ID,DATA_VALUE,DATE_VALUE,"+
                          "NOTE,TIMESTAMP_UPDATED,CLIENT_UPDATED)" +
                        " values(?, ?, ?, ?, ?, ?, ?, ?) ");
      // TIMESTAMP_CREATED is not in the column list, so the table supplies its value.
      OneToOneDataVO oneToOneData = (OneToOneDataVO)vo;
      ps.setLong(1, oneToOneData.getRecordId());
      ps.setInt(2,  oneToOneData.getUserId());
      ps.setInt(3,  oneToOneData.getFieldId());
      ps.setString(4, oneToOneData.getDataValue());
      ps.setTimestamp(5, DataUtil.javaDateToSQLTimestamp(oneToOneData.getDateValue()));
      ps.setString(6, oneToOneData.getNote());
      Timestamp current = new Timestamp(System.currentTimeMillis());
      Calendar cal = DataUtil.getCalendar();
      ps.setTimestamp(7, current, cal);
      ps.setTimestamp(8, current, cal);

      // Every key slot is first set to -1, so -1 marks a key not confirmed by a successful insert.
      // At least three slots are assumed, since indexes 0 to 2 are written below.
      Number[] newId = oneToOneData.getPrimaryKeyValue();
      for(int x=0; x<newId.length; x++)
         newId[x] = new Integer(-1);

      try
      {
         ps.execute();
         // The key is the caller's record, user and field ids, in that order; the database
         // generates none of them.
         newId[0] = new Long(oneToOneData.getRecordId());
         newId[1] = new Integer(oneToOneData.getUserId());
         newId[2] = new Integer(oneToOneData.getFieldId());
      }
      catch (SQLException ex)
      {
         // An SQL failure rolls back the connection's pending work, not only this insert, and is
         // rethrown.
         conn.rollback();
         Logger.error(ex);
         throw ex;
      }
      catch (Exception ex)
      {
         // Any other exception is only logged. The key is then returned, and slots not yet set
         // still hold -1.
         Logger.error(ex);
      }
      ps.close();
      return newId;
   }

   public String getTableName() {
      return "ONE_TO_ONE_DATA";
   }

   public String getRecordHeaderIdColumnName() {
      return "";
   }

   public int setInactiveByRecordId(int recordID) throws SQLException {
      return 0;
   }

   /**
    *
    * @param rs ResultSet
    * @param fields Hashtable
    * @return OneToOneSO object
    * @throws SQLException
    */
   public OneToOneSO buildOneToOneSO(ResultSet rs, Hashtable fields, int[] index) throws SQLException
   {
      long recordID = rs.getLong( 1 );
      int userID = rs.getInt( 2 );
      int fieldID = rs.getInt( 3 );
      // With a field map, a row whose field id is not in the map is skipped by returning null.
      // Otherwise index[0] receives the mapped position for the caller. Without a map, index is
      // never touched and may be null.
      if(fields != null)
      {
         Integer iInd = (Integer)fields.get( new Integer( fieldID ) );
         if (iInd == null)
            return null;
         index[0] = iInd.intValue();
      }
      String dataValue = rs.getString( 4 );
      Date dateValue = rs.getTimestamp( 5 );
      String note = rs.getString( 6 );
      // Column 9 is CLIENT_UPDATED in the SELECT * layout. The created and updated timestamps in
      // columns 7 and 8 are not carried into the SO.
      Date clientUpdatedTS = rs.getTimestamp( 9, DataUtil.getCalendar() );
      return new OneToOneSO( fieldID, recordID, userID, dataValue, dateValue,
                                     null, note, clientUpdatedTS, false );
   }

   /**
    * Reads the seven-column select of getOneToOneSOsByRecordIDUserIDScreenID. There, column 7 is
    * TIMESTAMP_UPDATED, and it is read without the calendar.
    */
   public OneToOneSO buildOneToOneSOLite(ResultSet rs, Hashtable fields, int[] index) throws SQLException
   {
      OneToOneSO oOneToOne = null;

      long recordID = rs.getLong( 1 );
      int userID = rs.getInt( 2 );
      int fieldID = rs.getInt( 3 );
      if(fields != null)
      {
         Integer iInd = (Integer)fields.get( new Integer( fieldID ) );
         if( iInd == null )
            return oOneToOne;
         index[0] = iInd.intValue();
      }
      String dataValue = rs.getString( 4 );
      Date dateValue = rs.getTimestamp( 5 );
      String note = rs.getString( 6 );
      Date clientUpdatedTS = rs.getTimestamp( 7 );
      oOneToOne = new OneToOneSO( fieldID, recordID, userID, dataValue, dateValue,
                                  null, note, clientUpdatedTS, false );
      return oOneToOne;
   }



   /**
    * Return vectors that contains OneToOneSO objects
    * @param iRecordID      long
    * @param iUserID        int
    * @param oFields Hashtable
    * @return Vector contains OneToOneSO objects
    * @throws SQLException
    */
   public Vector getOneToOneSOsByRecordIdAndUserId(long iRecordID, int iUserID, Hashtable oFields) throws SQLException, Exception
   {
      // Return Vector
      Vector oOneToOnes = new Vector();
      // Presized to the number of fields so each SO lands at its field's mapped position.
      // Positions with no stored row stay null.
      oOneToOnes.setSize( oFields.size() );
      PreparedStatement cs =  FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM ONE_TO_ONE_DATA "+
                                                                                  "WHERE RECORD_ID = ? AND USER_ID = ?");
      cs.setLong(1, iRecordID);
      cs.setInt(2, iUserID);
      ResultSet rs = cs.executeQuery();
      // A one-element array lets buildOneToOneSO return the mapped position alongside the SO.
      int[] index = new int[1];
      while( rs.next() )
      {
         OneToOneSO oOneToOne = buildOneToOneSO(rs, oFields, index);
         if(oOneToOne != null)
         {
         // The vector grows when a position is past its end. For example, size 3 and position 5
         // gives size 6, with slots 3 and 4 null.
         int iInd = index[0];
            // Enlarge vector
            if( iInd + 1 > oOneToOnes.size() )
               oOneToOnes.setSize( iInd + 1 );
            oOneToOnes.setElementAt( oOneToOne, index[0] );
         }
      }
      rs.close();
      cs.close();
      return oOneToOnes;
   }


   /**
    * Get the OneToOneSO object by RecordID, UserID and FieldID
    * @param iRecordID long
    * @param iUserID int
    * @param iFieldID int
    * @return OneToOneSO object
    * @throws SQLException, Exception
    */
   public OneToOneSO getOneToOneSOByRecordIdAndUserIdAndFieldID(long iRecordID, int iUserID, int iFieldID) throws SQLException, Exception
   {
      PreparedStatement cs =  FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM ONE_TO_ONE_DATA "+
                                                                                    "WHERE RECORD_ID = ? AND USER_ID = ? "+
                                                                                   "AND FIELD_ID = ?");
      cs.setLong(1, iRecordID);
      cs.setInt(2, iUserID);

      cs.setInt(3, iFieldID);
      OneToOneSO oOneToOne = null;
      ResultSet rs = cs.executeQuery();
      if( rs.next() )
      {
         oOneToOne = buildOneToOneSO(rs, null, null);
      }
      rs.close();
      cs.close();
      return oOneToOne;
   }

   /**
    * Get RecordIDs and DataValue of one-to-one field <code>iField</code>
    * by selection mode.
    * @param iUser  int
    * @param iField int
    * @param selectionMode  int
    * @return Vector  (SO objects)
    * @throws SQLException
    * @throws Exception
    */
   public Vector getRecordsOneToOneSO(int iUser, int iField, int selectionMode) throws SQLException, Exception
   {
      //Create return vector
      Vector oneToOnes = new Vector();

      Connection con = FWConnection.getInstance().getConnection();
      // Parameter 1 is the field id in the join condition and parameter 2 is the user in WHERE.
      // The left joins keep every header of the user; a header with no value for the field yields
      // null DATA_VALUE and DATE_VALUE.
      String strStatement = "SELECT RH.RECORD_ID, OD.DATA_VALUE, OD.DATE_VALUE "+
         "FROM RECORD_HEADERS RH "+
         "LEFT JOIN RECORD_HEADERS_STATE RHS ON RH.RECORD_ID = RHS.RECORD_ID "+
         "LEFT JOIN ONE_TO_ONE_DATA OD ON RH.RECORD_ID = OD.RECORD_ID AND "+
         "RH.USER_ID = OD.USER_ID AND OD.FIELD_ID = ? "+
         "WHERE RH.USER_ID = ?";

      // Mode 1 keeps selected records and mode -1 unselected ones; any other value adds no filter.
      // Either filter drops headers with no state row, since their SELECTED is null.
      if(selectionMode == IListPanel.SELECTION_MODE_SELECTED)
         strStatement += " AND RHS.SELECTED = 1";
      else if(selectionMode == IListPanel.SELECTION_MODE_UNSELECTED)
         strStatement += " AND RHS.SELECTED = 0";

      PreparedStatement cs =  con.prepareStatement(strStatement);
      cs.setInt(1, iField);
      cs.setInt(2, iUser);
      ResultSet rs = cs.executeQuery();
      while( rs.next() )
      {
         OneToOneSO oneToOneSO = buildOneToOneSOPart(rs, iField, iUser);
         if( oneToOneSO != null )
            oneToOnes.addElement(oneToOneSO);
      }
      rs.close();
      cs.close();

      return oneToOnes;
   }
   /**
    * Build OneToOne SO object not whole SO but only record id, value and date value
    * @param rs ResultSet
    * @param iFieldID int
    * @param iUserID int
    * @return OneToOneSO
    * @throws SQLException
    */
   public OneToOneSO buildOneToOneSOPart(ResultSet rs, int iFieldID, int iUserID) throws SQLException
   {
      long recordID = rs.getLong( 1 );
      String dataValue = rs.getString( 2 );
      Date dateValue = rs.getTimestamp( 3 );
      // Field and user come from the arguments, because the query selects only record id, value
      // and date.
      return new OneToOneSO( iFieldID, recordID, iUserID, dataValue, dateValue, null,
                             null, null, false );
   }


   /**
    * Delete a database row by row's primary key.
    * @param id
    * @throws SQLException
    */
   public void delete(Number[] id) throws SQLException
   {
      delete("DELETE FROM ONE_TO_ONE_DATA WHERE DATA_ID = ? AND RECORD_ID = ? AND USER_ID = ?", id);
   }

   /**
    * Retrieves one row by primary key.
    * @param id
    * @return
    * @throws SQLException
    * @throws Exception
    */
   public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception
   {
      // Key order is record, user, field, the same order insert fills.
      return getByPrimaryKey("SELECT * FROM ONE_TO_ONE_DATA WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?", id);
   }

   /**
    * Updates a database row with data saved in the VO.
    * @param vo
    * @return
    * @throws SQLException
    * @throws Exception
    */
   public int update(IValueObject vo) throws SQLException, Exception
   {
      return update("UPDATE ONE_TO_ONE_DATA SET DATA_VALUE = ?, DATE_VALUE = ?, NOTE = ?, TIMESTAMP_UPDATED = ?, CLIENT_UPDATED = ? " +
						"WHERE RECORD_ID = ? AND USER_ID = ? AND FIELD_ID = ?", vo);
   }
   
   /**
    * 
    * @param recordID
    * @param userID
    * @param screenID
    * @return
    * @throws SQLException
    */
   public List getOneToOneSOsByRecordIDUserIDScreenID(long recordID, int userID, int screenID) throws SQLException 
   {  
	   List soList = new ArrayList();
	  
      // The inner join with FIELDS limits the rows to fields on the given screen.
      PreparedStatement cs =  FWConnection.getInstance().getConnection().prepareStatement
      ("SELECT OD.RECORD_ID, OD.USER_ID, OD.FIELD_ID, OD.DATA_VALUE, OD.DATE_VALUE, OD.NOTE, OD.TIMESTAMP_UPDATED FROM ONE_TO_ONE_DATA OD, FIELDS F " +
			     "WHERE OD.RECORD_ID = ? AND OD.USER_ID = ? AND F.SCREEN_ID = ? AND OD.FIELD_ID = F.FIELD_ID");
      // The finally block closes the statement even when binding or reading throws.
      try
      {
         cs.setLong(1, recordID );
         cs.setInt(2, userID );
         cs.setInt(3, screenID );
      
         ResultSet rs = cs.executeQuery();
         while( rs.next() )
         {
          // No field map is passed, so no row is skipped.
          soList.add(buildOneToOneSOLite(rs, null, null));
         }
         rs.close();
      }
      finally{
    	  cs.close();
      }
      
      return soList;
   }
   
}
