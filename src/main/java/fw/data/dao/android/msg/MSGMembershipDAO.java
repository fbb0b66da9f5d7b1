/*
 * Reads rows of MSG_MEMBERSHIP, each linking a user ID to a community ID, and maps them to
 * MSGMembershipVO objects. Each query method prepares its own statement, binds its parameters and
 * passes rows to buildValueObject. Single-row lookups return the first match or null, list lookups
 * return every match, and hasMemberships reuses the per-user query only to test whether a row
 * exists.
 */
package fw.data.dao.android.msg;

import fw.data.DataUtil;
import fw.data.dao.msg.AMSGMembershipDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.msg.MSGMembershipVO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MSGMembershipDAO extends AbstractCEMSGDAO implements AMSGMembershipDAO
{
	private static final String GET_BY_PRIMARY_KEY="select * from MSG_MEMBERSHIP where MEMBERSHIP_ID =?";
	private static final String GET_BY_USER = "select * from MSG_MEMBERSHIP where USER_ID = ?";
	private static final String GET_BY_COMMUNITY = "select * from MSG_MEMBERSHIP where COMMUNITY_ID = ?";
	private static final String GET_BY_USER_AND_COMMUNITY = "select * from MSG_MEMBERSHIP where USER_ID = ? and COMMUNITY_ID = ?";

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

	protected int getPrimaryKeyType()
	{
		return 0;
	}

	protected String getUpdateScript()
	{
		return null;
	}

	public void setPreparedStatement(PreparedStatement ps, IValueObject vo) throws SQLException, Exception {
	}

	public Number[] addMembership(int userID, int communityID) throws SQLException {
		throw new RuntimeException("Not implemented");
	}

	/**
	 * Reads membership ID, user ID and community ID from columns 1 to 3, so the table's column
	 * order must match; the cursor must already be on a row.
	 */
	public IValueObject buildValueObject(ResultSet rs) throws SQLException
	{
		MSGMembershipVO membership = new MSGMembershipVO();
		membership.setMembershipID( rs.getInt(1) );
		membership.setUserID(rs.getInt( 2 ));
		membership.setCommunityID( rs.getInt(( 3 )) );

		return membership;
	}

	/**
	 * Only the first element of the key array is bound, so the array must hold at least one value
	 * and any further elements are ignored.
	 */
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException, Exception
	{
		MSGMembershipVO vo = null;
		java.sql.Connection _con = this.getConnection().getConnection();
		PreparedStatement ps = _con.prepareStatement(GET_BY_PRIMARY_KEY);

		try 
		{
			DataUtil.setValue(ps,1, id[0]);

			ResultSet rs = ps.executeQuery();

			if (rs.next())
			{
				vo = (MSGMembershipVO) buildValueObject(rs);
			}
			// This close runs only when no exception occurs; closing the statement in the finally
			// block also closes its result set under JDBC rules.
			rs.close();
		}
		finally
		{
			ps.close();
		}
		return vo;
	}

	/**
	 * Returns every membership of the user in query order; the list is empty, not null, when the
	 * user has none.
	 */
	public List getByUser(int userID) throws SQLException
	{
		List list = new ArrayList();
		java.sql.Connection _con = this.getConnection().getConnection();
		PreparedStatement ps = _con.prepareStatement(GET_BY_USER);
		try
		{
			ps.setInt(1, userID);
			ResultSet rs = ps.executeQuery();
			while( rs.next() )
			{
				list.add(this.buildValueObject(rs));
			}
			rs.close();
		} finally
		{
			ps.close();
		}

		return list;
	}

	/**
	 * Same pattern as getByUser, filtering on COMMUNITY_ID instead.
	 */
	public List getByCommunity(int communityID) throws SQLException
	{
		List list = new ArrayList();
		java.sql.Connection _con = this.getConnection().getConnection();
		PreparedStatement ps = _con.prepareStatement(GET_BY_COMMUNITY);
		try
		{
			ps.setInt(1, communityID);
			ResultSet rs = ps.executeQuery();
			while( rs.next() )
			{
				list.add(this.buildValueObject(rs));
			}
			rs.close();
		} finally
		{
			ps.close();
		}

		return list;
	}

	/**
	 * Returns the first row matching both IDs, or null when the user has no membership in that
	 * community.
	 */
	public MSGMembershipVO getByUserAndCommunity(int userID, int communityID) throws SQLException
	{
		MSGMembershipVO vo = null;
		java.sql.Connection _con = this.getConnection().getConnection();
		PreparedStatement ps = _con.prepareStatement(GET_BY_USER_AND_COMMUNITY);

		try
		{
			ps.setInt(1, userID);
			ps.setInt(2, communityID);

			ResultSet rs = ps.executeQuery();

			if (rs.next())
			{
				vo = (MSGMembershipVO) buildValueObject(rs);
			}
			rs.close();
		}
		finally
		{
			ps.close();
		}
		return vo;
	}


	/**
	 * Reads at most one row, so count ends as 0 or 1: a user with five memberships still gives
	 * count 1 and true, and a user with none gives false.
	 */
	public boolean hasMemberships(int userID) throws SQLException
	{
		boolean result=true;
		int count=0;

		java.sql.Connection _con = this.getConnection().getConnection();
		PreparedStatement ps = _con.prepareStatement(GET_BY_USER);
		try
		{
			ps.setInt(1, userID);
			ResultSet rs = ps.executeQuery();
			if( rs.next() )
			{
				count++;
			}
			rs.close();
		} finally
		{
			ps.close();
		}

		if (count<=0) result=false;

		return result;
	}
}
