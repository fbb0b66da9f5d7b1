/*
 * Deletes the stored header state for one record and user, through a DAO looked up by name; if no
 * such DAO exists, nothing is deleted and execute still returns true.
 */
package fw.command;

import fw.data.dao.ARecordHeadersStateDAO;
import fw.data.dao.DAOFactory;

public class DeleteRecordHeaderStateCommand extends Command
{
	public DeleteRecordHeaderStateCommand()
	{
		super(CommandNames_Client.DELETE_RECORD_HEADER_STATE_COMMAND);
	}
	
	public boolean execute() throws Exception
	{
		ARecordHeadersStateDAO dao = (ARecordHeadersStateDAO) DAOFactory.getDAO("RecordHeadersStateDAO");
		
		if ( dao != null )
		{
			Long recordId = (Long)this.getParameter( CommandParameters.RECORD_ID );
			Integer userId = (Integer)this.getParameter( CommandParameters.USER_ID );
		
			// The key is record ID then user ID; the casts above need a Long and an Integer.
			dao.delete(new Number[]{recordId, userId});
		}
		
		return true;
	}
}
