package fw.data.dao;

import java.util.List;

/**
 * Change-history queries that narrow results by date range, optionally within a single group.
 */
public interface AChangesHistoryDAO extends IDataAccessObject 
{

	/**
	 * load Change History By DATE
	 * 
	 * @param dateFrom
	 * @param dateTo
	 * @return
	 * @throws java.sql.SQLException
	 */
	List getByDate(java.util.Date dateFrom, java.util.Date dateTo) throws java.sql.SQLException;

	/**
	 * load Change History By Group and DATE
	 * 
	 * @param groupId
	 * @param dateFrom
	 * @param dateTo
	 * @return
	 * @throws java.sql.SQLException
	 */
	List getByGroupAndDate(int groupId, java.util.Date dateFrom, java.util.Date dateTo) throws java.sql.SQLException;


}
