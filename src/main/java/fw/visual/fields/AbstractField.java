package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.action.IFieldWrapper;
import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.action.visual.Margins;
import fw.action.visual.Size;
import fw.controller.IFieldListener;
import fw.object.attribute.GenericAttribute;
import fw.object.fielddata.FieldDataObjectFactory;
import fw.object.fielddata.GenericDO;
import fw.object.structure.FieldSO;
import fw.theme.SystemTheme;
import fw.util.ApplicationConstants;
import fw.visual.IField;

/**
 * Base for visual fields. It holds the structure object, its build attributes and a data object
 * built from them. Subclasses supply _applyTheme for their own controls.
 */
public abstract class AbstractField implements IField {

  protected boolean dirty = false;

  protected FieldSO fieldSO;
  protected GenericAttribute attribute;
  
  protected GenericDO fieldDO;

  protected IFieldListener fieldListener;

  protected int colspan;

  protected IFieldWrapper fieldWrapper;
  protected IFieldLabel fieldLabel;

  protected IField leftField;
  protected IField rightField;
  protected IField nextField;
  protected IField prevField;

  protected boolean editStatus;

  protected Margins fieldMargins;
  protected Size buttonSize;
  
  protected boolean lockStatus;
  
  protected boolean initiator;

  public AbstractField(FieldSO fieldSO, IFieldListener listener) {
    this.fieldSO = fieldSO;
    this.attribute = fieldSO.getBuildProperties();
    // The data object type is chosen from the same type id and build properties the field was
    // built from.
    this.fieldDO = FieldDataObjectFactory.createObject(fieldSO.getTypeId(),fieldSO.getBuildProperties());
    this.fieldListener = listener;
    colspan = 1;

    // top-level separators span both columns
    if (fieldSO.getParentFieldId() == -1){
      // Only fields whose parent id is -1 get the wider span. The same type nested under a parent
      // keeps a colspan of 1.
      if (getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR) {
        colspan = 2;
      }
    }

    fieldMargins = attribute.getFieldMargins();
    // Null margins become zero margins, here and in setFieldMargins, so getFieldMargins never
    // returns null.
    if (fieldMargins == null) {
      fieldMargins = new Margins(0,0,0,0);
    }
    
    // No default is applied, so buttonSize stays null when the attribute has none.
    buttonSize = attribute.getButtonSize();
    
  }

  public int getColspan() {
    return colspan;
  }

  /**
   * Gets the fieldLabel attribute of this field
   * 
   * @return The fieldLabel value
   */
  public IFieldLabel getFieldLabel() {
    return fieldLabel;
  }

  /**
   * Gets the field structure object of this field
   * 
   * @return The fieldSO value
   */
  public FieldSO getFieldSO() {
    return fieldSO;
  }

  /**
   * Gets the fieldType attribute of this field
   * 
   * @return The fieldType value
   */
  public int getFieldType() {
    return fieldSO.getTypeId();
  }

  /**
   * Gets the ID attribute of this field
   * 
   * @return The ID value
   */
  public int getID() {
    return fieldSO.getId();
  }

  public IField getLeftField() {
    return leftField;
  }

  /**
   * Gets the name attribute of this field
   * 
   * @return The name value
   */
  public String getName() {
    return fieldSO.getLabel();
  }

  public IField getNextField() {
    return nextField;
  }

  public IField getPrevField() {
    return prevField;
  }

  public IField getRightField() {
    return rightField;
  }

  /**
   * Gets the tip attribute of this field
   * 
   * @return The tip value
   */
  public String getTip() {
    return fieldSO.getTip();
  }

  /**
   * Gets the wrapper attribute of this field
   * 
   * @return The wrapper value
   */
  public fw.action.IField getWrapper() {
    return fieldWrapper;
  }
  
  public void setWrapper(IFieldWrapper wrapper) {
    this.fieldWrapper = wrapper;
  }
  
  public boolean hasToolTip() {
    // Either a tip or a URL with non-whitespace text is enough. A blank tip with a URL still
    // counts as having a tooltip.
    return ((fieldSO.getTip() != null && fieldSO.getTip().trim().length() > 0) 
          || (fieldSO.getURL() != null && fieldSO.getURL().trim().length() > 0));
  }

  /**
   * Gets the dirty attribute of this field
   * 
   * @return The dirty value
   */
  public boolean isDirty() {
    return dirty;
  }

  public boolean isEnterOnce() {
    // Only data entry type 1 counts as enter-once. Type 0 is read-only, and any other value is
    // neither.
    return (attribute.getDataEntryType() == ApplicationConstants.FIELD_DATA_ENTRY_ONCE);
  }

  /**
   * Gets the hidden attribute of this field
   * 
   * @return The hidden value
   */
  public boolean isHidden() {
    return fieldSO.isHidden();
  }

  /**
   * Gets the locked attribute of this field
   * 
   * @return The locked value
   */
  public boolean isLocked() {
    return lockStatus;
  }

  /**
   * Gets the mandatory attribute of this field
   * 
   * @return The mandatory value
   */
  public boolean isMandatory() {
    return attribute.isMandatory();
  }

  /**
   * Gets the readOnly attribute of this field
   * 
   * @return The readOnly value
   */
  public boolean isReadOnly() {
    return (attribute.getDataEntryType() == ApplicationConstants.FIELD_DATA_ENTRY_NEVER);
  }

  public void setDirty(boolean dirty){
    this.dirty = dirty;
    // Clearing the flag also resets the data object's old values. Setting it to true leaves them
    // as they were.
    if (!dirty & fieldDO != null){
      fieldDO.resetOldValues();
    }
  }
  
  /**
   * Sets the fieldLabel attribute of this field
   * 
   * @param label
   *          The new fieldLabel value
   */
  public void setFieldLabel(IFieldLabel label) {
    this.fieldLabel = label;
  }
  
  public void setLeftField(IField leftsibling) {
    this.leftField = leftsibling;
  }
  
  /**
   * The flag is stored before updateState, so the subclass sees the new lock status when it
   * refreshes.
   */
  public void setLocked(boolean value) {
    this.lockStatus = value;
    updateState();
  }
  
  
  public void setNextField(IField nextfield) {
    this.nextField = nextfield;
  }

  public void setPrevField(IField prevField) {
    this.prevField = prevField;
  }

  public void setRightField(IField rightSibling) {
    this.rightField = rightSibling;
  }
  
  public boolean isInitiator() {
    return initiator;
  }

  public void setInitiator(boolean value) {
    this.initiator = value;
  }

  /**
   * Gets the editable attribute of this field
   * 
   * @return The editable value
   */
  public boolean isEditable() {
    return editStatus;
  }

  /**
   * Sets the editable attribute of this field
   * 
   * @param state
   *          The new editable value
   */
  public void setEditable(boolean state) {
    // The flag is stored before updateState, so the subclass sees the new edit status when it
    // refreshes.
    this.editStatus = state;
    updateState();
  }
  
  public GenericDO getFieldDO() {
    return fieldDO;
  }

  public boolean isSame() {
    return (attribute.getDefaultValue() == ApplicationConstants.FIELD_DEFAULT_VALUE_SAME);  
  }

  public Margins getFieldMargins() {
    return this.fieldMargins;
  }

  public void setFieldMargins(Margins margins) {
    if (margins == null) {
      fieldMargins = new Margins(0,0,0,0);
    } else {
      fieldMargins = margins;
    }
  }
  
  public Size getButtonSize() {
    return buttonSize;
  }

  public void setButtonSize(Size size) {
    this.buttonSize = size;
  }
  
  /**
   * Checks run in priority order: type 5, then read-only, then mandatory. A read-only mandatory
   * field gets the read-only font.
   */
  protected Font getThemeLabelFont() {
    Font labelFont = SystemTheme.font_label;
    if (getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR) {
      labelFont = SystemTheme.font_separator;
    } else if (isReadOnly()) {
      labelFont = SystemTheme.font_labelReadOnly;
    } else if (isMandatory()) {
      labelFont = SystemTheme.font_labelMandatory;
    }
    return labelFont;
  }

  
  /**
   * Type 13 is checked last, so a read-only or mandatory type 13 field gets the read-only or
   * mandatory colour instead of the grid colour.
   */
  protected Color getThemeLabelColor() {
    Color labelColor = SystemTheme.color_label;
    if (getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR) {
      labelColor = SystemTheme.color_separator;
    } else if (isReadOnly()) {
      labelColor = SystemTheme.color_labelReadOnly;
    } else if (isMandatory()) {
      labelColor = SystemTheme.color_labelMandatory;
    } else if (getFieldType() == ApplicationConstants.FIELD_TYPE_GRID) {
      labelColor = SystemTheme.color_labelGrid;
    }
    return labelColor;
  }

  protected Font getThemeValueFieldFont() {
    Font valueFont = SystemTheme.font_value;
    if (getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR) {
      valueFont = SystemTheme.font_separator;
    } else if (isReadOnly()) {
      valueFont = SystemTheme.font_valueReadOnly;
    } else if (isMandatory()) {
      valueFont = SystemTheme.font_valueMandatory;
    } else if (getFieldType() == ApplicationConstants.FIELD_TYPE_GRID) {
      // Value text of a type 13 field uses the grid label font.
      valueFont = SystemTheme.font_labelGrid;
    }
    return valueFont;
  }

  /**
   * This method has no type 13 branch, so those fields fall through to the default, read-only or
   * mandatory colour.
   */
  protected Color getThemeValueFieldColor() {
    Color color = SystemTheme.color_value;
    if (getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR) {
      color = SystemTheme.color_separator;
    } else if (isReadOnly()) {
      color = SystemTheme.color_valueReadOnly;
    } else if (isMandatory()) {
      color = SystemTheme.color_valueMandatory;
    }
    return color;
  }


  /**
   * The label is themed only when one is set. _applyTheme always runs after it.
   */
  public void applyTheme() {
  
    if (fieldLabel != null) {
      fieldLabel.setFont(getThemeLabelFont());
      fieldLabel.setForeground(getThemeLabelColor());
    }
    
    _applyTheme();
    
  }

  protected Color getThemeLabelBackgroundColor(){
    Color labelColor = SystemTheme.bgcolor_label;
    if (getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR) {
       labelColor = SystemTheme.bgcolor_separator;
    } else if (isReadOnly()) {
       labelColor = SystemTheme.bgcolor_labelReadOnly;
    } else if (isMandatory()) {
       labelColor = SystemTheme.bgcolor_labelMandatory;
    } else if (getFieldType() == ApplicationConstants.FIELD_TYPE_GRID) {
      labelColor = SystemTheme.bgcolor_labelGrid;
    }
    return labelColor;
   }
 
   protected Color getThemeValueFieldBackgroundColor(){
    Color color = SystemTheme.bgcolor_value;
    if (getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR) {
     color = SystemTheme.bgcolor_separator;
    } else if (isReadOnly() | !isEditable() | isLocked()) {
     color = SystemTheme.bgcolor_valueReadOnly;
    } else if (isMandatory()) {
     color = SystemTheme.bgcolor_valueMandatory;
    }
    return color;
   }
 
   protected abstract void _applyTheme();

}
