package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.util.NumberUtils;

import java.math.BigInteger;

/**
 * Number field with plus and minus buttons that step by the increment, kept inside the range when
 * one is set.
 */
public abstract class CounterField_Generic extends NumberField_Generic {

  protected final String PLUS;

  protected final String MINUS;

  public CounterField_Generic(FieldSO fieldSO, IFieldListener listener, IFieldLabel fieldLabel) {
    super(fieldSO, listener,fieldLabel);
    PLUS = "up";
    MINUS = "down";
    
    build();
    
    updateNoteButton();
  }

  public abstract String getFieldText();

  public abstract void setFieldText(String value);


  /**
   * Handles a press of the plus button
   */
  protected void plusButton_actionPerformed() {

    if ( onFieldButtonBefore() ) {
    
      // Only the plus button seeds an empty value, so the first press lands on the minimum.
      setDefaultToMIN();
 
      this.increment();

      onFieldButtonAfter();
      updateState();

    }
        
  }

  /**
   * If the field has no value yet, sets it one increment below the minimum
   * (or to the minimum when it is zero) so that the next increment lands on it.
   */
  protected void setDefaultToMIN() {

      // Example for integer type 0 with min 10 and increment 2: the value becomes 8, and the
      // increment then gives 10. With min 0 the value is set to 0 itself.
      if (_value == null && _min != null && _attribute.getDefaultValue() == ApplicationConstants.FIELD_DEFAULT_VALUE_NONE) {
        if (_min.intValue() == 0) {
          _value = _min;
        } else if (_attribute.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_INT) {
          _value = new Integer(_min.intValue() - (int)_increment);
        } else if (_attribute.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT) {
          // The increment is truncated to long before it is subtracted from the BigInteger
          // minimum.
          BigInteger bigInteger = new BigInteger(String.valueOf((long)_increment));
          _value = new BigInteger(((BigInteger)_min).subtract(bigInteger).toString()); 
        } else {
          _value = new Double(_min.doubleValue() - _increment);
        }
              
      }
  }
  
  /**
   * Handles a press of the minus button
   */
  protected void minusButton_actionPerformed() {

    if ( onFieldButtonBefore() ) {
      this.decrement();
      onFieldButtonAfter();
      updateState();
    }
      
  }

  /**
   * Increments the value if the result stays in range
   */
  protected void increment() {

    Number value = NumberUtils.increment(_value, _increment, _numericType);
    // A result outside the range is discarded, leaving value, text and dirty state unchanged.
    // Without a range, any result is kept.
    if (!hasRange() || NumberUtils.inRange(value, _min, _max)) {
      this._value = value;
      setFieldText(_value);
      setDirty(true);
      updateFieldValue();
    }
  }
  
  protected void setFieldText(Number value) {
    String strValue = "";
    if (value != null) {
      // Integer and BigInteger values are shown as plain strings. Others go through _format, and
      // null shows as empty text.
      if (isInteger() || isBigInteger()) {
        strValue = String.valueOf(value);
      } else {
        strValue = _format.format(value);
      }
    }
    setFieldText(strValue);
  }

  
  /**
   * Decrements the value if the result stays in range
   */
  protected void decrement() {

    Number value = NumberUtils.increment(_value, -_increment, _numericType);
    // Same rules as increment, stepping by the negated increment.
    if (!hasRange() || NumberUtils.inRange(value, _min, _max)) {
      this._value = value;
      setFieldText(_value);
      setDirty(true);
      updateFieldValue();
    }
  }


  /**
   * Gets the empty attribute of this counter field
   * 
   * @return The empty value
   */
  public boolean isEmpty() {
    return (_value == null);
  }

}
