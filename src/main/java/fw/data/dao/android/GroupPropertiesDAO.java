/*
 * Maps GROUP_PROPERTIES rows to GroupPropertiesVO objects on top of GenericCEDAO, supplying the
 * SQL for delete, lookup, insert and update by GROUP_PROPERTY_ID, plus a lookup by GROUP_ID.
 * setPreparedStatement fills the twelve value parameters shared by the INSERT and the UPDATE SET
 * list, and the UPDATE adds the key as parameter 13. buildValueObject reads SELECT * by position,
 * so it relies on the table's column order starting with GROUP_PROPERTY_ID. The PREFERENCES column
 * is written through SQLUtilAndroid.setObject and read back as JSON into a GroupControls.
 */
package fw.data.dao.android;

import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.dao.AGroupPropertiesDAO;
import fw.data.vo.GroupPropertiesVO;
import fw.data.vo.IValueObject;
import fw.object.database.GroupControls;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * GroupPropertiesDAO - Group Properties Data Access Object
 */
public class GroupPropertiesDAO extends GenericCEDAO implements AGroupPropertiesDAO
{
    // Contains features for handling object of variable types.
    private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();

    /***
     * Sets the prepared statement parameters in the proper order and type.
     * @param ps
     * @param iValueObject
     * @throws SQLException
     * @throws Exception
     */
    protected void setPreparedStatement( PreparedStatement ps, IValueObject iValueObject ) throws SQLException, Exception
    {
        // Parameter order matches both the INSERT column list and the UPDATE SET list;
        // GROUP_PROPERTY_ID is not bound here.
        GroupPropertiesVO vo = (GroupPropertiesVO) iValueObject;

        ps.setInt   ( 1,    vo.getGroupID() );
        ps.setBoolean( 2,   vo.isDefaultFlag() );
        // The controls go through sqlUtil rather than a typed setter, the write side of the JSON
        // read in buildValueObject.
        sqlUtil.setObject   ( ps, 3,    vo.getControls() );
        ps.setString( 4,   vo.getSyncScriptVersion() );
        ps.setInt   ( 5,    vo.getSyncUploadFrequency() );
        ps.setInt   ( 6,    vo.getSyncDownloadFrequency() );
        ps.setString( 7,   vo.getSyncDirection() );
        ps.setBoolean( 8,   vo.isSyncAllFlag() );
        ps.setBoolean( 9,   vo.isAutoSyncFlag() );
        ps.setInt   ( 10,   vo.getClientTimeout() );
        ps.setInt   ( 11,   vo.getCommitCycleTime() );
        ps.setString( 12,   vo.getDefaultStartLocation() );
    }

    /***
     * Builds a fw.data.vo value object with the current data in the
     * result set.
     * @param rs
     * @return
     * @throws SQLException
     * @throws Exception
     */
    public IValueObject buildValueObject( ResultSet rs ) throws SQLException, Exception
    {
        // Columns run one ahead of the parameters in setPreparedStatement because column 1 is
        // GROUP_PROPERTY_ID: GROUP_ID is parameter 1 there but column 2 here.
        int groupPropertyID         = rs.getInt     ( 1 );
        int groupID                 = rs.getInt     ( 2 );
        boolean defaultFlag         = rs.getBoolean( 3 );
        // Decoded into a GroupControls but held as a plain Object for the constructor.
        Object preferences          = sqlUtil.getObjectFromJSON( rs, 4, GroupControls.class);
        String syncScriptVersion    = rs.getString  ( 5 );
        int syncUploadFrequency     = rs.getInt     ( 6 );
        int syncDownloadFrequency   = rs.getInt     ( 7 );
        String syncDirection        = rs.getString  ( 8 );
        boolean syncAllFlag         = rs.getBoolean ( 9 );
        boolean autoSyncFlag        = rs.getBoolean ( 10 );
        int clientTimeout           = rs.getInt     ( 11 );
        int commitCycleTime         = rs.getInt     ( 12 );
        String defaultStartLocation = rs.getString  ( 13 );

        return new GroupPropertiesVO(	groupPropertyID, groupID, 
        								defaultFlag, preferences,
        								syncScriptVersion,
        								syncUploadFrequency, syncDownloadFrequency,
        								syncDirection,
        								syncAllFlag, autoSyncFlag,
        								clientTimeout, commitCycleTime,
        								defaultStartLocation,
        								null,
        								true );
    }

    /***
     * The column number for selecting the row to be updated.
     * @return int
     */
    public int getUpdatePrimaryKeyColumn()
    {
        // Twelve SET placeholders come before the WHERE GROUP_PROPERTY_ID placeholder, so the key
        // goes to 12 + 1 = 13.
        return 13;
    }
    
    public String getTableName() {
    	return "GROUP_PROPERTIES";
    }
    
    /***
     * Gets a group properties set object by group id.
     * @param group_id
     * @return IValueObject
     * @throws SQLException
     * @throws Exception
     */
    public IValueObject getByGroupId( int group_id ) 
    				throws SQLException, Exception 
    {
    	// Only the first matching row is used; null means no row exists for the group.
    	String sql = "SELECT * FROM GROUP_PROPERTIES WHERE GROUP_ID = ?";
    	GroupPropertiesVO lValue = null;
    	
    	Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps = conn.prepareStatement( sql );
        ps.setInt( 1, group_id );
        ResultSet rs = ps.executeQuery();
        if( rs.next() ) {
            lValue = (GroupPropertiesVO) buildValueObject( rs );
        }
        rs.close();
        ps.close();
        return lValue;
    }

    public void delete( Number[] id ) throws SQLException
    {
        String sql = "DELETE FROM GROUP_PROPERTIES WHERE GROUP_PROPERTY_ID = ?";
        // Each element of id is bound in turn, and the statement has one placeholder, so id holds
        // the single GROUP_PROPERTY_ID.
        delete( sql, id );
    }

    public IValueObject getByPrimaryKey( Number[] id ) throws SQLException, Exception
    {
        String sql = "SELECT * FROM GROUP_PROPERTIES WHERE GROUP_PROPERTY_ID = ?";
        return getByPrimaryKey( sql, id );
    }

    public Number[] insert( IValueObject vo ) throws SQLException, Exception
    {
      String sql = "INSERT INTO GROUP_PROPERTIES (GROUP_ID , DEFAULT_FLAG , PREFERENCES , "
                 + "SYNC_SCRIPT_VERSION , SYNC_UPLOAD_FREQUENCY , SYNC_DOWNLOAD_FREQUENCY , "
                 + "SYNC_DIRECTION , SYNC_ALL_FLAG , AUTOSYNC_FLAG , CLIENT_TIMEOUT , "
                 + "COMMIT_CYCLE_TIME , DEFAULT_START_LOCATION ) VALUES( ?, ?, ?, ?, ?, ?, "
                 + "?, ?, ?, ?, ?, ? )";
    	// GROUP_PROPERTY_ID is not in the column list; GenericCEDAO.insert reads the new key from
    	// the rows executeQuery returns and writes it into the array from getPrimaryKeyValue.
    	return insert( sql, vo );
    }

    public int update( IValueObject vo ) throws SQLException, Exception
    {
        String sql = "UPDATE GROUP_PROPERTIES SET GROUP_ID = ?, DEFAULT_FLAG = ?, "
                   + "PREFERENCES = ?, SYNC_SCRIPT_VERSION = ?, SYNC_UPLOAD_FREQUENCY = ?, "
                   + "SYNC_DOWNLOAD_FREQUENCY = ?, SYNC_DIRECTION = ?, SYNC_ALL_FLAG = ?, "
                   + "AUTOSYNC_FLAG = ?, CLIENT_TIMEOUT = ?, COMMIT_CYCLE_TIME = ?, "
                   + "DEFAULT_START_LOCATION = ? WHERE GROUP_PROPERTY_ID = ?";
        return update( sql, vo );
    }
}
