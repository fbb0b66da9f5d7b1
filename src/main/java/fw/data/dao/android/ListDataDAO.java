package fw.data.dao.android;

import fw.connection.AConnection;
import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AListDataDAO;
import fw.data.vo.IValueObject;
import fw.data.vo.ListDataVO;
import fw.object.structure.ListItemSO;
import fw.util.Logger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * DAO for list data.
 * 
 */
public class ListDataDAO extends GenericCEDAO implements AListDataDAO {

	/**
	 * Each ListDataVO field is bound to a fixed parameter index, so the statement this fills must
	 * use that same placeholder order.
	 */
	protected void setPreparedStatement(PreparedStatement ps,
			IValueObject iValueObject) throws SQLException, Exception {

		ListDataVO vo = (ListDataVO) iValueObject;
		ps.setInt(1, vo.getListDataId());
		ps.setInt(2, vo.getListsId());
		ps.setString(3, vo.getBackendId());
		ps.setInt(4, vo.getParentId());
		ps.setInt(5, vo.getSortOrder());
	}

	public int getUpdatePrimaryKeyColumn() {
		return 18;
	}

	public String getTableName() {
		return "LIST_DATA";
	}

	// Implemented from AListDataDAO
	/**
	 * Get the <code>ListDataVO</code> instance by primary key.
	 * 
	 * @param id - the primary key of the <code>ListDataVO</code>.
	 * @return the associated list item.
	 * @exception SQLException
	 * @exception Exception
	 */
	public IValueObject getByPrimaryKey(Number[] id) throws SQLException,
			Exception {

		// Stays null when no row matches, so a missing key gives null rather than an exception.
		ListDataVO lValue = null;
		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("SELECT * FROM LIST_DATA WHERE LIST_DATA_ID = ?");

		// Only id[0] is bound because the lookup matches LIST_DATA_ID alone; an empty array throws
		// ArrayIndexOutOfBoundsException.
		DataUtil.setValue(ps, 1, id[0]);

		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			lValue = (ListDataVO) buildValueObject(rs);
		}

		rs.close();
		ps.close();

		return lValue;
	}

	/**
	 * Returns list items n flat data structure. Caller is responsible to 
	 * apply a logical tree structure for application.
	 * 
	 * @param listsId - the ID of the list to fetch items for.
	 * @param parentId - pass \<0 to fetch top level items.
	 * @return the list items.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public Vector getByListsIdAndParentId(int listsId, int parentId) throws SQLException, Exception {

		// ORDER BY SORT_ORDER returns siblings in display order, so callers can build the tree
		// without sorting again.
		PreparedStatement ps = FWConnection.getInstance().getConnection()
			.prepareStatement("SELECT * FROM LIST_DATA"
					+ " WHERE LISTS_ID = ? AND PARENT_ID = ? ORDER BY SORT_ORDER");

		ps.setInt(1, listsId);
		// Top-level rows carry PARENT_ID -1 (see getListChildCount), and this is an equality
		// match, so a negative parentId finds them only when it is exactly -1.
		ps.setInt(2, parentId);

		Vector listData = new Vector();

		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ListDataVO vo = (ListDataVO) buildValueObject(rs);
			listData.addElement(vo);
		}

		rs.close();
		ps.close();

		return listData;
	}

	/**
	 * Gets the child count for a list item.
	 * 
	 * @param id - the <code>ListItem</code> ID to get the child count for.
	 * @return number children for the list id.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public int getChildCount(int id) throws SQLException, Exception {

		// -1 comes back only if the COUNT query yields no row; an aggregate normally yields one
		// row, so 0 means no children.
		int count = -1;

		// Only PARENT_ID is filtered, so children are counted across every list, not just one.
		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("SELECT COUNT (*) FROM LIST_DATA WHERE PARENT_ID = ?");

		ps.setInt(1, id);

		ResultSet rs = ps.executeQuery();
		if (rs.next()) { 
			count = rs.getInt(1);
		}

		rs.close();
		ps.close();

		return count;
	}

	/**
	 * Populates a <code>ListDataVO</code> from the data in a
	 * <code>ResultSet</code>.
	 * 
	 * @param rs - the <code>ResultSet</code> to get the data from.
	 * @return an instance of <code>ListDataVO</code>.
	 * @throws SQLException thrown if SQL errors encountered.
	 */
	public IValueObject buildValueObject(ResultSet rs) throws SQLException {

		// Columns are read by position and assume LIST_DATA order: LIST_DATA_ID, LISTS_ID,
		// BACKEND_ID, PARENT_ID, SORT_ORDER, LEVEL, TIMESTAMP_CREATED, TIMESTAMP_UPDATED. Any
		// query fed here must select them in that order.
		int listDataId = rs.getInt(1);
		int listsId = rs.getInt(2);
		String backendId = rs.getString(3);
		int parentId = rs.getInt(4);
		int sortOrder = rs.getInt(5);
		int level = rs.getInt(6);

		// The shared calendar sets the time zone used to read both timestamp columns, so created
		// and updated dates stay consistent with each other.
		Calendar cal = DataUtil.getCalendar();

		Date timestampCreated = rs.getTimestamp(7, cal);
		Date timestampUpdated = rs.getTimestamp(8, cal);

		ListDataVO vo = new ListDataVO(listDataId, listsId, backendId,
				parentId, sortOrder, timestampCreated, timestampUpdated, null, true);
		// The constructor takes no level, so it is set after construction.
		vo.setLevel(level);
		return vo;
	}

	/**
	 * Return all list rows associated with a list ID.
	 * 
	 * @param listsId - the ID of the list to fetch items for.
	 * @return list data rows.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public Vector getByListsId(int listsId) throws SQLException, Exception {

		// There is no ORDER BY, so rows come back in whatever order the database returns them.
		PreparedStatement ps = FWConnection.getInstance().getConnection()
			.prepareStatement("SELECT * FROM LIST_DATA" +
				" WHERE LISTS_ID = ?");

		ps.setInt(1, listsId);
		Vector listData = new Vector();

		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ListDataVO vo = (ListDataVO) buildValueObject(rs);
			listData.addElement(vo);
		}

		rs.close();
		ps.close();

		return listData;
	}

	/**
	 * Populates a <code>ListItemSO</code> from the data in a
	 * <code>ResultSet</code>.
	 * 
	 * @param rs - the <code>ResultSet</code> to get the data from.
	 * @return an instance of <code>ListItemSO</code>.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public ListItemSO buildListItemSO(ResultSet rs) throws SQLException, Exception {
		
		// Same positional column layout as buildValueObject; the two timestamp columns are not
		// read.
		int listDataId = rs.getInt(1);
		int listsId = rs.getInt(2);
		String backendId = rs.getString(3);
		int parentId = rs.getInt(4);
		int sortOrder = rs.getInt(5);
		int level = rs.getInt(6);
		
		// Only id, sort order and backend id come from this row; the other constructor arguments
		// are left null.
		ListItemSO so = new ListItemSO(listDataId, null, null, sortOrder, backendId, null);
		so.setParentId(parentId);
		so.setListId(listsId);
		so.setLevel(level);
		// One row cannot tell whether an item has children, so every item starts as non-leaf;
		// isListItemHasChildren can settle it.
		so.setLeaf(false);
		
		return so;		
	}

	/**
	 * Fetch the children for a particular list item.
	 * 
	 * @param listID - the list ID to get the list items for.
	 * @param parentID - the list item ID to get children for.
	 * @return list items.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public Vector getChildren(int listID, int parentID) throws SQLException, Exception {
		// Same filter and order as getByListsIdAndParentId, but it returns ListItemSO objects
		// instead of value objects.
		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("SELECT * FROM LIST_DATA" + 
						" WHERE LISTS_ID = ? AND PARENT_ID = ? ORDER BY SORT_ORDER");
		ps.setInt(1,listID);
		ps.setInt(2,parentID);
		
		Vector listData = new Vector();
		ResultSet rs = ps.executeQuery();
		while(rs.next()){
			
			listData.addElement(buildListItemSO(rs));
		}
		rs.close();
		ps.close();
		return listData;		
	}

	/**
	 * Gets the list items by level.
	 * 
	 * @param listID - the list ID to get the list items for.
	 * @param level - the level to get the list items for. 
	 * @return list items.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */ 
	public Vector getChildrenByLevel(int listID, int level) throws SQLException, Exception {
		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("SELECT * FROM LIST_DATA" + 
						" WHERE LISTS_ID = ? AND LEVEL = ? ORDER BY SORT_ORDER");
		ps.setInt(1,listID);
		ps.setInt(2,level);
		
		Vector listData = new Vector();
		ResultSet rs = ps.executeQuery();
		while(rs.next()){
			
			listData.addElement(buildListItemSO(rs));
		}
		rs.close();
		ps.close();
		return listData;		
	}

	/**
	 * Gets the list item by list item ID.
	 * 
	 * @param listItemId - the list item to get.
	 * @return list items.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public ListItemSO getListItemById(int listItemId) throws SQLException, Exception {
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement(
				"SELECT * FROM LIST_DATA WHERE LIST_DATA_ID = ?");
		ps.setInt(1,listItemId);
		
		ResultSet rs = ps.executeQuery();
		
		// Stays null when no row has this id.
		ListItemSO item = null;
		if (rs.next()) {
			
			item = buildListItemSO(rs);
		}
		rs.close();
		ps.close();
		
		return item;	
	}
	
	/**
	 * Gets the list items by value pattern.
	 * 
	 * @param listId - the list ID to get the list items for.
	 * @return list items.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */		
	public Vector getListItemByValueAndListID(int listId, String listItemValue) throws SQLException, Exception {
		 
		// The column list is explicit because a join with * would also return LIST_DATA_LANGUAGES
		// columns and shift the positions buildListItemSO reads. DISTINCT collapses an item that
		// matches in several languages into one row.
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement(
			"select distinct ld.LIST_DATA_ID, ld.LISTS_ID, ld.BACKEND_ID, ld.PARENT_ID, ld.SORT_ORDER, " +
			"ld.LEVEL, ld.TIMESTAMP_CREATED, ld.TIMESTAMP_UPDATED from list_data ld join " +
			"LIST_DATA_LANGUAGES ldl on ld.LIST_DATA_ID = ldl.LIST_DATA_ID and ldl.VALUE " +
			"like ? where ld.lists_id = ?");
		// The value is used as a LIKE pattern; without wildcards from the caller it only matches
		// whole values. It is bound first because its placeholder sits in the ON clause, before
		// the WHERE.
		ps.setString(1,listItemValue);
		ps.setInt(2,listId);
		
		ResultSet rs = ps.executeQuery();
		Vector items = new Vector();
		
		while (rs.next()) {
			
			items.addElement(buildListItemSO(rs));
		}
		rs.close();
		ps.close();
		
		return items;
	}

	/**
	 * Gets the list items by list id.
	 * 
	 * @param listsId - the list ID to get the list items for.
	 * @return list items.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */		
	public Vector getListItemsByListsId(int listsId) throws SQLException, Exception {
	
		// There is no ORDER BY, so item order is whatever the database returns.
		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("SELECT * FROM LIST_DATA" 
						+ " WHERE LISTS_ID = ?");		
		ps.setInt(1, listsId);
		
		Vector listData = new Vector();
		
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			listData.addElement(buildListItemSO(rs));
		}
		rs.close();		
		ps.close();
		
		return listData;
	}

	/**
	 * Gets the list item count by list id.
	 * 
	 * @param listID - the list ID to get the list items for.
	 * @return list items.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */	
	public int getListChildCount(int listID) throws SQLException, Exception {

		// Top-level items are those with PARENT_ID -1, so this counts the list's root items only.
		int count = 0;

		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("SELECT COUNT (*) FROM LIST_DATA" 
						+ " WHERE LISTS_ID = ? AND PARENT_ID = -1");
		ps.setInt(1, listID);
		
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			//  move to first row.
			count = rs.getInt(1);
		}

		rs.close();
		ps.close();

		return count;
	}
	
	/**
	 * Gets list item id's by list id.
	 * 
	 * @param listId - the list ID to get the list items for.
	 * @param backendID List item backend ID. 
	 * @return List item ID's.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public Vector getListItemIDsByBackendID(int listId, String backendID) throws SQLException, Exception {
		
		// A backend id can appear on more than one item of a list, so every match is returned, as
		// Integer objects.
		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("SELECT LIST_DATA_ID " + 
				"FROM LIST_DATA " +
				"WHERE LISTS_ID = ? AND BACKEND_ID = ?");
		
		ps.setInt(1, listId);
		ps.setString(2, backendID);
		
		ResultSet rs = ps.executeQuery();
		
		Vector items = new Vector();
		
		while (rs.next()) {
			int listItemID = rs.getInt(1);
			items.addElement(new Integer(listItemID));
		}
		
		rs.close();
		ps.close();
		
		return items;
	}

	/**
	 * Gets the list data by primary key.
	 * 
	 * @param id - the primary key of the list data row.
	 * @return the list data for the id.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public IValueObject getAllByPrimaryKey(int[] id) throws SQLException,
			Exception {
		
		// Same lookup as getByPrimaryKey, but with an int array; only id[0] is used.
		ListDataVO lValue = null;
		PreparedStatement cs = FWConnection.getInstance().getConnection()
				.prepareStatement("SELECT * FROM LIST_DATA WHERE LIST_DATA_ID = ?");		
		cs.setInt(1, id[0]);		
		ResultSet rs = cs.executeQuery();
		if (rs.next())
			lValue = (ListDataVO) buildValueObject(rs);

		rs.close();
		cs.close();

		return lValue;
	}

	/**
	 * Sets the list data connection.
	 * 
	 * @param connection the connection to set.
	 */
	public void setConnection(AConnection connection) {
	}

	/**
	 * Gets the list items by value pattern.
	 * 
	 * @param listId - the list ID to get the list items for.
	 * @return list items.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */		
	public Vector getListItemByValueDescriptionAndListID(int listId, String listItemValue, String description) throws SQLException, Exception {

		// Both patterns sit in the ON clause, so one language row must match the value and the
		// description together.
		PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement(
			"select distinct ld.LIST_DATA_ID, ld.LISTS_ID, ld.BACKEND_ID, ld.PARENT_ID, ld.SORT_ORDER, " +
			"ld.LEVEL, ld.TIMESTAMP_CREATED, ld.TIMESTAMP_UPDATED from list_data ld join LIST_DATA_LANGUAGES ldl " +
			"on ld.LIST_DATA_ID = ldl.LIST_DATA_ID and ldl.VALUE like ? and ldl.DESCRIPTION like ? where ld.lists_id = ?");
		ps.setString(1,listItemValue);
		ps.setString(2,description);
		ps.setInt(3,listId);
		
		ResultSet rs = ps.executeQuery();
		Vector items = new Vector();
		
		while (rs.next()) {
			
			items.addElement(buildListItemSO(rs));
		}
		rs.close();
		ps.close();
		
		return items;
	}
	
	/**
	 * Checks if there exists at least one row for a provided list ID 
	 * and parent ID.
	 * 
	 * @param listID List ID.
	 * @param parentID Parent List Item ID.
	 * @return true if at least one list item has the specified list ID
	 * and parent ID pair; false otherwise.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */	
	public boolean isListItemHasChildren(int listID, int parentID)
		throws SQLException, Exception {
		
		boolean hasChild = false;
		
		// TOP 1 ends the scan at the first match; only whether a row exists matters.
		PreparedStatement ps = FWConnection.getInstance().getConnection()
			.prepareStatement("SELECT TOP 1 LIST_DATA_ID" + 
				" FROM LIST_DATA WHERE LISTS_ID" +
				" = ? AND PARENT_ID = ?");
		
		ps.setInt(1, listID);
		ps.setInt(2, parentID);

		ResultSet rs = ps.executeQuery();
		if (rs.next()) 
			hasChild = true;

		rs.close();
		ps.close();
		
		return hasChild;
	}
	
	/**
	 * Gets the ids of the items under a parent that have children themselves.
	 * 
	 * @param listId - the list id to filter on.
	 * @param parentId - the parent id to filter.
	 * @return the item ids with the parent id that have children.
	 * @throws SQLException thrown if SQL errors encountered.
	 * @throws Exception thrown for general problems.
	 */
	public TreeSet getItemIdsThatHaveChildren(int listId, int parentId) throws SQLException, Exception {
		TreeSet itemIds = new TreeSet();
		
		// An item qualifies when another row of the same list names it as PARENT_ID. The TreeSet
		// returns the ids ascending and without duplicates.
		CallableStatement cs = FWConnection.getInstance().getConnection().prepareCall(
				"select distinct ld.list_data_id from list_data ld " +
				"where ld.lists_id = ? and ld.parent_id = ? and exists (select 1 from list_data " +
				"where lists_id = ld.lists_id and ld.list_data_id = parent_id)");
		
		cs.setInt(1, listId);
		cs.setInt(2, parentId);
		
		ResultSet rs = cs.executeQuery();
		
		while (rs.next()) {
			Integer itemId = new Integer(rs.getInt(1));
			itemIds.add(itemId);
		}
		rs.close();
		cs.close();
		return itemIds;
	}
	
	// Not supported; always returns null.
	public List getDescendants(int listId, int parentId) throws SQLException {
		return null;
	}

	/**
	 * Callers should check this before calling getDescendants, which always returns null here.
	 */
	public boolean isGetDescendantsSupported() {
		return false;
	}

	/**
	 * Returns the distinct PARENT_ID values of rows at the given level, narrowed by conditions
	 * built from the ids in children.
	 */
	public TreeSet getItemIdsThatHaveChildrenByLevel(int listId, int level, Vector children) throws SQLException, Exception {
		
		TreeSet itemIds = new TreeSet();
		
		StringBuffer sql = new StringBuffer();
		sql.append("select distinct ld.parent_id from list_data ld where ld.lists_id = ? and ld.level = ? ");
		
		// 0 marks "unset" for these trackers, so an item id of 0 is treated as no id.
		int startListItemID = 0;
		int endListItemID = 0;
		int pevListItemID = 0;
		int nextListItemID = 0;
		boolean first = true;
		
		// Runs of consecutive ids collapse into one BETWEEN range, and an id with no neighbour
		// becomes an equality test. For ids 5, 6, 7, 10 this appends "and ( ld.parent_id between 5
		// and 7 or ld.parent_id = 10 )". With an empty children vector, only the list and level filters remain.
		for (Iterator itr = children.iterator(); itr.hasNext();) {
			
			if (nextListItemID != 0)
				pevListItemID = nextListItemID;
			
			ListItemSO listItem = (ListItemSO) itr.next();
			nextListItemID = listItem.getId();
			
			if (pevListItemID != 0) {
				
				if (pevListItemID + 1 != nextListItemID) {
					// not in the sequence.
					if (!first)
						sql.append("or");
					else
						sql.append("and (");
					
					first = false;
					
					if (endListItemID == 0) 
						sql.append(" ld.parent_id = " + pevListItemID + " ");
					else {
						sql.append(" ld.parent_id between " + startListItemID + " and " + endListItemID + " ");
						startListItemID = 0;
						endListItemID = 0;
					}
					
				} else {
					// in the sequence.  start new sequence if start id is zero.
					if (startListItemID == 0)
						startListItemID = pevListItemID;
					endListItemID = nextListItemID;
				}
			}
		}

		if (nextListItemID != 0) {
			sql.append(first ? "and (" : "or");
			first = false;
			if (endListItemID == 0)
				sql.append(" ld.parent_id = " + nextListItemID + " ");
			else
				sql.append(" ld.parent_id between " + startListItemID + " and " + endListItemID + " ");
		}
		if (!first)
			sql.append(") ");

		Logger.debug("SQL level:" + level + " : " + sql.toString());
		
		Connection conn = FWConnection.getInstance().getConnection();
		PreparedStatement ps = conn.prepareStatement(sql.toString());
		ps.setInt(1, listId);
		ps.setInt(2, level);
		
		ResultSet rs = ps.executeQuery();
		
		while (rs.next()) {
			
			Integer itemId = new Integer(rs.getInt(1));
			itemIds.add(itemId);
		}
		rs.close();
		ps.close();
		
		return itemIds;
	}

	/**
	 * Fetches list item id's that has children, by list filtered by list id
	 * and list data level.
	 * 
	 * @param listId List id.
	 * @param level List data level.
	 * @return List of id's with children.
	 * @throws SQLException thrown if database errors encountered.
	 * @throws Exception thrown for general problems.
	 */ 
	public List getItemIdsHaveChildrenByListIdAndLevel(int listId, int level) throws SQLException, Exception {
	    
		// COUNT(LD.PARENT_ID) skips NULLs, so HAVING drops a NULL parent group. For the top level
		// this yields -1, the PARENT_ID of root rows. The results are in ascending order.
		CallableStatement cs = FWConnection.getInstance().getConnection().prepareCall(
			"SELECT LD.PARENT_ID FROM LIST_DATA LD WHERE LD.LISTS_ID = ? AND LD.LEVEL = ?" +
			" GROUP BY LD.PARENT_ID HAVING COUNT(LD.PARENT_ID) > 0 ORDER BY LD.PARENT_ID");
					
		cs.setInt(1,listId);
		cs.setInt(2,level);
						
		List listData = new ArrayList();
		ResultSet rs = cs.executeQuery();
		
		while(rs.next()){
		  
			listData.add(new Integer(rs.getInt(1)));
		}
		rs.close();
		cs.close();
		
		return listData;
	}

	/**
	 * Gets the count of items in a list for a particular level for a list.
	 * 
	 * @param listId - the id of the list.
	 * @param level - the level to get the count for.
	 * @return the count of the list items for the specific level.
	 * @throws Exception thrown for general problems.
	 */
	public int getCountByLevel(int listId, int level) throws Exception {
		
		// -1 comes back only if the COUNT query yields no row.
		int count = -1;
		PreparedStatement ps = FWConnection.getInstance().getConnection()
				.prepareStatement("SELECT COUNT (1) FROM LIST_DATA" + 
						" WHERE LISTS_ID = ? and LEVEL = ?");
		
		ps.setInt(1, listId);
		ps.setInt(2, level);
		
		ResultSet rs = ps.executeQuery();
		if (rs.next()) 
			count = rs.getInt(1);

		rs.close();
		ps.close();
		
		return count;
	}
}
