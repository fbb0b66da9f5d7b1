package fw.command;

import fw.command.helper.GPSCommandHelper;
import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.data.dao.ARecordChangesDAO;
import fw.data.dao.ARecordHeadersDAO;
import fw.data.dao.ARecordHeadersStateDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.RecordChangesVO;
import fw.data.vo.RecordHeadersStateVO;
import fw.data.vo.RecordHeadersVO;
import fw.object.container.RecordContainer;
import fw.object.container.RecordIdContainer;
import fw.object.structure.ApplicationSO;
import fw.object.structure.RecordSO;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Builds a RecordSO for each record header of one user in one application. Parameters:
 * RecordContainer supplies the user and application ids and receives the records,
 * RecordIdContainers is an existing Vector that is appended to, plus ApplicationSO and
 * AConnection.
 */
public class LoadApplicationRecordsCommand extends Command {

	protected ARecordChangesDAO recordChangesDAO;
	protected ARecordHeadersDAO recordHeadersDAO;
	protected ARecordHeadersStateDAO recordHeadersStateDAO;

	public LoadApplicationRecordsCommand() {
		super("LOAD_APPLICATION_RECORDS_COMMAND");
	}

	@Override
	public boolean execute() throws SQLException, Exception {
		RecordContainer recordContainer = (RecordContainer) getParameter("RecordContainer");
		Vector recordIdContainers = (Vector) getParameter("RecordIdContainers");
		ApplicationSO applicationSO = (ApplicationSO) getParameter("ApplicationSO");
		AConnection connection = (AConnection) getParameter("AConnection");
		initDAOs(connection);

		// Exceptions propagate. The container is set only after the loop, so a failure leaves it
		// untouched while RecordIdContainers may already hold some entries.
		Vector appRecords = new Vector();
		// Fetch the Vector of VOs from the database.
		Vector records = recordHeadersDAO.getByUserIdAndApplicationId(recordContainer.getUserID(), recordContainer.getApplicationID());

		// Loop through each VO and build a corresponding RecordSO
		for (int i = 0; i < records.size(); i++) {
			RecordHeadersVO recordHeadersVO = (RecordHeadersVO) records.elementAt(i);

			RecordSO recordSO = UtilCommandHelper.getInstance().buildRecordSO(recordHeadersVO);

			RecordHeadersStateVO recordHeadersStateVO =
				 (RecordHeadersStateVO) recordHeadersStateDAO.getByPrimaryKey(new Number[] { new Long(recordSO.getID()), new Integer(recordSO.getUserID())});

			// Without a state row, the selection and sort order keep the values buildRecordSO gave
			// them.
			if (recordHeadersStateVO != null) {
				recordSO.setSelected(recordHeadersStateVO.isSelected());
				recordSO.setSortOrder(recordHeadersStateVO.getSortOrder());
			}

			// Record the change state of the record: -1 none, 1 changed, 0 new
			RecordChangesVO recordChanges = (RecordChangesVO) recordChangesDAO.getByRecordUserID(recordSO.getID(), recordSO.getUserID());
			// A state flag other than CHANGED or NEW leaves the change state as built.
			if (recordChanges == null) {
				recordSO.setChangeState(RecordSO.CHANGE_STATE_UNCHANGED);
			} else if (recordChanges.getStateFlag().equals("CHANGED")) {
			    recordSO.setChangeState(RecordSO.CHANGE_STATE_CHANGED);
			} else if (recordChanges.getStateFlag().equals("NEW")) {
			    recordSO.setChangeState(RecordSO.CHANGE_STATE_NEW);
			}

			// Get the record ID from the recordSO and build a recordIDContainer
			recordIdContainers.addElement(buildRecordIdContainer(recordSO));

			// Load all the one to one data within this local recordSO
			UtilCommandHelper.getInstance().loadOneToOneData(connection, recordSO, applicationSO);
			
			// load any GPSFeature objects
			GPSCommandHelper.getInstance().loadGPSFeatures(
			    connection, 
			    recordSO, 
			    true);

			// add the completed recordSO to the local vector, this vector is set
			// back within this recordContainer so that it can be passed back
			// to the caller.
			appRecords.addElement(recordSO);
		} //for

		// Add the local vector of recordSO's back to this record container
		// so it can be returned to the caller
		recordContainer.setRecordHeaders(appRecords);
		return true;
	}

	protected void initDAOs(AConnection connection) {

		recordHeadersDAO = (ARecordHeadersDAO) DAOFactory.getDAO("RecordHeadersDAO", connection);
		recordHeadersStateDAO = (ARecordHeadersStateDAO) DAOFactory.getDAO("RecordHeadersStateDAO", connection);
		recordChangesDAO = (ARecordChangesDAO) DAOFactory.getDAO("RecordChangesDAO", connection);

	}

	//------------------------------------------------ Private Methods

	/**
	 * Builds a recordIdContainer with the record's ID
	 * and external record ID.
	 */
	private RecordIdContainer buildRecordIdContainer(RecordSO recordSO) {
		return new RecordIdContainer( recordSO.getID(),recordSO.getExternalRecordID());
	}

} //LoadApplicationRecordsCommand
