/*
 * Sets the selected flag on every record header state row from the Boolean in property "Selected".
 * It then passes the rows the DAO reports as not updated to insertRecordHeadersState with the same
 * flag.
 */
package fw.command;

import fw.data.dao.ARecordHeadersStateDAO;
import fw.util.Logger;

import java.util.Vector;

public abstract class UpdateAllRecordsSelectionCommandGeneric extends Command {
	
	public static final String SELECTED = "Selected";

	protected ARecordHeadersStateDAO recordHeadersStateDAO;	

	public UpdateAllRecordsSelectionCommandGeneric() {
		super("UPDATE_ALL_RECORDS_SELECTION_COMMAND");
	}

	public boolean execute() throws Exception {
		Boolean selected = (Boolean)_commandProperties.get(SELECTED);
		// A missing property clears the selection (false) and skips the insert step below.
		recordHeadersStateDAO.updateAllSetSelected((selected != null) ? selected.booleanValue() : false);		

		//insert record headers state
		if (selected != null) {
			Vector records = recordHeadersStateDAO.getAllNonUpdatedRecordHeadersState();
			Logger.debug(" In the select/unselect record state records: " +  records);
			if (records != null && records.size() > 0) {
				recordHeadersStateDAO.insertRecordHeadersState(records, selected.booleanValue());
			}
			
		}

		return true;
	}
}
