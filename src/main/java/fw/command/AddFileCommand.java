/*
 * Reads the connection, one-to-one structure, instance ID, type and record from the command's
 * properties and passes them to UtilCommandHelper.addFileField, with null as the last argument.
 * InstanceID must be stored as an Integer, or getIntParameter throws.
 */
package fw.command;

import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;

public class AddFileCommand extends Command {

  public AddFileCommand() {
    super( CommandNames.ADD_FILE_COMMAND);
  }

  public boolean execute() throws Exception{
    AConnection connection = (AConnection)getParameter("AConnection");
    OneToOneSO oneToOneSO = (OneToOneSO)getParameter("OneToOneSO");
    int instanceID = getIntParameter("InstanceID");
    String type = (String)getParameter("Type");
    RecordSO recordSO = (RecordSO)getParameter("RecordSO");
    UtilCommandHelper.getInstance().addFileField(connection, oneToOneSO, instanceID, recordSO, type, null);
    return true;
  }
}
