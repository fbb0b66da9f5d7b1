package fw.command;

import fw.connection.AConnection;
import fw.object.structure.ListSO;
import fw.util.Logger;

/**
 * LoadListCommand loads a ListSO with all the information from the database.
 * This includes: the type, the name and the data (in the current language).
 */
public class LoadListCommand extends Command {

	/**
	 * Constructor for LoadListCommand.
	 */
	public LoadListCommand()
	{
		super("LOAD_LIST_COMMAND");
	}

	/**
	 * Method execute.
	 * @return boolean true if the list was loaded, false if the loader failed
	 */
	public boolean execute()
	{
		// Returns false if the loader fails; the failure is logged. A missing ListSO throws
		// NullPointerException at the first log line.
		AConnection connection = (AConnection)getParameter("AConnection");
		ListSO listSO = (ListSO)_commandProperties.get("ListSO"); // ListSO to fill in
		// Start time for the elapsed milliseconds in the exit log.
		long n = System.currentTimeMillis();
		Logger.finest("LoadListCommand.loadChildren(): listSO: " + listSO.getId() + ": enter");

		try {
			ListLoader listLoader = new ListLoader(connection);
			listLoader.loadList(listSO);
		} catch (Exception ex) {
			Logger.error(ex);
			return false;
		}

		Logger.finest("LoadListCommand.loadChildren(): listSO: " + listSO.getId() + ": exit " + (System.currentTimeMillis() - n) + "ms");
		return true;
	}

}
