/*
 * Declares queries over hierarchical list items: children by parent or by level, child counts, and
 * ids of items that have children. It also covers matches by value, description or backend id, and
 * single-item fetches as IValueObject or ListItemSO. isGetDescendantsSupported lets callers check
 * whether getDescendants may be used before calling it. setConnection supplies the AConnection.
 */
package fw.data.dao;

import fw.connection.AConnection;
import fw.data.vo.IValueObject;
import fw.object.structure.ListItemSO;

import java.sql.SQLException;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

public interface AListDataDAO extends IDataAccessObject
{
	public int getChildCount(int listItemId) throws java.sql.SQLException, java.lang.Exception;

	public Vector getChildren(int parentId, int listId) throws java.sql.SQLException, java.lang.Exception;

	public Vector getChildrenByLevel(int listId, int level) throws java.sql.SQLException, java.lang.Exception;

	public List getItemIdsHaveChildrenByListIdAndLevel(int listId, int level) throws java.sql.SQLException, Exception;

	/**
	 * The result is a TreeSet, so it holds no duplicate ids and iterates in sorted order.
	 */
	public TreeSet getItemIdsThatHaveChildren(int listId, int parentId) throws java.sql.SQLException, java.lang.Exception;

	/**
	 * Same inputs as getItemIdsThatHaveChildren, plus an extra Vector of values.
	 */
	public TreeSet getItemIdsThatHaveChildrenByLevel(int listId, int parentId, Vector listOfValues) throws java.sql.SQLException, java.lang.Exception;

	public Vector getListItemByValueAndListID(int listDataId, String listValue) throws java.sql.SQLException, java.lang.Exception;

	public Vector getListItemByValueDescriptionAndListID(int listId, String listValue, String listDescription) throws java.sql.SQLException,
			java.lang.Exception;

	public Vector getListItemsByListsId(int listsID) throws java.sql.SQLException, java.lang.Exception;

	public Vector getListItemIDsByBackendID(int listID, String backendID) throws java.sql.SQLException, java.lang.Exception;

	public Vector getByListsIdAndParentId(int listId, int parentId) throws java.sql.SQLException, java.lang.Exception;

	public int getListChildCount(int listsId) throws java.sql.SQLException, java.lang.Exception;

	public Vector getByListsId(int listsId) throws java.sql.SQLException, java.lang.Exception;

	/**
	 * Takes an int array key, unlike the Number array keys taken by getByPrimaryKey in
	 * AApplicationsDAO and updateSetActive in AFilesDAO.
	 */
	public IValueObject getAllByPrimaryKey(int[] primaryKey) throws java.sql.SQLException, java.lang.Exception;

	public ListItemSO getListItemById(int itemId) throws java.sql.SQLException, Exception;

	/**
	 * Callers can test this before calling getDescendants, whose signature declares only
	 * SQLException.
	 */
	public boolean isGetDescendantsSupported();
	
	public List getDescendants(int listId, int dataId) throws SQLException;
	
	/**
	 * Declares only a general Exception, not SQLException as most methods here do.
	 */
	public int getCountByLevel(int listId, int level) throws Exception;
	
	public void setConnection(AConnection connection);

}
