/*
 * Wraps one many-to-one instance of a record for scripting code, handing out field data objects
 * and running the open, close and save flows. getFieldDataObject uses the live panel field when
 * the record is current and its screen shows this instance. Otherwise it reuses or builds a
 * wrapper over the instance's stored field data. Every object handed out is cached in
 * dataObjectsRequested, and isChanged and updateChanges read only that cache. save calls
 * updateChanges(true) before saving the record.
 */
package fw.action;

import fw.controller.IApplicationController;
import fw.object.container.ManyToOneInstance;
import fw.object.fielddata.IFieldDataObject;

import java.util.Vector;

public class InstanceWrapper implements IInstance {
    /**
     * Every data object returned by getFieldDataObject, including live panel fields; isChanged and
     * updateChanges scan it, and updateChanges(true) empties it.
     */
    protected Vector dataObjectsRequested = new Vector();
    protected boolean opened = false;
    protected ManyToOneInstance manyToOneInst;
    protected int screenID;
    protected RecordWrapper record;
    protected ApplicationWrapper_Generic appWrapper;

    public InstanceWrapper(RecordWrapper record, ManyToOneInstance manyToOneInst) {
	this.manyToOneInst = manyToOneInst;
	// The screen is the instance's source screen; it is fixed here and used for panel lookup,
	// event calls and equals.
	this.screenID = manyToOneInst.getSourceId();
	this.record = record;
	this.appWrapper = record.getApplicationWrapper();
    }
    @Override
    public IDataObject getFieldDataObject(int fieldID) {
	IDataObject dataObject = null;
	// The panel is consulted only for the current record, and its field is used only when the
	// panel is showing this very instance, so reads and edits go through the visible control.
	if(record.isCurrent()) {
	    IDataPanel dataPanel = Framework.getInstance().findDataPanel(screenID);
	    if(dataPanel != null) {
		IInstance currInstance = dataPanel.getCurrentInstance();
		if(currInstance != null && currInstance.getID() == this.getID())
		    dataObject = dataPanel.getField(fieldID);
	    }
	}
	FieldDefinition fieldDef = (FieldDefinition)appWrapper.getFieldDefinition(fieldID);
	if(dataObject == null) {
	    for (int i=0;i<dataObjectsRequested.size();i++) {
		dataObject = (IDataObject)dataObjectsRequested.get(i);
		// Panel fields are cached too, but are skipped here so that a visual field from an earlier
		// panel lookup is never returned from the cache.
		if(! (dataObject instanceof IField) && dataObject.getFieldDefinition().getID() == fieldID) {
		    return dataObject;
		}
	    }
	    if(fieldDef.getType() == IFieldDefinition.MANY) {
//		MANY FIELD type
		dataObject = new ManyFieldDataObjectWrapper(record, fieldDef, this);
	    } else {
		//ONE FIELD type
		IFieldDataObject fieldDataObject = manyToOneInst.getFieldDataObject(fieldID);
		// A field never set has no stored data object; writing a null value makes the instance
		// create one, which is then read back before a wrapper is built.
		if(fieldDataObject == null) {
		    // set default null value for appropriate FieldDataObject construction
		    manyToOneInst.setFieldValue(fieldDef.getFieldSO(), null, null);
		    fieldDataObject = manyToOneInst.getFieldDataObject(fieldID);
		}
		if(fieldDef.getType() == IFieldDefinition.LIST) {
		    dataObject = new ListFieldDOWrapper(record, fieldDef, fieldDataObject, manyToOneInst, this);
		} else if(fieldDef.getType() == IFieldDefinition.FILE) {
		    dataObject = new FileFieldDOWrapper(record, fieldDef, fieldDataObject, manyToOneInst, this);
		} else
		    if(fieldDef.getType() == IFieldDefinition.SKETCH) {
			    dataObject = new SketchFieldDOWrapper(record, fieldDef, fieldDataObject, manyToOneInst, this);
		} else
		    if(fieldDef.getType() == IFieldDefinition.SIGNATURE) {
			    dataObject = new SignatureFieldDOWrapper(record, fieldDef, fieldDataObject, manyToOneInst, this);
		} else
		{
		    if(fieldDef.getType() == IFieldDefinition.GPS) {
			dataObject = new GPSDataObjectWrapper(record, this, fieldDef);
		    } else {
			dataObject = new DataObjectWrapper(record, fieldDef, fieldDataObject, manyToOneInst, this);
		    }
		}
	    }
	}
	// contains relies on the wrappers' equals, so a wrapper is stored once even when it is
	// requested again.
	if(dataObject != null && !dataObjectsRequested.contains(dataObject))
		dataObjectsRequested.addElement(dataObject);
	return dataObject;
    }
    @Override
    public long getID() {
	return manyToOneInst.getInstanceId();
    }
    @Override
    public long getRecordID() {
	return record.getID();
    }
    @Override
    public int getScreenID() {
	return this.screenID;
    }
    /**
     * Only cached objects are checked, so a field that was never requested counts as unchanged.
     */
    public boolean isChanged() {
	boolean result = false;
	for (int i=0;i<dataObjectsRequested.size();i++) {
	    if(((IDataObject)dataObjectsRequested.elementAt(i)).isDirty()) {
		result = true;
		break;
	    }
	}
	return result;
    }
    public boolean updateChanges(boolean clear) {
	// The instance is written into the record, and listeners get INSTANCE_CHANGED with the parent
	// instance ID, only when some cached object is dirty.
	if(isChanged()) {
	    record.getRecordSO().updateManyInstance(manyToOneInst);
	    appWrapper.getController().notifyControllers(IApplicationController.INSTANCE_CHANGED, screenID, manyToOneInst.getManyToOneSO().getParentInstanceID(), manyToOneInst, this);
	}
	// Nested many fields flush their own instances; the first failure returns false at once,
	// leaving the cache uncleared even when clear is true.
	for(int i = 0; i<dataObjectsRequested.size();i++) {
	    IDataObject dataObject = (IDataObject)dataObjectsRequested.elementAt(i);
	    if(dataObject instanceof ManyFieldWrapper_Generic) {
		if(! ((ManyFieldWrapper_Generic)dataObject).updateInstancesChanges(clear))
		    return false;
	    }
	    else if(dataObject instanceof IGPSFieldDOWrapper) {
		// GPS wrappers are pushed separately from the instance data, and only when dirty.
		if(dataObject.isDirty()) {
		    ((IGPSFieldDOWrapper)dataObject).updateChanges();
		}
	    }
	}
	if(clear)
	    dataObjectsRequested.removeAllElements();
	return true;
    }
    @Override
    public boolean closeInstance() {
	boolean result = false;

	IDataPanel panel = null;
	// When the record is not current the panel stays null and the event handlers receive null.
	if(record.isCurrent())
	    panel = Framework.getInstance().findDataPanel(screenID);

	// Screen close events run before the instance close veto is asked, so a veto at
	// ON_INSTANCE_CLOSE_BEFORE returns false with opened left true after the screen events have
	// already run.
	if(closeScreen(panel)) {
	    if(appWrapper.onInstanceEvent("ON_INSTANCE_CLOSE_BEFORE", true, record.getID(), screenID, panel, this)) {
		appWrapper.onInstanceEvent("ON_INSTANCE_CLOSE_AFTER", false, record.getID(), screenID, panel, this);
		setOpened(false);
		result = true;
	    }
	}
	return result;
    }
    @Override
    public boolean isOpened() {
	return opened;
    }

    @Override
    public boolean openInstance() {
	boolean result = false;
	IDataPanel panel = null;
	if(record.isCurrent())
	    panel = Framework.getInstance().findDataPanel(screenID);

	// Opening runs in the reverse nesting of closing: the instance BEFORE veto, then the screen
	// BEFORE/AFTER pair, then the instance AFTER event; any veto leaves opened unchanged.
	if(appWrapper.onInstanceEvent("ON_INSTANCE_OPEN_BEFORE", true, record.getID(), screenID, panel, this)) {
	    if(openScreen(panel)) {
		appWrapper.onInstanceEvent("ON_INSTANCE_OPEN_AFTER", false, record.getID(), screenID, panel, this);
		setOpened(true);
		result = true;
	    }
	}
	return result;
    }
    protected boolean openScreen() {
	IDataPanel panel = null;
	if(record.isCurrent())
	    panel = Framework.getInstance().findDataPanel(screenID);
	return openScreen(panel);
    }
    protected boolean openScreen(IDataPanel panel) {
	boolean result = true;
	// A false return from the BEFORE handler vetoes the step, and the AFTER event is then not
	// fired.
	if(!appWrapper.onInstanceEvent("ON_SCREEN_OPEN_BEFORE", true, record.getID(), screenID, panel, this))
	    result = false;
	else
	    appWrapper.onInstanceEvent("ON_SCREEN_OPEN_AFTER", false, record.getID(), screenID, panel, this);
	return result;
    }
    protected boolean closeScreen() {
	IDataPanel panel = null;
	if(record.isCurrent())
	    panel = Framework.getInstance().findDataPanel(screenID);
	return closeScreen(panel);
    }
    protected boolean closeScreen(IDataPanel panel) {
	boolean result = true;
	if(!appWrapper.onInstanceEvent("ON_SCREEN_CLOSE_BEFORE", true, record.getID(), screenID, panel, this))
	    result = false;
	else
	    appWrapper.onInstanceEvent("ON_SCREEN_CLOSE_AFTER", false, record.getID(), screenID, panel, this);
	return result;
    }
    public void setOpened(boolean opened) {
	this.opened = opened;
    }
    public ManyToOneInstance getManyToOneInstance() {
	return manyToOneInst;
    }

    @Override
    public int getState() {
	return manyToOneInst.getManyToOneSO().getChangeState();
    }
    @Override
    public boolean save() {
	// The record is saved only when every nested flush succeeded; the cache is cleared on success.
	boolean success = updateChanges(true);
	if(success)
	    record.saveSO(true);
	return success;
    }
    @Override
    public IDataObject getFieldDataObject(String fieldID) {
	int fID = appWrapper.getInternalFieldID(fieldID);
	return getFieldDataObject(fID);
    }
    @Override
    public String getScreenBackendID() {
	IScreenDefinition screenDef = appWrapper.getScreenDefinition(screenID);
	return screenDef != null ? screenDef.getBackendID() : null;
    }
    @Override
    public String toString() {
	return new StringBuffer().append("Instance [id=").append(getID()).append("]").toString();
    }
    @Override
    public int hashCode() {
	// Folds the 64-bit ID into an int by XOR of its high and low halves, e.g. ID 0x100000002 gives
	// 1 ^ 2 = 3. Only the ID is hashed, which agrees with equals because equal wrappers share an
	// ID.
	return (int) (getID()^(getID() >>> 32));
    }
    @Override
    public boolean equals(Object obj) {
	boolean result = false;
	if(obj instanceof InstanceWrapper) {
	    // Two wrappers are equal when instance, record and screen IDs all match, even if they are
	    // distinct objects.
	    if(getID() == ((InstanceWrapper)obj).getID() && getRecordID() == ((InstanceWrapper)obj).getRecordID() 
		&& getScreenID() == ((InstanceWrapper)obj).getScreenID())
		    result = true;
	    else
		result = false;
	}
	return result;
    }
}
