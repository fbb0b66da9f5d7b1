package fw.action;

/**
 * Abstract class of actions called from a field
 *
 */
public abstract class ActionFieldClass extends ActionClass
{
  /**
   * Data object which this action works on
   */
  protected IDataObject fieldDataObject;

  /**
   * Field which this action works on, if the data object is a field
   */
  protected IField field;

  /**
   * current instance
   **/
  protected IInstance instance;


  /** 
   * Returns the current field( depending which field generated the event )
   * @return the current field( depending which field generated the event )
   */
  public IField getField() { return field; }

  /**
   * Set the applicable data object for execution
   * @param fieldDataObject the new data object
   */
  public void setFieldDataObject(IDataObject fieldDataObject) {
      // Every value accessor below delegates to this object, so it must be set before they are
      // called. ActionManager sets it before execute().
      this.fieldDataObject = fieldDataObject;
      // field is only set for IField data objects. On any other data object, field keeps its
      // earlier value, which is null on a freshly created action.
      if(fieldDataObject instanceof IField)
      	this.field = (IField) fieldDataObject;
  }

  /**
   * Returns the field definition of the data object
   */
  public IFieldDefinition getFieldDefinition()
  {
      // Throws NullPointerException if no data object has been set.
      return fieldDataObject.getFieldDefinition();
  } 


  /**
   * Set String value of the field.
   * @param newStringValue String value in display or string format to set
   */
  public void setStringValue(final String newStringValue) {
      // Passes false as the second argument, as setObjectValue does.
      fieldDataObject.setStringValue(newStringValue, false);
  }


  /**
   * Returns value in String display format
   * @return the value in String display format
   */
  public String getStringValue() {
      return fieldDataObject.getStringValue();
  }

  /**
   * Set object representation value
   * @param newObjectValue native object type value to set
   */
  public void setObjectValue(final Object newObjectValue) {
      fieldDataObject.setNativeValue(newObjectValue, false);
  }

  /**
   * Returns object representation value
   * @return object representation value
   */
  public Object getObjectValue() {
      return fieldDataObject.getNativeValue();
  }

  /** 
   * Set current instance
   * @param instance the new instance 
   */
  public void setInstance(IInstance instance) { this.instance = instance; }

  /**
   * Returns current instance
   * @return the current instance
   */
  public IInstance getInstance() { return instance; } 

}
