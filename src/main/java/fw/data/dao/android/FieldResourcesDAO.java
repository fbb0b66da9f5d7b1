/*
 * Reads FIELD_RESOURCES rows into FieldResourcesVO objects that hold a field id, its enabled and
 * disabled icon bytes, and created and updated timestamps. Lookups go through the inherited
 * getByPrimaryKey with a single FIELD_ID parameter. Writing is not supported: setPreparedStatement
 * always throws, and setConnection keeps nothing.
 */
package fw.data.dao.android;

import fw.connection.AConnection;
import fw.data.DataUtil;
import fw.data.dao.AFieldResourcesDAO;
import fw.data.vo.FieldResourcesVO;
import fw.data.vo.IValueObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class FieldResourcesDAO  extends GenericCEDAO  implements AFieldResourcesDAO
{

	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException,
			Exception 
	{
		FieldResourcesVO fieldResourceVO = null;
		
		// A null result set yields null instead of an exception.
		if(rs != null)
		{
			int fieldID = rs.getInt(1);
			byte[] enabledIcon = rs.getBytes(2);
			byte[]disabledIcon = rs.getBytes(3);
						
			Calendar cal = DataUtil.getCalendar();
			Date timestampCreated = rs.getTimestamp(4,cal);
			Date timestampUpdated = rs.getTimestamp(5,cal);
			
			fieldResourceVO = new FieldResourcesVO(fieldID,enabledIcon,disabledIcon);
			fieldResourceVO.setTimestampCreated(timestampCreated);
			fieldResourceVO.setTimestampUpdated(timestampUpdated);
		}
		return fieldResourceVO;
	}

	@Override
	public IValueObject getByPrimaryKey(Number[] value) throws SQLException,
			Exception 
	{			
		return getByPrimaryKey("select * from FIELD_RESOURCES where FIELD_ID = ?",value);
	}

	@Override
	protected int getUpdatePrimaryKeyColumn() 
	{		
		return 1;
	}

	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject vo)
			throws SQLException, Exception 
	{
		// Any caller that tries to bind values for writing fails here with an unchecked exception.
		throw new RuntimeException("setPreparedStatement() not implemented for "+getClass().getName());
	}
	
	// The connection is not kept by this DAO.
	public void setConnection(AConnection connection){
		
	}
}
