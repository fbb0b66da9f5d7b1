/*
 * List field display that can also run searches, taking criteria, a terminology id, a description,
 * dynamic fields and a result limit, plus the previous search description and value.
 */
package fw.visual.dialog;

import fw.visual.fields.IListFieldDisplay;

import java.util.Collection;
import java.util.List;

public interface IListSearchDialog extends IListFieldDisplay
{

	void setPreviousSearchDescription(String previousSearchDescription);

	void setPreviousSearchValue(String previousSearchValue);

	List getSearchInputValues();

	void search(Collection searchCriteria, String terminologyID, String searchDescription, Collection dynamicFields, int maxSearchResults);
}
