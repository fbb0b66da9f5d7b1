package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.visual.Field_Logic;

/**
 * A button field keeps only a Boolean pushed flag in its data object, not display text.
 */
public abstract class ButtonField_Generic extends Field_Logic {
  
  protected boolean _buttonPushed;

  public ButtonField_Generic(FieldSO field, IFieldListener listener, IFieldLabel fieldLabel) {
    super(field, listener, fieldLabel);
    build();
  }

  protected abstract void _refreshButton();

/**
 * button field does not display data in a control but only generates a request
 * to update the data object
 */
@Override
protected void fieldValueChanged() {
  // A null native value is treated as not pushed.
  Boolean value = (Boolean)fieldDO.getNativeValue();
  if (value == null) {
    _buttonPushed = false;
  } else {
    _buttonPushed = value.booleanValue();
  }
  _refreshButton();
}

/**
 * button field does not display data in a control but only generates a request
 * to update the data object
 */
@Override
protected void collectFieldData() {
  fieldDO.setNativeValue(new Boolean(_buttonPushed));
}

  public void setNoteButtonIcon(String s) {
  }

  public void setNoteButtonEnabled(boolean flag) {
  }

  public void updateState() {
  }

  protected void buttonActionPerformed() {
  
    // If the before hook returns false, nothing changes. Otherwise the field is marked dirty, then
    // the pushed flag and button refresh happen before updateFieldValue, and the after hook runs
    // last.
    if ( onFieldButtonBefore() ) {
      setDirty(true);
      _buttonPushed = true;
      _refreshButton();
      updateFieldValue();
      onFieldButtonAfter();
    }
    
  }
  @Override
  public String validateFieldData() {
    return null;
  }

    public boolean isEmpty() {
      return fieldDO.isEmpty();
    }

    public void invokeDefaultFieldAction() {
      buttonActionPerformed();
    }
  
}
