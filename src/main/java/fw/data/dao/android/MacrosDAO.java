/*
 * Maps MACROS table rows to MacrosVO objects and binds MacrosVO fields for writes. The serialized
 * params object goes through SQLUtilAndroid in both directions. Two finder methods return only
 * rows with ENABLE_FLAG = 1, sorted by SORT_ORDER: one returns the rows with PARENT = -1 for an
 * application, and the other returns the rows under a given parent ID. Unlike the other reads,
 * buildValueObject always skips the image bytes.
 */
package fw.data.dao.android;

import fw.connection.SQLUtilAndroid;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AMacrosDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.MacrosVO;
import fw.util.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class MacrosDAO extends GenericCEDAO implements AMacrosDAO {
	
	private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();
	
	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception {
		MacrosVO vo = (MacrosVO) iValueObject;
		
		ps.setInt(1, vo.getApplicationId());
		ps.setString(2, vo.getMacroName());
		ps.setInt(3, vo.getParent());
		ps.setInt(4, vo.getEventClassHeaderID());
		ps.setString(5, vo.getClassName());
		ps.setString(6, vo.getImageFileName());
		ps.setBytes(7, vo.getImageFile());
		ps.setBoolean(8, vo.isEnabled());
		
		// Unlike ListsDAO, a null params value is handed to sqlUtil as is, and any exception from
		// it propagates to the caller.
		sqlUtil.setObject(ps, 9, vo.getParams());
		
		ps.setBoolean(10, vo.isEnabled());
		ps.setInt(11, vo.getSortOrder());
	}

	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception {
		int column = 1;
		
		// Columns are read positionally: 1 ID, 2 application, 3 name, 4 parent, 5 event class
		// header, 6 class name, 7 image file name, 8 image bytes (skipped), 9 enable flag, 10
		// params, 11 sort order, and 12 and 13 timestamps.
		int id = rs.getInt(column++);
		int appId = rs.getInt(column++);
		String macroName = rs.getString(column++);
		int parentId = rs.getInt(column++);
		int eventClassHeaderID = rs.getInt(column++);
		String className = rs.getString(column++);
		String imageFileName = rs.getString(column++);
		byte[] imageFile = null;
		// The column counter still advances here, which keeps the enable flag, params and sort
		// order aligned with columns 9 to 11.
		column++; //image data is not loaded
		boolean enable = rs.getBoolean(column++);
		
		Object o = null;
		try {
			// The post-increment moves the counter to 11 before the call, so sort order is read
			// from the correct column even if getObject fails.
			o = sqlUtil.getObject(rs, column++);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		
		int sortOrder = rs.getInt(column++);
		
		Calendar cal = DataUtil.getCalendar();
		Date timestampCreated = rs.getTimestamp(column++, cal);
		Date timestampUpdated = rs.getTimestamp(column++, cal);
		
		// The constructor takes the parent ID after the image bytes, not in the order the columns
		// were read.
		return new MacrosVO(id, appId, macroName, eventClassHeaderID, className, imageFileName, imageFile, parentId, enable, sortOrder, timestampCreated, timestampUpdated, null /*timestampSynchronized*/, o, true /*isActive*/);
		
	}
	
	@Override
	public Vector getChildrenByParentId(int appId, int parentId) throws SQLException, Exception {
		Vector all = new Vector();
		
		// Only enabled children of the given parent within the given application are returned,
		// ordered by SORT_ORDER.
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM MACROS WHERE APPLICATION_ID = ? AND PARENT = ? AND ENABLE_FLAG = 1 ORDER BY SORT_ORDER");
		ps.setInt(1, appId);
		ps.setInt(2, parentId);
		
		ResultSet rs = ps.executeQuery();
		while (rs.next())
			all.addElement((MacrosVO) buildValueObject(rs));
		rs.close(); ps.close();
		
		return all;
	}

	@Override
	public Vector getParentsByApplicationId(int appId) throws SQLException, Exception {
		Vector macroFiles = new Vector();
		
		// Selects the enabled rows of the application whose PARENT is -1, ordered by SORT_ORDER.
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM MACROS WHERE APPLICATION_ID = ? AND PARENT = -1 AND ENABLE_FLAG = 1 ORDER BY SORT_ORDER");
		ps.setInt(1, appId);
		
		ResultSet rs = ps.executeQuery();
		while (rs.next())
			macroFiles.addElement((MacrosVO) buildValueObject(rs));
		rs.close(); ps.close();
		
		return macroFiles;
	}
	
	@Override
	public int getUpdatePrimaryKeyColumn() {
		return 11;
	}

	public String getTableName() {
		return "MACRO_FILES";
	}

	@Override
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
		// The base class executes the given SQL with the key array, so this class supplies only
		// the MACRO_ID query text.
		return super.getByPrimaryKey("SELECT * FROM MACROS WHERE MACRO_ID = ?", id);
	}

}
