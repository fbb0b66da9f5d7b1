package fw.command;

import fw.command.helper.GPSCommandHelper;
import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.object.structure.ApplicationSO;
import fw.object.structure.RecordSO;
import fw.util.db.IRecordDataProvider;

import java.sql.SQLException;

/**
 * LoadRecordCommand loads all the fields for a record,
 * and optionally its GPS features.
 */
public class LoadRecordCommand extends Command
{
	
	/**
	 * Constructor for LoadRecordCommand.
	 */
	public LoadRecordCommand()
	{
		super("LOAD_RECORD_COMMAND");
	}

	/**
	 * Method execute.
	 * <br>
	 * 1) load recordHeader
	 * <br>
	 * 2) load recordChanges
	 * <br>
	 * 3) load OneToOne, ManyToOne 
	 * <br>
	 * 4) load GPSFeatures
	 * <br>
	 * 5) rebuildInstanceTree 
	 * <br>
	 * @return boolean
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean execute() throws SQLException, Exception
	{
		// Stays false when no record header is found. Exceptions in later steps propagate instead
		// of producing false.
		boolean recordLoaded = false; //default

		RecordSO            recordSO = (RecordSO)_commandProperties.get("RecordSO");
		ApplicationSO       applicationSO = (ApplicationSO)_commandProperties.get("ApplicationSO");
		Boolean             loadFeaturesParam = (Boolean)_commandProperties.get("LoadGPSFeatures");
		AConnection         connection = (AConnection)_commandProperties.get("AConnection");
		IRecordDataProvider dataProvider = (IRecordDataProvider)_commandProperties.get("RecordDataProvider");
		
		// The provider is attached before any loading and may be null.
		recordSO.setDataProvider(dataProvider);
		
		// GPS features are loaded unless the property is explicitly false.
		boolean loadFeatures = true; //default
		if(loadFeaturesParam != null)
			loadFeatures = loadFeaturesParam.booleanValue();

		// 1) load recordHeader; activate recordHeader
		if( UtilCommandHelper.getInstance().loadRecordHeaderData(connection,recordSO) ) {
			// Header state is read only after the header data was found. The remaining steps run
			// in order, and the instance tree is rebuilt last so it sees the changes, linked data
			// and features.
			loadRecordHeaderState(connection,recordSO);

			// 2) load recordChanges
			UtilCommandHelper.getInstance().loadRecordChanges(connection,recordSO.getID(),
															  recordSO.getUserID(),recordSO);

			// 3) load OneToOne, ManyToOne
			if(dataProvider == null)
				UtilCommandHelper.getInstance().loadOneToOneData(connection,recordSO,applicationSO);
			// When a data provider is set, one-to-one and many-to-one data are not loaded from the
			// connection.
			if(dataProvider == null)
				UtilCommandHelper.getInstance().loadManyToOneData(connection,recordSO,applicationSO);

			// 4) load GPSFeatures
			if(loadFeatures)
				GPSCommandHelper.getInstance().loadGPSFeatures(connection, recordSO, false);

			// 5) rebuildInstanceTree
			recordSO.rebuildInstanceTree(); // done once loading is done
			recordLoaded = true;
		}//end if

		return(recordLoaded);
	}//end execute()

	/**
	 * Method loadRecordHeaderState.
	 * @param connection AConnection
	 * @param recordSO RecordSO
	 * @throws Exception
	 */
	protected void loadRecordHeaderState(AConnection connection,RecordSO recordSO) throws Exception {
		UtilCommandHelper.getInstance().loadRecordHeaderState(connection,recordSO);
	}
}
