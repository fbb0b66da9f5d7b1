package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.structure.FieldSO;
import fw.util.Logger;
import fw.visual.Field_Logic;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

/**
 * Base for checkbox fields. Values and labels come from the checkbox attribute in the current
 * language.
 */
public abstract class CheckboxField_Generic extends Field_Logic {

  protected boolean displayOnSeparateLines = false;

  protected boolean displayOnOneLine = false;


  protected String[] _checkboxValues; // checkbox values

protected String[] labels; // checkbox labels, for multilanguage issues

public CheckboxField_Generic(FieldSO fieldSO, IFieldListener fieldListener, int currentLang, IFieldLabel fieldLabel) {
    super(fieldSO, fieldListener, fieldLabel);
 
    // The build properties must be a CheckboxAttribute71, or the cast throws ClassCastException.
    CheckboxAttribute71 attribute = (CheckboxAttribute71)fieldSO.getBuildProperties();
   
    Logger.finest("CheckboxField_Generic(): building checkbox, " +
                  "currentLang: " + currentLang);
    
    // The language is set first, so values and labels are read after it.
    attribute.setCurrentLanguage(currentLang);
    
    this._checkboxValues = attribute.getValue();
    this.labels = attribute.getLabel();
    this.displayOnSeparateLines = attribute.isDisplayOnSeparateLines();
    this.displayOnOneLine = attribute.isDisplayOnOneLine();
   
    build();
   
    updateNoteButton();
}

  /**
   * Handles a click on a checkbox: restores the displayed value if the
   * button-before hook vetoes, otherwise updates the field value.
   * 
   * @param ae
   *          The action event
   */
  protected void checkbox_actionPerformed(ActionEvent ae) {
 
  // On a veto, fieldValueChanged redisplays the stored value, which undoes the click. Here the
  // after hook runs before updateFieldValue.
  if ( !onFieldButtonBefore() ){
    fieldValueChanged();
  } else {
    onFieldButtonAfter();
    updateFieldValue();
  }
  
  }

  protected abstract void initVisual();

  /**
   * Returns the indexes whose non-empty label equals the value at the same position
   * 
   * @param values
   *          Values to compare with the labels
   * @return The matching indexes
   */
  protected int[] getSelectedIndexes(String[] values) {
    
      Vector<Integer> v = new Vector<>();
      int i;
      // values must be at least as long as labels. Blank labels are skipped. Example: labels
      // {"A","","C"} and values {"A","B","X"} give {0}.
      for (i = 0; i < labels.length; i++) {
        if (labels[i] != null && labels[i].trim().length() > 0) {
          if (labels[i].compareTo(values[i]) == 0) {
            v.addElement(new Integer(i));
          }
        }
      }
      int[] indexes_temp = new int[v.size()];
      for (i = 0; i < indexes_temp.length; i++) {
        indexes_temp[i] = (v.elementAt(i)).intValue();
      }
      return indexes_temp;
 
  } 
  
  /**
   * Gets displayOnSeparateLines
   * 
   * @return
   */
  public boolean isDisplayOnSeparateLines() {
    return displayOnSeparateLines;
  }

  /**
   * Gets displayOnOneLine
   * 
   * @return
   */
  public boolean isDisplayOnOneLine() {
    return displayOnOneLine;
  }
  
  /*********************************************************************************************************************************************
   * Returns true if the old value is equals to the new value
   * <p>
   *
   * @param oldValue Current value of the field
   * @param newValue Proposed value
   * @return true if both are empty or hold the same values
   * 
   *******************************************************************************************************************************************/
  protected static boolean isSame(int[] oldValue, int[] newValue) {
    boolean ret = false;
    // Null, zero length, or -1 in the first slot all count as empty. So {-1,3} is empty, and {}
    // equals null.
    boolean oldIsEmpty = oldValue == null || oldValue.length == 0 || oldValue[0] == -1; 
    boolean newIsEmpty = newValue == null || newValue.length == 0 || newValue[0] == -1;
      
    if (newIsEmpty && oldIsEmpty) {
      ret = true;
    }
    else if (!newIsEmpty && !oldIsEmpty && oldValue.length == newValue.length) {
      ret = true;
      for (int x = 0; x < newValue.length; x++) {
        if (!containsValue(oldValue, newValue[x])) {
          ret = false;
          break;
        }
      }
    }
    return ret;		
  }
  
  /*********************************************************************************************************************************************
   * Check if the value is contained in the Integer array
   * <p>
   * @param values   Set of values
   * @param value   Input value
   * @return TRUE value is in array
   *******************************************************************************************************************************************/
  protected static boolean containsValue(int[] values, int value) {
    boolean ret = false;
    // A null array contains nothing, so the result is false.
    for (int j = 0; values != null && j < values.length; j++) {
      if (values[j] == value) {
        ret = true;
        break;
      }
    }
    return ret;
  }
  
  /*********************************************************************************************************************************************
   * Converts from List<Integer> to int[]
   * <p>
   *
   * @param list Input list
   * @return  Array
   *
   *******************************************************************************************************************************************/
  protected static int[] listToIntArray(List list) {
    int[] values = null;
    // A null or empty list gives an empty array, never null. Elements that are not Integer stay 0.
    if (list != null && list.size() != 0) {
      values = new int[list.size()];
      for (int i = 0; i < list.size(); i++) {
        Object obj = list.get(i);
        if (obj instanceof Integer) {
          values[i] = ((Integer)obj).intValue();
        }
      }
    } else {
      values = new int[0];
    }
    return values;
  }
  

}
