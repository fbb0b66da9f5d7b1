/*
 * Stores a per-user sort order for one record. execute reads RecordId and SEQ from the command
 * properties and looks up the state row keyed by record ID and the current user's ID. It updates
 * that row, or inserts a new one when it is missing. recordHeadersStateDAO is not assigned in this
 * class, so it must be set before execute runs.
 */
package fw.command;

import fw.data.dao.ARecordHeadersStateDAO;
import fw.data.vo.RecordHeadersStateVO;
import fw.object.container.UserData;

public class UpdateRecordSEQCommand_Generic extends Command
{
  public static final String RECORD_ID = "RecordId";
  public static final String SEQ = "SEQ";  

  protected ARecordHeadersStateDAO recordHeadersStateDAO;

  public UpdateRecordSEQCommand_Generic()
  {
    super("UPDATE_RECORD_SEQ_COMMAND");
  }

  /**
   *  Inserts/updates the sort order of a record for the current user.
   *
   *  @return true if a record ID was given and its sort order was stored
   *
   */
  public boolean execute() throws Exception
  {
    boolean result = false;
    
    Long recordID = (Long) _commandProperties.get(RECORD_ID);
    Integer seq = (Integer) _commandProperties.get(SEQ);
    if (recordID != null)
    {
      // A missing SEQ is stored as -1.
      int seqInt = -1;
      if(seq != null) seqInt = seq.intValue();
      
      RecordHeadersStateVO rhStateVO =
        (RecordHeadersStateVO) recordHeadersStateDAO.
          getByPrimaryKey(new Number[] { recordID, new Integer(UserData.getUser().
            getUserId()) });
      if (rhStateVO == null)
      {        
        // A new row is built from the record ID's int value and the current user, with only the
        // sort order set.
        rhStateVO = new RecordHeadersStateVO(recordID.intValue(),
            UserData.getUser().getUserId());
        rhStateVO.setSortOrder(seqInt);
        recordHeadersStateDAO.insert(rhStateVO);        
        
      }
      else
      {
        rhStateVO.setSortOrder(seqInt);
        recordHeadersStateDAO.update(rhStateVO);        
      }
      
      // True whenever a record ID was given. Without one, nothing is read or written.
      result = true;
    }
    return result;
  }
}
