/*
 * Sets the per-user selected flag on record header state rows. execute applies each
 * RecordHeaderSO's own flag from the RecordHeaders list. Only if that list is null or empty does
 * it use the single RecordId and Selected pair, and it writes nothing when either of those is
 * missing. The command properties are then cleared and true is returned.
 */
package fw.command;

import fw.data.dao.ARecordHeadersStateDAO;
import fw.data.vo.RecordHeadersStateVO;
import fw.object.container.UserData;
import fw.object.structure.RecordHeaderSO;

import java.util.List;

public class UpdateRecordSelectionCommand_Generic extends Command
{
  public static final String RECORD_ID = "RecordId";

  public static final String SELECTED = "Selected";

  public static final String RECORD_HEADERS = "RecordHeaders";

  protected ARecordHeadersStateDAO recordHeaderStateDAO;

  /**
   *Default constructor of this class
   */
  public UpdateRecordSelectionCommand_Generic()
  {
	super("UPDATE_RECORD_SELECTION_COMMAND");
  }

  /**
   *@see fw.command.Command#execute()
   */
  public boolean execute() throws Exception
  {
    Long recordID = (Long) _commandProperties.get(RECORD_ID);
    Boolean selected = (Boolean) _commandProperties.get(SELECTED);
    List recordHeaders = (List) _commandProperties.get(RECORD_HEADERS);
   
    // A non-empty list takes precedence: RecordId and Selected are ignored even when they are set.
    if (recordHeaders !=null && !recordHeaders.isEmpty())
    {
      for (int i = 0; i < recordHeaders.size(); i++)
      {
	    RecordHeaderSO recordHeader = (RecordHeaderSO) recordHeaders.get(i);
	    updateRecordHeaderSelection(recordHeaderStateDAO, recordHeader
		    .getRecordID(), recordHeader.isSelected());
      }
    }
    else if (recordID != null && selected != null)
    {
      updateRecordHeaderSelection(recordHeaderStateDAO, recordID.longValue(),
	      selected.booleanValue());
    }
    // Cleared even when nothing was written. An exception from a write skips this line and leaves
    // the properties set.
    _commandProperties.clear();
    return true;
  }

  private void updateRecordHeaderSelection(ARecordHeadersStateDAO rhStateDAO,
      long recordID, boolean selected) throws Exception
  {
	// The row key is (record ID, current user's ID). A missing row is inserted with only the
	// selected flag set; an existing row gets its flag overwritten and keeps its other loaded
	// values.
	RecordHeadersStateVO rhStateVO = (RecordHeadersStateVO)rhStateDAO
		.getByPrimaryKey(new Number[] { new Long(recordID), new Integer(
			UserData.getUser().getUserId()) });
	if (rhStateVO == null)
	{
	  rhStateVO = new RecordHeadersStateVO(recordID, UserData.getUser()
		  .getUserId());
	  rhStateVO.setSelected(selected);
	  rhStateDAO.insert(rhStateVO);
	}
	else
	{
	  rhStateVO.setSelected(selected);
	  rhStateDAO.update(rhStateVO);
	}
  }
}
