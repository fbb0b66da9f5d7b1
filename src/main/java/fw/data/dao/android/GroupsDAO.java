/*
 * Maps GROUPS rows to GroupsVO objects for GenericCEDAO, supplying SQL keyed on GROUP_ID and a
 * query for every group with a non-negative id. setPreparedStatement binds NAME, PASSWORD and
 * DESCRIPTION, the three values the INSERT and UPDATE share, and the UPDATE binds GROUP_ID after
 * them. Rows are read by position from SELECT *, including two timestamps decoded with DataUtil's
 * calendar.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AGroupsDAO;
import fw.data.vo.GroupsVO;
import fw.data.vo.IValueObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * GroupsDAO - Groups Data Access Object
 */
public class GroupsDAO extends GenericCEDAO implements AGroupsDAO
{
    /**
     * Sets the prepared statement parameters in the proper order and type.
     * @param ps
     * @param iValueObject
     * @throws SQLException
     * @throws Exception
     */
    protected void setPreparedStatement( PreparedStatement ps, IValueObject iValueObject ) throws SQLException, Exception
    {
        // Binds parameters 1 to 3 in the order of both the INSERT column list and the UPDATE SET
        // clause.
        GroupsVO vo = (GroupsVO) iValueObject;
        ps.setString( 1,    vo.getName() );
        ps.setString( 2,   vo.getPassword() );
        ps.setString( 3,   vo.getDescription() );
    }

    /**
     * Builds a fw.data.vo value object with the current data in the result set.
     * @param rs
     * @return
     * @throws SQLException
     * @throws Exception
     */
    public IValueObject buildValueObject( ResultSet rs ) throws SQLException, Exception
    {
        int groupID         	= rs.getInt     ( 1 );
        String name         	= rs.getString  ( 2 );
        String password     	= rs.getString  ( 3 );
        String description  	= rs.getString  ( 4 );
        // The calendar from DataUtil tells getTimestamp how to interpret the stored time for both
        // timestamp columns.
        Calendar cal     = DataUtil.getCalendar();
        Date timeStampCreated   = rs.getTimestamp( 5, cal );
        Date timeStampUpdated   = rs.getTimestamp( 6, cal );

        return new GroupsVO( groupID, name, password, description, timeStampCreated, timeStampUpdated, -1 );
    }

    /**
     * The column number for selecting the row to be updated.
     * @return int
     */
    public int getUpdatePrimaryKeyColumn()
    {
        // NAME, PASSWORD and DESCRIPTION fill parameters 1 to 3, so GROUP_ID in the WHERE clause
        // is parameter 4.
        return 4;
    }
    
    
    public String getTableName()
    {
        return "GROUPS";
    }

    /**
     * Gets all groups with a non-negative id from the database.
     * @return Collection
     * @throws SQLException
     */
    public Collection getAllGroups() 
    					throws SQLException 
    {
      // GROUP_ID > -1 keeps id 0 and above and drops every negative id.
      String sql = "SELECT * FROM GROUPS WHERE GROUP_ID > -1";
    	Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps = conn.prepareStatement( sql );
        ResultSet rs = ps.executeQuery();
        Collection allGroups = new ArrayList();

        // Repeats the column mapping of buildValueObject row by row, so a change to the GROUPS
        // column layout has to be made in both places.
        while( rs.next() ) {
        	int id					= rs.getInt     ( 1 );
	        String name         	= rs.getString  ( 2 );
	        String password     	= rs.getString  ( 3 );
	        String description  	= rs.getString  ( 4 );
	        Calendar cal     		= DataUtil.getCalendar();
	        Date timeStampCreated   = rs.getTimestamp( 5, cal );
	        Date timeStampUpdated   = rs.getTimestamp( 6, cal );
	        
	        GroupsVO value = new GroupsVO( id, name, password, description, timeStampCreated, timeStampUpdated, -1 );
        	allGroups.add( value );        	
        }
        
        rs.close();
        ps.close();
        
        return allGroups;
    }
    
    public void delete( Number[] id ) throws SQLException
    {
        String sql = "DELETE FROM GROUPS WHERE GROUP_ID = ?";
        delete( sql, id );
    }

    public IValueObject getByPrimaryKey( Number[] id ) throws SQLException, Exception
    {
        String sql = "SELECT * FROM GROUPS WHERE GROUP_ID = ?";
        return getByPrimaryKey( sql, id );
    }

    public Number[] insert( IValueObject vo ) throws SQLException, Exception
    {
      // GROUP_ID is left out of the column list; GenericCEDAO.insert reads the key back from the
      // rows executeQuery returns.
      String sql = "INSERT INTO GROUPS (NAME , PASSWORD , DESCRIPTION  ) VALUES( ?, ?, ? )";
    	return insert( sql, vo );
    }

    public int update( IValueObject vo ) throws SQLException, Exception
    {
        String sql = "UPDATE GROUPS SET NAME = ?, PASSWORD = ?, DESCRIPTION = ?  WHERE GROUP_ID = ?";
        return update( sql, vo );
    }
}
