/*
 * Declares a command name and a user id parameter key; execute does no work and returns false.
 */
package fw.command;

public class RemoveUndeployedRecordsCommand extends Command {
	public static final String PARAM_USER_ID = "USER_ID";

	public RemoveUndeployedRecordsCommand() {
		super("REMOVE_UNDEPLOYED_RECORDS_COMMAND");
	}

	public boolean execute() throws Exception {
		return false;
	}
}
