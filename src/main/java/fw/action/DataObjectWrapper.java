/*
 * Wraps one field's data object with its definition, owning record, optional one-to-one instance
 * and optional instance, and exposes values, notes and verification. Every value write goes
 * through setValue, which verifies, stores, fires before and after field update events on the
 * owning application wrapper, and rolls back when the before event refuses. It then notifies the
 * current application's controller about record-level fields and registers the change with the
 * record. Notes live on the one-to-one instance and are absent without one.
 */
package fw.action;

import fw.object.container.OneToOneInstance;
import fw.object.fielddata.IFieldDataObject;
import fw.util.Logger;

public class DataObjectWrapper implements IDataObject
{

  protected IFieldDataObject fieldDO;
  protected IFieldDefinition fieldDef;
  protected IRecord record;
  protected OneToOneInstance oneToOneInstance;
  protected IInstance instance;
  protected ApplicationWrapper_Generic appWrapper;

  public DataObjectWrapper(IRecord record, IFieldDefinition fieldDef, IFieldDataObject fieldDO, OneToOneInstance oneToOneInstance, IInstance instance)
  {
    this.fieldDO = fieldDO;
    this.fieldDef = fieldDef;
    this.record = record;
    this.oneToOneInstance = oneToOneInstance;
    this.instance = instance;
    // The record must not be null; its application is cast to ApplicationWrapper_Generic for
    // events and controller access.
    this.appWrapper = (ApplicationWrapper_Generic)record.getApplication();
  }

  public Object getNativeValue()
  {
    return fieldDO.getNativeValue();
  }

  public Object getOldNativeValue(){
    return fieldDO.getOldNativeValue();
  }

  public String getOldStringValue(){
    return fieldDO.getOldStringValue();
  }

  public String getStringValue(){
    return fieldDO.getStringValue();
  }

  public boolean isDirty(){
    return fieldDO.isDirty();
  }

  public boolean setNativeValue(Object nativeValue, boolean invokeEvent){
    return setValue(nativeValue, invokeEvent, true);
  }

  protected boolean setValue(Object value, boolean invokeEvent, boolean isNative){
    // verify returns null for a valid value; any message rejects the write, which only logs a
    // warning with the field name, backend ID and value and returns false.
    boolean verifyOK = ((isNative)?verify(value):verify(((String)value)))==null?true:false;

    boolean result;
    if (verifyOK) {
      // The old value and dirty flag are captured before writing so a refused before event can
      // restore them; the restore uses setNativeValue even when a string was written.
      Object oldValue = fieldDO.getNativeValue();
      boolean wasDirty = fieldDO.isDirty();
      if (isNative)
        fieldDO.setNativeValue(value);
      else
        fieldDO.setStringValue(((String)value));

      if (invokeEvent && !appWrapper.onFieldEvent("ON_FIELD_UPDATE_BEFORE", record.getID(), this, instance, true)){
        fieldDO.setNativeValue(oldValue);
        // Resetting the old values keeps a field that was clean before the write from looking
        // changed after the rollback.
        if (!wasDirty)
          fieldDO.resetOldValues();
        result = false;
      }
      else {
        if (invokeEvent)
          appWrapper.onFieldEvent("ON_FIELD_UPDATE_AFTER", record.getID(), this, instance, false);
        // Only the current application's controller is told, and only for record-level fields;
        // instance fields are skipped.
        if (appWrapper.isCurrent() && instance==null){
          // notify the controller of the current application about the new value
          appWrapper.appController.recordValueChanged(record.getID(), ((FieldDefinition)fieldDef).getFieldSO(), fieldDO.getNativeValue(), fieldDO.getStringValue());
        }
        updateRecordState();
        result = true;
      }
    }
    else{
      StringBuffer message = new StringBuffer();
      message.append("Attempted to set incorrect value for field: ").append(getFieldDefinition().getName()).append("[").append(getFieldDefinition().getBackendID()).append("]").append(", value: ").append(value);
            
      Logger.warning(message.toString());
      result = false;
    }
    return result;
  }

  public boolean setNativeValue(Object value) {
    return setNativeValue(value, true);
  }

  public boolean setStringValue(String value, boolean invokeEvent){
    return setValue(value, invokeEvent, false);
  }

  public boolean setStringValue(String value){
    return setStringValue(value, true);
  }

  public IFieldDefinition getFieldDefinition()
  {
    return fieldDef;
  }

  /**
   * Returns null without a one-to-one instance; setNote then ignores the note.
   */
  public String getNote()
  {
    String str = null;
    if (oneToOneInstance!=null)
    {
      str = oneToOneInstance.getNote(fieldDef.getID());
    }
    return str;
  }

  public void setNote(String note)
  {
    if (oneToOneInstance!=null)
      oneToOneInstance.setNote(fieldDef.getID(), note);
  }

  public boolean isEmpty()
  {
    return fieldDO.isEmpty();
  }

  public String verify()
  {
    return fieldDO.verify();
  }

  public String verify(String stringValue) {
    return fieldDO.verify(stringValue);
  }

  public String verify(Object nativeValue) {
    return fieldDO.verify(nativeValue);
  }

  /**
   * Clearing is a native write of null, so it passes through verification and fires the update
   * events.
   */
  public void clear()
  {
    this.setNativeValue(null);
  }

  protected IFieldDataObject getFieldDO()
  {
    return fieldDO;
  }

  public long getRecordID()
  {
    return record.getID();
  }

  public IRecord getRecord()
  {
    return record;
  }

  public IInstance getInstance()
  {
    return instance;
  }

  public void setDirty(boolean dirty){
    // Forces the dirty flag regardless of whether the value changed.
    fieldDO.setForceDirty(dirty);
  }

  protected void updateRecordState() {
    // Only a dirty value is registered with the record's change tracking; the cast expects the
    // record to be a RecordWrapper.
    if (fieldDO!=null && fieldDO.isDirty() && record!=null) {
      ((RecordWrapper)record).updateFieldChanges(fieldDef.getID(), false);
    }
  }
}
