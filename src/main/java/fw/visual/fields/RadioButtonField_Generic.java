package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.structure.FieldSO;
import fw.visual.Field_Logic;

public abstract class RadioButtonField_Generic extends Field_Logic
{
  protected boolean displayOnSeparateLines = false;
  protected boolean displayOnOneLine = false;

  //this array contains the rb values of the record for this field
  protected String[] _radioButtonValues;
  protected String[] labels;

  public RadioButtonField_Generic(FieldSO field,
                                  IFieldListener listener,
                                  int currentLang,
                                  IFieldLabel fieldLabel)
  {
    super(field, listener, fieldLabel);

    //get the 'build info' for this field (its attribute)
    CheckboxAttribute71 attribute = (CheckboxAttribute71)fieldSO.getBuildProperties();

    //set current language
    attribute.setCurrentLanguage(currentLang);

    //set the language values for the rb's for this field at this moment
    _radioButtonValues = attribute.getValue();

    //set the labels for the rb's for this field at this moment
    labels = attribute.getLabel();

    //find out whether to display each radio button on seperate lines
    displayOnSeparateLines = attribute.isDisplayOnSeparateLines();

    //find out whether to display the buttons on one line
    displayOnOneLine = attribute.isDisplayOnOneLine();

    // build() runs only after the values, labels and layout flags are set.
    build();
    updateNoteButton();
  }

  // -----------
  // Field_Logic methods
  // -----------

  // this method is called by Field_Logic when the data is changed, and the object needs to display the new values
  protected void fieldValueChanged()
  {
    int newVal;

    //get the status of the rb's in the record
    if(fieldDO.getNativeValue() != null)
    {
      // The native value is an int array, and only element 0, the selected index, is used.
      newVal = ((int []) fieldDO.getNativeValue())[0];
    }
    else
    {
      // -1 means no button is selected.
      newVal = -1;
    }

    //set the rb's in the field
    setFieldValue(newVal);
  }

  //collects the data and saves it into the field object
  protected void collectFieldData()
  {
    int [] val = new int[1];
    val[0] = -1;

    int [] oldVal = (int[]) fieldDO.getNativeValue();

    //get the status of the rb's in the field
    val[0] = getFieldValue();

    //now check and see whether value in the record field is the same as the value in the field
    if( (oldVal == null && val[0] != -1 )||
        (oldVal != null && oldVal[0] != val[0]) )
    {
      //the data values aren't the same, update the record field
      setDirty(true);
      fieldDO.setNativeValue(val);
    }
  }

  // returns true if the rb's for this field are to be displayed on separate lines
  public boolean isDisplayOnSeparateLines()
  {
    return displayOnSeparateLines;
  }

  // returns true if the rb's for this field are to be displayed on one line
  public boolean isDisplayOnOneLine()
  {
    return displayOnOneLine;
  }

  //returns the selected value of the field
  protected abstract int getFieldValue();

  //sets the field values
  protected abstract void setFieldValue(int val);

}
