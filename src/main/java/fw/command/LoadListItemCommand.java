package fw.command;

import fw.connection.AConnection;
import fw.data.dao.AListDataDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ListDataVO;
import fw.object.structure.ListItemSO;
import fw.util.Logger;

import java.util.Vector;

/**
 *  Command class which loads the data of a ListItemSO from the database.
 */
public class LoadListItemCommand extends Command {

	protected AListDataDAO dao;

	/**
	 * Constructor for LoadListItemCommand.
	 */
	public LoadListItemCommand() {
		super("LOAD_LIST_ITEM_COMMAND");
	}

	/**
	 * Method loadItem.
	 * @param newSO ListItemSO
	 */
	private void loadItem(ListItemSO newSO) {
		// Fills newSO in place, keyed by its own id. If no row is found, its fields keep their
		// previous values; if an error occurs, its list id is set to -1.
		int id = newSO.getId();

		try {
			ListDataVO vo = (ListDataVO)dao.getByPrimaryKey(new Number[] { new Integer(id)} );
			if (vo != null) {
				newSO.setSortOrder(vo.getSortOrder());
				newSO.setBackendId(vo.getBackendId());
				newSO.setListId(vo.getListsId());
				newSO.setParentId(vo.getParentId());
				newSO.setLevel(vo.getLevel());
				newSO.setLeaf(vo.isLeaf());
			} else {
				Logger.error("LoadListItemCommand: The list item with ID " + newSO.getId() + " not found");
			}
		} catch (Exception ex) {
			Logger.error(ex);
			newSO.setListId(-1);
		}
	}

	/**
	 * Method loadItems.
	 * @param listID int
	 * @param value String
	 * @return Vector
	 */
	public Vector loadItems(int listID, String value) {
		// Null on any error, which is distinct from an empty result. The DAO is created from the
		// connection parameter on every call.
		Vector result = null;

		try {
			AConnection connection = (AConnection)getParameter("AConnection");
			initDAOs(connection);
			result = dao.getListItemByValueAndListID(listID, value);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Method loadItems.
	 * @param listID int
	 * @param value String
	 * @param description String
	 * @return Vector
	 */
	public Vector loadItems(int listID, String value, String description) {
		Vector result = null;

		try {
			AConnection connection = (AConnection)getParameter("AConnection");
			initDAOs(connection);
			result = dao.getListItemByValueDescriptionAndListID(listID, value, description);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Method execute.
	 * @return boolean
	 */
	public boolean execute() {
		//Connection in use
		AConnection connection = (AConnection)getParameter("AConnection");
		initDAOs(connection);
		//Init
		ListItemSO listItemSO = (ListItemSO)getParameter("ListItemSO"); // ListItemSO to fill in

		loadItem(listItemSO);

		boolean done = false;
		// Success is judged only by a list id other than -1 after loading. An item that already
		// had a list id reports true even when no row was found.
		if (listItemSO.getListId() != -1)
			done = true;
		return done;
	}

	/**
	 * Method initDAOs.
	 * @param connection AConnection
	 */
	protected void initDAOs(AConnection connection)
	{
		dao = (AListDataDAO)DAOFactory.getDAO("ListDataDAO",connection);
	}

}
