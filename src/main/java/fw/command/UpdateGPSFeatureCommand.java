/*
 * Updates a GPS feature through GPSCommandHelper on the connection given as "AConnection", passing
 * the DATE_1900_01_01 constant and true, then commits that connection.
 */
package fw.command;

import fw.command.helper.GPSCommandHelper;
import fw.connection.AConnection;
import fw.object.structure.GPSFeatureSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.sql.SQLException;

public class UpdateGPSFeatureCommand extends Command {
	protected AConnection connection;

	public UpdateGPSFeatureCommand() {
		super("UPDATE_GPS_FEATURE_COMMAND");
	}

	public boolean execute() throws SQLException, Exception {
		connection = (AConnection) getParameter("AConnection");
		GPSFeatureSO featureSO = (GPSFeatureSO) getParameter("GPSFeatureSO");
		GPSCommandHelper.getInstance().updateGPSFeature(connection, featureSO, ApplicationConstants.DATE_1900_01_01, true);

		commit();
		return true;
	}

	/**
	 * With no connection there is nothing to commit; a commit failure is logged and rethrown
	 * unchecked.
	 */
	protected void commit() {
		if (connection != null) {
			try {
				connection.commit();
			}
			catch (SQLException ex) {
				Logger.error(ex);
				throw new RuntimeException(ex);
			}
		}
	}

}
