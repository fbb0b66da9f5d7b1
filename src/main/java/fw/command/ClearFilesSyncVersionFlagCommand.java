/*
 * Clears the files' sync-version flag and returns true only when ScriptVersion equals SYNC_ALL or
 * SYNC_ALL_ANDROID; any other version returns false. Both UserID and ScriptVersion must be set, or
 * unboxing or equals throws.
 */
package fw.command;

import fw.connection.SyncParameters;
import fw.data.dao.AFilesDAO;

public class ClearFilesSyncVersionFlagCommand extends Command {

    protected AFilesDAO filesDAO;

    public ClearFilesSyncVersionFlagCommand() {
        super("CLEAR_FILES_SYNC_VERSION_FLAG_COMMAND");
    }

    public boolean execute() throws Exception {
        int userID = (Integer) _commandProperties.get("UserID");
        String scriptVersion = (String) _commandProperties.get("ScriptVersion");

        boolean success = false;

        if (scriptVersion.equals(SyncParameters.SYNC_ALL) || scriptVersion.equals(SyncParameters.SYNC_ALL_ANDROID)) {
            filesDAO.clearSyncVersionFlag();
            success = true;
        }

        return success;
    }
}
