package fw.command;

import fw.command.helper.GPSCommandHelper;
import fw.connection.AConnection;
import fw.object.structure.GPSFeatureSO;
import fw.util.Logger;

import java.sql.SQLException;

/**
 * Deletes one GPS feature through GPSCommandHelper, then commits on the connection passed in.
 */
public class DeleteGPSFeatureCommand extends Command {

	protected AConnection connection;
	
	public DeleteGPSFeatureCommand() {
		super( "DELETE_GPS_FEATURE_COMMAND" );
	}
	
	public boolean execute() throws Exception {
		boolean command_executed = true;
		
		GPSFeatureSO gpsFeatureSO = (GPSFeatureSO)getParameter( CommandParameters.GPS_FEATURE_SO );
		connection = (AConnection)getParameter( CommandParameters.CONNECTION );
		
		GPSCommandHelper.getInstance().deleteGPSFeature( connection, gpsFeatureSO );
		
		commit();
		
		return command_executed;
	}
	
	protected void commit() {
		// Without a connection parameter, no commit is attempted. A failed commit is logged
		// and rethrown, so execute does not report success.
		if ( connection != null )
			try {
				connection.commit();
			} catch (SQLException e) {
				Logger.error( e );
				throw new RuntimeException( e );
			}
	}
}
