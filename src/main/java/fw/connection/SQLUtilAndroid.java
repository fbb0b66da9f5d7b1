/*
 * Replaces the stream-based binary access of SQLUtil with direct getBytes() and setBytes() calls
 * on the driver, for both setting and reading column values. getObject() by column name is not
 * overridden, so it still reads through the inherited stream path and bytesToObject().
 */
package fw.connection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class SQLUtilAndroid extends SQLUtil {

    public SQLUtilAndroid() {
	    }

    public void setObject(PreparedStatement pstmt, int col, Object obj) throws Exception {
        byte[] bytes = objectToBytes(obj);
        // An empty array is stored as NULL here, whereas setBytes() below stores it as an empty
        // value.
        if(bytes != null && bytes.length != 0) {
            pstmt.setBytes(col, bytes);
        } else {
            pstmt.setNull(col, Types.BINARY);
        }

    }

    public Object getObject(ResultSet rs, int col) throws Exception {
        Object object = null;

        byte[] bytes = rs.getBytes(col);
        // A null array means SQL NULL and yields null; an empty array reaches bytesToObject(),
        // which returns null for it.
        if (bytes != null)
        {
            ByteArrayInputStream is = new ByteArrayInputStream(bytes);
            object = bytesToObject(is);
        }
        return object;
    }

	public Object getObjectFromJSON(ResultSet rs, String colName, Class objectClass) throws Exception {
        byte[] json = getBytes(rs, colName);
        return json != null?jsonToObject(new String(json, "UTF-8"), objectClass):null;
    }

    public Object getObjectFromJSON(ResultSet rs, int col, Class objectClass) throws Exception {
        byte[] json = getBytes(rs, col);
        return json != null?jsonToObject(new String(json, "UTF-8"), objectClass):null;
    }  
    
	public byte[] getBytes(ResultSet rs, String colName) throws IOException, SQLException
	{
		// Returns the driver's array directly, or null for SQL NULL.
		return rs.getBytes(colName);
	}  	

	public byte[] getBytes(ResultSet rs, int colName) throws IOException, SQLException
	{
		return rs.getBytes(colName);
	}  	

	public void setBytes(PreparedStatement pstmt, int col, byte[] bytes) throws SQLException
	{
		if(bytes != null)
		{
            pstmt.setBytes(col,bytes);
        }
        else
        {
            pstmt.setNull(col, Types.BINARY);
        }
    }
}
