/*
 * Binds the inherited record-changes DAO to the object DAOFactory returns under the key
 * "RecordChangesDAO".
 */
package com.peldarex.android.command;

import fw.data.dao.ARecordChangesDAO;
import fw.data.dao.android.DAOFactory;

public class DeleteRecordChangesCommand extends fw.command.DeleteRecordChangesCommand {

	public DeleteRecordChangesCommand () {
		recordChangesDAO = (ARecordChangesDAO) DAOFactory.getDAO("RecordChangesDAO");
	}
}
