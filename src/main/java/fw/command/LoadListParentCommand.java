package fw.command;

import fw.connection.AConnection;
import fw.data.dao.AListDataDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ListDataVO;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;

import java.util.Vector;

/**
 * LoadListParentCommand fills a ListSO with the top level items of the list
 * from the database.
 */
public class LoadListParentCommand extends Command {

	protected AListDataDAO dao;

	/**
	 * Constructor for LoadListParentCommand.
	 * @param id String
	 */
	public LoadListParentCommand(String id)
	{
		// The given id becomes the command name; the other commands use fixed names.
		super(id);
	}

	/**
	 * Method execute.
	 * @return boolean
	 * @throws Exception
	 */
	public boolean execute() throws Exception
	{
		AConnection connection = (AConnection)getParameter("AConnection");
		initDAOs(connection);

		ListSO listSO = (ListSO)_commandProperties.get("ListSO"); // ListSO to fill in
		// Children are cleared first so repeated runs do not duplicate items. If the query throws,
		// the list stays empty.
		listSO.removeAllChildren(); // reset its data

		// retrieve all items for the top level (no parent)
		Vector listItems = dao.getByListsIdAndParentId(listSO.getId(), -1);

		// Parent id -1 selects top-level items. They are added in DAO order with only id, sort
		// order and backend id set.
		for (int i = 0; i < listItems.size(); i++) {
			ListDataVO nextNode = (ListDataVO)listItems.elementAt(i);
			ListItemSO newSO = new ListItemSO(nextNode.getListDataId(), null, null,
											  nextNode.getSortOrder(), nextNode.getBackendId(), null);
			listSO.addChild(newSO);
		}

		return true;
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
