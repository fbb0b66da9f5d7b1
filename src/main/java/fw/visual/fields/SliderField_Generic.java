/*
 * Shows a number field as a slider whose value is clamped to the attribute's min/max range. Text
 * parsed through getNumberValue goes through the Number form of adjustValue. Slider positions are
 * clamped by the double form against doubleMin/doubleMax. increment and decrement step _value by
 * _increment, show the new text and write it to the record, but only when the result stays in
 * range.
 */
package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.util.NumberUtils;

import java.math.BigInteger;

public abstract class SliderField_Generic extends NumberField_Generic
{
  protected boolean _enterOnce;

  //the note text for the field
  protected String _note;

  /**
   * Field initializers run after the superclass constructor has set _max and _min. A missing bound
   * becomes 0. Code run inside that constructor still sees 0 for both.
   */
  protected double doubleMax = (_max == null ? 0 : _max.doubleValue());
  protected double doubleMin = (_min == null ? 0 : _min.doubleValue());

  public SliderField_Generic(FieldSO field,
                             IFieldListener listener,
                             IFieldLabel fieldLabel)
  {
    super(field, listener, fieldLabel);
    build();
  }

  // numeric type 0 is integer
  public boolean isInteger()
  {
    return _numericType == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_INT;
  }

  public boolean isEmpty()
  {
    return false;
  }

  public String validateFieldData()
  {
    return null;
  }


  public void setFieldText(String s)
  {
    _setFieldText(s);
  }

  protected abstract void _setFieldText( String s );

  // returns the value for the given data object
  protected double getDoubleValue( Number number )
  {
    // A null value maps to the bottom of the slider. Any other value is clamped, so with a range
    // of 0..10 an input of 12 gives 10.
    return number == null
           ? doubleMin
           : adjustValue( number.doubleValue() );
  }

  // returns the data object for the given value
  protected Number getNumberValue( double v )
  {
    double d = adjustValue( v );
    // Integer fields truncate, so 3.7 becomes Double 3.0. Big-integer fields truncate through long
    // into a BigInteger.
    return isInteger()
           ? new Double( (int) d )
           : isBigInteger()
             ? new BigInteger( String.valueOf( (long) d ) )
             : new Double( d );
  }

  protected String getStringValue( Number value )
  {
    if( value == null )
    {
      return "";
    }
    else if( value instanceof BigInteger )
    {
      return value.toString();
    }

    return isInteger()
           ? String.valueOf( value.intValue() )
           : _format.format( value.doubleValue() );
  }

  /**
   * adjust the value to the min/max range
   */
  protected double adjustValue( double v )
  {
    if( v < doubleMin )
    {
      v = doubleMin;
    }

    if( v > doubleMax )
    {
      v = doubleMax;
    }

    return v;
  }

  public abstract String getFieldText();

  /**
   * converts the value to the number and adjusts the range
   */
  public Number getNumberValue( String text )
  {
    return adjustValue( super.getNumberValue( text ) );
  }

  /**
   * ensures the value in the range
   */
  public Number adjustValue( Number number )
  {
    if( hasRange() )
    {
      // A null number is replaced by _min. If _min is also null, the next check replaces it with
      // _max. For example, with min 5 and max 20, null becomes 5 and 25 becomes 20.
      if( number == null || _min != null && NumberUtils.lessThen( number, _min ) )
      {
        number = _min;
      }
      if( number == null || _max != null && NumberUtils.greaterThen( number, _max ) )
      {
        number = _max;
      }
    }
    return number;
  }

  protected void increment()
  {
    Number newValue = NumberUtils.increment( _value, _increment, _numericType );

    // An out-of-range step is rejected rather than clamped, so at the maximum an increment leaves
    // the value, text and record unchanged.
    if( !hasRange() ||
        NumberUtils.inRange( newValue, _min, _max )
      )
    {
      _value = newValue;
      setFieldText( _value );
      setDirty( true );
      updateFieldValue();
    }
  }

  protected void decrement()
  {
    Number newValue = NumberUtils.increment( _value, -_increment, _numericType );

    if( !hasRange() ||
        NumberUtils.inRange( newValue, _min, _max )
      )
    {
      _value = newValue;
      setFieldText( _value );
      setDirty( true );
      updateFieldValue();
    }
  }

  protected void setFieldText( Number number )
  {
    String strValue = "";
    if( number != null )
    {
      if( isInteger() || isBigInteger() )
      {
        // Integer types skip the decimal format and print the number as it is.
        strValue = String.valueOf( number );
      }
      else
      {
        strValue = _format.format( number );
      }
    }
    setFieldText( strValue );
  }
}
