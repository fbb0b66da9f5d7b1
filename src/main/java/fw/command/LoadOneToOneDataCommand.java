package fw.command;

import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.object.structure.ApplicationSO;
import fw.object.structure.RecordSO;

import java.sql.SQLException;

/**
 * The LoadOneToOneDataCommand class processes the loading of one to one field information
 * which the RecordSO object depends on.
 */
public class LoadOneToOneDataCommand extends Command
{
	/**
	 * Constructor for LoadOneToOneDataCommand.
	 */
	public LoadOneToOneDataCommand()
	{
		super("LOAD_ONE_TO_ONE_DATA_COMMAND");
	}

	/**
	 * Method execute.
	 * @return boolean true
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean execute() throws SQLException, Exception
	{
		RecordSO recordSO = (RecordSO)_commandProperties.get("RecordSO");
		ApplicationSO applicationSO = (ApplicationSO)_commandProperties.get("ApplicationSO");
		AConnection connection = (AConnection)_commandProperties.get("AConnection");
		
		// The helper's result is not used; execute returns true unless the helper throws.
		UtilCommandHelper.getInstance().loadOneToOneData(connection,recordSO,applicationSO);

		return true;
	}
}
