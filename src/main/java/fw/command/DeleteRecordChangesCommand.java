package fw.command;

import fw.data.dao.ARecordChangesDAO;

/**
 * Deletes all the <code>RecordChanges</code> entries for the specified record and user.
 */
public class DeleteRecordChangesCommand extends Command
{
	/**
	 * This must be assigned before execute runs; this class does not set it.
	 */
	protected ARecordChangesDAO recordChangesDAO ;
	
	public DeleteRecordChangesCommand()
	{
		super( CommandNames_Client.DELETE_RECORD_CHANGES_COMMAND );
	}
	
	public boolean execute() throws Exception
    {
        boolean executed = false;
        
        // USER_ID and RECORD_ID must be Integers. A missing one throws NullPointerException on
        // unboxing.
        int userID = ((Integer)this._commandProperties.get( CommandParameters.USER_ID )).intValue();
        int currentRecordID = ((Integer)this._commandProperties.get( CommandParameters.RECORD_ID )).intValue();
        	
		// Remove the record changes of the user's record
		recordChangesDAO.deleteByUserID( userID, currentRecordID );
      
        executed = true;
        
		return executed;
    }
}
