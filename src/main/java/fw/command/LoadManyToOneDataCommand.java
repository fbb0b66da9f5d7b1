package fw.command;

import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.object.structure.ApplicationSO;
import fw.object.structure.RecordSO;

import java.sql.SQLException;

/**
 * LoadManyToOneDataCommand loads information for the MANY_TO_ONE field types
 * into the passed RecordSO.
 */
public class LoadManyToOneDataCommand extends Command
{
	/**
	 * Constructor for LoadManyToOneDataCommand.
	 */
	public LoadManyToOneDataCommand()
	{
		super("LOAD_MANY_TO_ONE_DATA_COMMAND");
	}

	/**
	 * Method execute.
	 * @return boolean
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean execute() throws SQLException, Exception
	{
		// Reads the connection directly from the command properties. The result is whatever the
		// helper returns, and exceptions propagate to the caller.
		RecordSO recordSO = (RecordSO)_commandProperties.get("RecordSO");
		ApplicationSO applicationSO = (ApplicationSO)_commandProperties.get("ApplicationSO");
		AConnection connection = (AConnection)_commandProperties.get("AConnection");
		
		return UtilCommandHelper.getInstance().loadManyToOneData(connection,recordSO,applicationSO);
	}
}
