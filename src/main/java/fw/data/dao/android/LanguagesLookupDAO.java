/*
 * Reads LANGUAGES_LOOKUP rows as LanguagesLookupVO objects, either one by LANGUAGE_ID or all of
 * them in a Vector. It overrides none of insert, update or delete, so the GenericCEDAO versions,
 * which throw SQLException, apply. setPreparedStatement binds all four columns, LANGUAGE_ID
 * included, as parameters 1 to 4.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.ALanguagesLookupDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.LanguagesLookupVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * LanguagesLookupDAO - Languages Lookup Data Access Object
 */
public class LanguagesLookupDAO extends GenericCEDAO implements ALanguagesLookupDAO
{
    /**
     * Builds a value object as expected in the database abstraction layer.
     */
    public IValueObject buildValueObject(ResultSet rs)
    {
        LanguagesLookupVO vo = null;

        // Any read failure is printed and swallowed, so the method returns null instead of
        // throwing.
        try	{
        	int id	= rs.getInt( 1 );
        	String shortName = rs.getString( 2 );
        	String desc   	= rs.getString( 3 );
        	String flagPropName	= rs.getString( 4 );
            vo = new LanguagesLookupVO( id, shortName, desc, flagPropName );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        return vo;
    }
    
    protected void setPreparedStatement( PreparedStatement ps, 
    		IValueObject iValueObject ) throws SQLException, Exception
	{
    	LanguagesLookupVO vo = (LanguagesLookupVO) iValueObject;
        ps.setInt( 1,    vo.getId() );
        ps.setString( 2, vo.getShortName() );
        ps.setString( 3, vo.getDescription() );
        ps.setString( 4, vo.getFlagPropName() );                
	}
    
	public IValueObject getByPrimaryKey( Number[] id )
			throws SQLException, Exception {

		LanguagesLookupVO lValue = null;
		
		Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps = conn.prepareStatement( 
        		"SELECT * FROM LANGUAGES_LOOKUP WHERE " +
        		"LANGUAGE_ID = ?" );
        try {
            // Every element of id is bound from parameter 1 upward while the query has one
            // placeholder, so callers pass a one-element array.
            for(int x=0;x<id.length;x++) {
                DataUtil.setValue( ps, x+1, id[x]);
            }
            
            ResultSet rs = ps.executeQuery();
            try {
                if( rs.next() ) {
                    // The cast accepts null, so a row that fails to read yields null just like a
                    // missing row.
                    lValue = (LanguagesLookupVO) buildValueObject( rs );
                }
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
        
        return lValue;	
	}

	/**
	 * Returns a vector of all languages from the
	 * LANGUAGES_LOOKUP table.
	 */
    public Vector getAllAvailable() throws SQLException
    {
        Vector vect = new Vector();
        Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps = conn.prepareStatement( "SELECT * FROM LANGUAGES_LOOKUP" );
        ResultSet rs = ps.executeQuery();
        while( rs.next() )
        {
            // A row that buildValueObject fails to read is added as a null element.
            LanguagesLookupVO vo = (LanguagesLookupVO) buildValueObject( rs );
            vect.addElement( vo );
        }
        rs.close();
        ps.close();
        return vect;
    }	

	/**
	 * The column number for selecting the row to be updated.
	 */    
	public int getUpdatePrimaryKeyColumn() 
	{
		// Four value parameters are bound by setPreparedStatement, so a key would follow at 5.
		return 5; //for updates...set to the primary key
	}
	
    public String getTableName()
	{
		return "LANGUAGES_LOOKUP";
	}	
}
