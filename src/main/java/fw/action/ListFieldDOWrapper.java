/*
 * Adds list semantics to a field data object whose native value is a Vector of selected list item
 * IDs. Selection is written through setValue, which fires the field update events and rolls back
 * on a veto or validation failure. After a real change it checks the first item's parent against
 * the parent list field and asks the application controller to refresh child list fields. Value
 * changes of a current application are also reported to the controller.
 */
package fw.action;

import fw.object.container.OneToOneInstance;
import fw.object.fielddata.IFieldDataObject;
import fw.util.Logger;
import fw.util.MainContainer;

import java.util.Vector;

/**
 * list field data object wrapper class.
 */
public class ListFieldDOWrapper extends DataObjectWrapper implements IListFieldDO {
    /**
     * Held as the generic application wrapper so event calls and controller access are available.
     */
    private ApplicationWrapper_Generic appWrapper;

    public ListFieldDOWrapper(IRecord record, IFieldDefinition fieldDef, IFieldDataObject fieldDO, OneToOneInstance oneToOneInstance, IInstance instance) {
	super(record, fieldDef, fieldDO, oneToOneInstance, instance);
	appWrapper = (ApplicationWrapper_Generic)record.getApplication();
    }

    @Override
    public IListItem[] getSelectedItems() {
	java.util.Vector selectedIDs = (java.util.Vector)getNativeValue();
	IListItem[] items;

	// No stored value yields an empty array; each ID is resolved through ListItemWrapper.findItem
	// in stored order.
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
	Vector selected = new Vector();
	// A null array gives an empty selection, clearing the field.
	for(int i = 0; listItems != null && i < listItems.length; i++)
	    selected.addElement(new java.lang.Integer(listItems[i].getID()));
	return setNativeValue(selected, callEvents);
    }

    @Override
    protected boolean setValue(Object value, boolean callEvents, boolean nativeValue) {
	boolean result;
	// Old value and dirty flag are captured first so either failure path can restore the field
	// exactly.
	Object oldValue = fieldDO.getNativeValue();
	boolean wasDirty = fieldDO.isDirty();
	if(nativeValue)
	    fieldDO.setNativeValue(value);
	else
	    fieldDO.setStringValue((String)value);
	// The new value is already in place when ON_FIELD_UPDATE_BEFORE runs, so handlers see it; a
	// false return restores the old value and, if the field was clean before, resets its old-value
	// tracking so it does not look dirty.
	if(callEvents && !appWrapper.onFieldEvent("ON_FIELD_UPDATE_BEFORE", getRecordID(), this, instance, true)) {
	    // last updating has been canceled
	    fieldDO.setNativeValue(oldValue);
	    if(!wasDirty)
		fieldDO.resetOldValues();
	    result = false;
	} else {
	    // An IllegalStateException from the checks below rolls the value back like a veto and is
	    // rethrown, so the AFTER event is not fired.
	    try {
		java.util.Vector newValue = (java.util.Vector)getNativeValue();
		// if native value has modified (selected items ids)
		if(!isSameValues((Vector)oldValue, newValue)) {
		    listFieldValueChanged();
		    updateRecordState();
		}
	    } catch(IllegalStateException ex) {
		// list field data object validation
		// cannot set entered selected value to behalf parent value
		fieldDO.setNativeValue(oldValue);
		if(!wasDirty)
		    fieldDO.resetOldValues();
		throw ex;
	    }

	    if(callEvents)
		appWrapper.onFieldEvent("ON_FIELD_UPDATE_AFTER", getRecordID(), this, instance, false);
	    // The controller is told the new value only while this application is current.
	    if(appWrapper.isCurrent())
		appWrapper.appController.recordValueChanged(getRecordID(), ((FieldDefinition)fieldDef).getFieldSO(), fieldDO.getNativeValue(), fieldDO.getStringValue());
	    result = true;
	}
	return result;
    }
    protected void listFieldValueChanged() {
	IListItem[] items = getSelectedItems();

	// instanceID stays 0 when the field has no instance.
	long instanceID = 0;
	if(instance != null)
	    instanceID = instance.getID();
	// validate this list field new value to behalf of parent
	if(items != null && items.length > 0 && items[0] != null && items[0].getParent() != null && fieldDef.getParentListFieldID() != -1 && items[0].getParent() != null) {
	    // verify parent field data object value
	    IDataObject parentFieldDO = getParentFieldDataObject();
	    // Only the first selected item is checked: with parent selection [7] and a first item
	    // whose parent is 7 the change passes; an empty parent selection, or a parent of 9,
	    // throws.
	    if(parentFieldDO instanceof IListFieldDO) {
		IListItem[] parentItems = ((IListFieldDO)parentFieldDO).getSelectedItems();
		if(parentItems == null || parentItems.length == 0)
		    throw new IllegalStateException("Unable to change '" + fieldDef.getName()
			+ "' list field value.\nThe '" + parentFieldDO.getFieldDefinition().getName()
			+ "' parent field value must be set first.");
		else if(parentItems[0].getID() != items[0].getParent().getID())
		    throw new IllegalStateException("Unable to change '" + fieldDef.getName()
			+ "' list field value.\nThe '" + parentFieldDO.getFieldDefinition().getName()
			+ "' parent field value is mismatched.");
	    }
	}
	// When the field definition lists child fields, the controller recomputes them from the new
	// IDs and text.
	Vector childFields = ((FieldDefinition)fieldDef).getChildFields();
	if (childFields != null && childFields.size() > 0) {
	    // update parent-child relation and update child list field value
	    MainContainer.getInstance().getApplicationController().listFieldValueChanged(appWrapper.getApplicationSO(),
		((RecordWrapper)record).getRecordSO(), ((FieldDefinition)fieldDef).getFieldSO(),
		instanceID, (Vector)getNativeValue(), getStringValue());
	}
    }
    protected IDataObject getParentFieldDataObject() {
	IDataObject object = null;
	int parentFieldID = fieldDef.getParentListFieldID();
	IFieldDefinition parentField = appWrapper.getFieldDefinition(parentFieldID);
	if(parentField != null) {
	    // A parent on a one-to-one screen is read from the record, and a parent on this field's
	    // own screen from the same instance; any other placement logs and returns null, which
	    // skips the parent check.
	    if(parentField.getScreenDefinition().getType() == IScreenDefinition.ONE_TO_ONE)
		// parent field lies on the record's main screen
		object = record.getFieldDataObject(parentFieldID, false);
	    else if(parentField.getScreenDefinition().getID() == fieldDef.getScreenDefinition().getID()) {
		if(getInstance() != null)
		    object = getInstance().getFieldDataObject(parentFieldID);
		else
		    Logger.fine("WARNING: List filed wrapper: unable to get parent data object: instance is null.");
	    } else
		Logger.fine("WARNING: List filed wrapper: unable to get parent data object: the case is not implementd.");
	}
	return object;
    }
    protected boolean isSameValues(Vector oldValues, Vector newValues) {
	boolean result = false;
	// Order is ignored: [3,5] and [5,3] match, and null matches an empty vector; sizes must agree,
	// then each old ID must occur in the new vector.
	if((oldValues == null || oldValues.size() == 0) && (newValues == null || newValues.size() == 0))
	    result = true;
	else if(oldValues != null && newValues != null && oldValues.size() == newValues.size()) {
	    // check for equal values
	    for(int i = 0; i < oldValues.size(); i++)
		if(!newValues.contains(oldValues.elementAt(i)))
		    return result;
	    result = true;
	}
	return result;
    }
}
