/*
 * Reads rows of the LISTS_LANGUAGES table, which link a list to its languages and flag one
 * language as the default. getAllByListID turns each matching row into a ListsLanguagesVO through
 * buildValueObject. getDefaultLanguageID reads only the LANGUAGE_ID of the flagged row. Both
 * queries are created with prepareCall but contain plain SELECT statements with one bound list ID.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AListsLanguagesDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.ListsLanguagesVO;
import fw.util.Logger;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ListsLanguagesDAO extends GenericCEDAO implements AListsLanguagesDAO
{
	@Override
	public IValueObject buildValueObject( ResultSet rs ) throws  SQLException, Exception {
		ListsLanguagesVO listsVO = new ListsLanguagesVO();

		// The fields are read by position: list ID, language ID, default flag, then the created
		// and updated timestamps.
		listsVO.setListID( rs.getInt( 1 ) );
		listsVO.setLanguageID( rs.getInt( 2 ) );
		listsVO.setDefaultFlag( rs.getBoolean( 3 ) );
		listsVO.setTimestampCreated(rs.getTimestamp(4, DataUtil.getCalendar()));
		listsVO.setTimestampUpdated(rs.getTimestamp(5, DataUtil.getCalendar()));
		return listsVO;
	}

	@Override
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
		return null;
	}

	@Override
	protected int getUpdatePrimaryKeyColumn() {
		return 0;
	}

	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject vo) throws SQLException, Exception {

	}

	@Override
	public List getAllByListID(int listID) throws SQLException {

		List values = new ArrayList();
		CallableStatement cs = FWConnection.getInstance().getConnection().prepareCall("select * from LISTS_LANGUAGES where LISTS_ID = ?");

		cs.setInt(1, listID);
		ResultSet rs = cs.executeQuery();
		// If building a row fails, the error is logged and the loop stops, so the list holds only
		// the rows built before the failure.
		try
		{
			while (rs.next())
				values.add(buildValueObject(rs));
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
		rs.close();
		cs.close();

		return values;
	}
	
	/**
	 * Returns the default language id of the given list, or 0 if none is flagged as default.
	 */
	@Override
	public int getDefaultLanguageID(int listID) throws SQLException
	{
		int defaultLanguageID = 0;
		CallableStatement cs = FWConnection.getInstance().getConnection().prepareCall("select LANGUAGE_ID from LISTS_LANGUAGES where LISTS_ID = ? and DEFAULT_FLAG = 1");
		cs.setInt(1, listID);
		
		ResultSet rs = cs.executeQuery();
		
		// Only the first flagged row is used, so if several rows carry DEFAULT_FLAG = 1, the one
		// the database returns first wins.
		if (rs.next())
		{
			defaultLanguageID = rs.getInt(1);
		}
		
		rs.close();
		cs.close();
		
		return defaultLanguageID;
	}

	@Override
	public ListsLanguagesVO getByListIDAndLangID(int listID, int langID) throws SQLException {
		return null;
	}
	
	
}
