/*
 * Loads a single GPS feature by handing the GPSFeatureSO and AConnection parameters to the shared
 * GPS helper with a true flag, and returns the helper's result.
 */
package fw.command;

import fw.command.helper.GPSCommandHelper;
import fw.connection.AConnection;
import fw.object.structure.GPSFeatureSO;

import java.sql.SQLException;

public class LoadGPSFeatureCommand extends Command {

    public LoadGPSFeatureCommand() {
        super("LOAD_GPS_FEATURE_COMMAND");
    }

    @Override
    public boolean execute() throws SQLException, Exception {
        GPSFeatureSO featureSO = (GPSFeatureSO) getParameter("GPSFeatureSO");
        AConnection connection = (AConnection) getParameter("AConnection");
        return GPSCommandHelper.getInstance().loadGPSFeature(connection, featureSO, true); 
    }
}
