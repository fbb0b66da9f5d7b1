/*
 * Holds a record ID and an instance ID, together with the ID of the user current at construction.
 */
package fw.util;

import fw.action.search.ISearchResultItem;
import fw.object.container.UserData;

public class SearchResultItem implements ISearchResultItem
{
  private long recordId;
  private long instanceId;
  private int userId;
  
  public SearchResultItem(long recordId, long instanceId)
  {
    this.recordId = recordId;
    this.instanceId = instanceId;
    // Needs a current user from UserData at construction time.
    userId = UserData.getUser().getUserId();
  }

  public long getRecordID()
  {
    return recordId;
  }

  public long getInstanceID()
  {
    return instanceId;
  }

  public int getUserID()
  {
    return userId;
  }
}
