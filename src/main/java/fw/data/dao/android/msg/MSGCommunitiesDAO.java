/*
 * Reads rows of MSG_COMMUNITIES and turns each into an MSGCommunitiesVO, and binds a value
 * object's name, description and attributes into a caller's prepared statement. The name and
 * primary key lookups both select every column and rely on buildValueObject to map them by
 * position.
 */
package fw.data.dao.android.msg;

import fw.connection.SQLUtilAndroid;
import fw.data.dao.msg.AMSGCommunitiesDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.msg.MSGCommunitiesVO;
import fw.object.msg.CommunityAttribute;
import fw.util.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

public class MSGCommunitiesDAO extends AbstractCEMSGDAO implements AMSGCommunitiesDAO 
{
	private static final String GET_ALL="select * from MSG_COMMUNITIES";
	private static final String GET_BY_NAME="select * from MSG_COMMUNITIES where NAME = ?";
	private static final String GET_BY_PRIMARY_KEY="select * from MSG_COMMUNITIES where COMMUNITY_ID = ?";

	/**
	 * Shared by setPreparedStatement and buildValueObject to write the attributes column and to
	 * read it back from JSON.
	 */
	private SQLUtilAndroid sqlUtil = new SQLUtilAndroid();  
			
	protected String getDeleteScript()
	{
		return null;
	}

	protected String getInsertScript()
	{
		return null;
	}

	protected String getPrimaryKeyScript()
	{
		return GET_BY_PRIMARY_KEY;
	}

	/**
	 * Declares the key bound into GET_BY_PRIMARY_KEY, COMMUNITY_ID, as an SQL INTEGER.
	 */
	protected int getPrimaryKeyType()
	{
		return Types.INTEGER;
	}

	protected String getUpdateScript()
	{
		return null;
	}

	/**
	 * Binds three parameters in order: name at 1, description at 2, attributes at 3, so the
	 * statement's placeholders must follow that order.
	 */
	public void setPreparedStatement(PreparedStatement ps, IValueObject vo) throws SQLException, Exception
	{
		int pos = 1;
		MSGCommunitiesVO msgCommunitiesVO = (MSGCommunitiesVO) vo;

		//*** Updateable fields ***//
		ps.setString(pos++, msgCommunitiesVO.getName() );
		ps.setString(pos++, msgCommunitiesVO.getDescription() );

		sqlUtil.setObject(ps,pos++,msgCommunitiesVO.getAttributes() );
	}

	/**
	 * Maps one row by column position, so the table's columns must run ID, name, description,
	 * attributes, created, last modified; the cursor must already be on a row.
	 */
	public IValueObject buildValueObject(ResultSet rs) throws SQLException 
	{
		MSGCommunitiesVO msgCommunitiesVO = new MSGCommunitiesVO();
		msgCommunitiesVO.setCommunityID( rs.getInt(1) );
		msgCommunitiesVO.setName( rs.getString(2) );
		msgCommunitiesVO.setDescription( rs.getString(3) );

		// A failure reading or parsing the JSON attributes is only logged, so the row is still
		// returned with attributes unset and both timestamps read.
		try
		{
			msgCommunitiesVO.setAttributes(sqlUtil.getObjectFromJSON(rs,4, CommunityAttribute.class) );
		} catch (Exception e) 
		{
			Logger.error(e);
		}

		msgCommunitiesVO.setTimestampCreated( rs.getTimestamp(5) );
		msgCommunitiesVO.setLastModified( rs.getTimestamp(6) );

		return msgCommunitiesVO;
	}

	/**
	 * Returns the first row whose NAME equals the argument, or null when none does; the result set
	 * and statement are closed even if the query throws.
	 */
	public IValueObject getByName(String communityName) throws SQLException 
	{
		MSGCommunitiesVO communityVO = null;
		java.sql.Connection _con = this.getConnection().getConnection();
		PreparedStatement ps = _con.prepareStatement(GET_BY_NAME);

		ResultSet rs = null;
		try
		{
			ps.setString(1,communityName);
			rs = ps.executeQuery();

			if (rs.next())
			{
				communityVO = (MSGCommunitiesVO) buildValueObject(rs);
			}
		}
		finally
		{
			if(rs!=null)
				rs.close();
			if(ps!=null)
				ps.close();
		}
		return communityVO;
	}

	@Override
	public List getByUser(int userID, boolean enabledOnly) throws SQLException {
		throw new RuntimeException( "Not implemented!" );
	}
}
