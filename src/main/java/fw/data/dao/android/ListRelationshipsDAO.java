/*
 * Maps rows of the LIST_RELATIONSHIPS table to ListRelationshipsVO objects and back, as a
 * GenericCEDAO subclass. setPreparedStatement binds a value object's six integer fields as
 * statement parameters 1 to 6. getByPrimaryKey and buildValueObject read rows back by column
 * position. The SELECT * queries therefore rely on the table's column order matching the reads in
 * buildValueObject.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AListRelationshipsDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.ListRelationshipsVO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ListRelationshipsDAO extends GenericCEDAO implements AListRelationshipsDAO{

	@Override
	protected void setPreparedStatement(PreparedStatement ps, IValueObject iValueObject) throws SQLException, Exception {
		ListRelationshipsVO vo = (ListRelationshipsVO) iValueObject;
		
		// Parameters are bound in the same order as the first six columns that buildValueObject
		// reads back.
		ps.setInt(1, vo.getListRelationshipId());
		ps.setInt(2, vo.getApplicationId());
		ps.setInt(3, vo.getChildScreenId());
		ps.setInt(4, vo.getChildFieldId());
		ps.setInt(5, vo.getParentScreenId());
		ps.setInt(6, vo.getParentFieldId());
	}

	@Override
	public int getUpdatePrimaryKeyColumn() {
		// Parameter 7 is the first index after the six values bound in setPreparedStatement.
		return 7;
	}

	public String getTableName() {
		return "LIST_RELATIONSHIPS";
	}
	
	@Override
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception {
		ListRelationshipsVO lValue = null;
		
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM LIST_RELATIONSHIPS WHERE LIST_RELATIONSHIP_ID = ?");
		// Only id[0] is bound, because the key is the single LIST_RELATIONSHIP_ID column.
		DataUtil.setValue(ps, 1, id[0]);
		
		ResultSet rs = ps.executeQuery();
		// If no row matches, lValue stays null and the caller receives null.
		if (rs.next())
			lValue = (ListRelationshipsVO)buildValueObject(rs);
		rs.close(); ps.close();
		
		return lValue;
	}

	@Override
	public IValueObject buildValueObject(ResultSet rs) throws SQLException {
		int column = 1;
		
		int listRelationshipId = rs.getInt(column++);
		int applicationId = rs.getInt(column++);
		int childScreenId = rs.getInt(column++);
		int childFieldId = rs.getInt(column++);
		int parentScreenId = rs.getInt(column++);
		int parentFieldId = rs.getInt(column++);
		// The timestamp is read with DataUtil's calendar, so conversion uses that calendar rather
		// than the JVM default zone.
		Date lastModified = rs.getTimestamp(column++, DataUtil.getCalendar());
		
		// Skipping the increment here would make column 9 be read as column 8 and shift the active
		// flag onto the wrong column.
		column++; //column 8 is not read
		boolean active = rs.getBoolean(column++);
		
		return new ListRelationshipsVO(listRelationshipId, applicationId, childScreenId, childFieldId, parentScreenId, parentFieldId, lastModified, active);
	}

}
