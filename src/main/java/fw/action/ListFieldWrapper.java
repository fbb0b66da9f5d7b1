/*
 * Adapts a visual list field control to list field access, so scripts can read and set its
 * selection, list, root item, level, parent field, navigation type and filter. Selection is held
 * as the control's native value, a Vector of Integer item IDs, while the other settings are passed
 * straight to the control.
 */
package fw.action;

import fw.action.filter.IListItemFilter;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.visual.fields.ListField_Generic;

public class ListFieldWrapper extends FieldWrapper implements IListField {
    protected ListField_Generic listFieldObj;

    public ListFieldWrapper(ListField_Generic visualFieldObj) {
	super(visualFieldObj);
	this.listFieldObj = visualFieldObj;
    }

    @Override
    public IListItem[] getSelectedItems() {
	java.util.Vector selectedIDs = (java.util.Vector)getNativeValue();
	IListItem[] items;

	// No value yields an empty array; IDs are mapped through ListItemWrapper.findItem in stored
	// order.
	if(selectedIDs == null)
	    items = new IListItem[0];
	else {
	    items = new IListItem[selectedIDs.size()];
	    for(int i = 0; i < selectedIDs.size(); i++) {
		java.lang.Integer id = (java.lang.Integer)selectedIDs.elementAt(i);
		items[i] = ListItemWrapper.findItem(id);
	    }
	}

	return(items);
    }
    @Override
    public boolean setSelectedItems(IListItem[] listItems) {
	return setSelectedItems(listItems, true);
    }
    @Override
    public boolean setSelectedItems(IListItem[] listItems, boolean callEvents) {
	java.util.Vector currentSelection = new java.util.Vector();
	java.util.Vector selected = new java.util.Vector();
	// A null array sets an empty selection; callEvents decides whether field events fire.
	for(int i = 0; listItems != null && i < listItems.length; i++)
	    selected.addElement(new java.lang.Integer(listItems[i].getID()));
	    return setNativeValue(selected, callEvents);
    }
    @Override
    public IList getList() {
	ListSO listSO = listFieldObj.getListNode();
	return ListWrapper.getList(listSO);
    }
    @Override
    public void setList(IList list) {
	// Expects a ListWrapper, since only its ListSO can be given to the control; any other IList
	// implementation fails the cast.
	ListSO listSO = ((ListWrapper)list).getListSO();
	listFieldObj.setListNode(listSO);
    }
    @Override
    public IListItem getRootElement() {
	ListItemSO itemSO = listFieldObj.getHeader();
	return (itemSO == null) ? null : ListItemWrapper.getItem(itemSO);
    }
    @Override
    public void setRootElement(IListItem listItem) {
	// Null clears the root item; otherwise the item must be a ListItemWrapper.
	if (listItem == null)
	    listFieldObj.setHeader(null);
	else
	    listFieldObj.setHeader(((ListItemWrapper)listItem).getListItemSO());
    }
    @Override
    public int getLevel() {
	return listFieldObj.getLevel();
    }
    @Override
    public void setLevel(int level) {
	listFieldObj.setLevel(level);
    }
    @Override
    public IFieldDefinition getParentField() {
	int parentID = listFieldObj.getParentID();
	// -1 stands for no parent; otherwise the ID is resolved against the current application's
	// field definitions.
	return (parentID == -1) ? null : ApplicationWrapper.getCurrentInstance().getFieldDefinition(parentID);
    }
    @Override
    public void setParentField(IFieldDefinition parentField) {
	// Null is stored as -1, the same marker getParentField reads as no parent.
	if (parentField == null)
	    listFieldObj.setParentID(-1);
	else
	    listFieldObj.setParentID(parentField.getID());
    }
    @Override
    public int getNavigationType() {
	return listFieldObj.getNavigationType();
    }
    @Override
    public void setNavigationType(int navigationType) {
	listFieldObj.setNavigationType(navigationType);
    }

    /**
     * Applies user-defined filter to select list tree.
     * @param filter user-defined filter implementing {@link IListItemFilter}.
     */
    @Override
    public void setFilter(IListItemFilter filter) {
        listFieldObj.setFilter(filter);
    }
    @Override
    public void setFilter(fw.action.visual.IListItemFilter filter) {
        // Overload for the filter type from fw.action.visual; both overloads pass the filter
        // unchanged to the control.
        listFieldObj.setFilter(filter);
    }
}
