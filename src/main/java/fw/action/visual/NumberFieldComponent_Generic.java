package fw.action.visual;

import fw.controller.IFieldListener;
import fw.object.attribute.NumberAttribute;
import fw.object.structure.FieldSO;

/**
 * Wrapper for a field containing number editor.
 *
 */
public abstract class NumberFieldComponent_Generic extends AbstractFieldComponent implements INumberFieldComponent
{
  /**
   * The number attribute.
   */
  protected NumberAttribute numberAttribute;

  /**
   * Constructor.
   *
   * @param fieldSO the structure
   */
  public NumberFieldComponent_Generic(FieldSO fieldSO)
  {
    super(fieldSO);

    // The build properties must be a NumberAttribute, or the cast throws ClassCastException.
    numberAttribute = (NumberAttribute)fieldSO.getBuildProperties();
  }

  /**
   * Constructor that also sets the listener of the user interface component.
   *
   * @param fieldSO  the structure
   * @param listener the event listener
   */
  public NumberFieldComponent_Generic(FieldSO fieldSO, IFieldListener listener)
  {
    super(fieldSO, listener);

    numberAttribute = (NumberAttribute)fieldSO.getBuildProperties();
  }

  /**
   * Numeric type, tells the numeric way the value is handled, as a whole number or a float.
   *
   * @return the type of the number
   */
  public int getNumericType()
  {
    return numberAttribute.getNumericType();
  }

  /**
   * Set the numeric type of the field component.
   *
   * @param type the value
   */
  public void setNumericType(int type)
  {
    if (type != getNumericType())
    {
      // The value is read before the type changes and then set again, so it is reapplied under the
      // new numeric type.
      Object value = getNativeValue();

      numberAttribute.setNumericType(type);

      // Reapply the value under the new numeric type.
      setNativeValue(value);
    }
  }

  /**
   * Display type, tells the display way of the value, as an input box or a slider.
   *
   * @return the display type
   */
  public int getDisplayType()
  {
    return numberAttribute.getDisplayType();
  }

  /**
   * Set the display type of the numeric field. A change rebuilds the field.
   *
   * @param type the display type
   */
  public void setDisplayType(int type)
  {
    if (type != getDisplayType())
    {
      numberAttribute.setDisplayType(type);

      rebuild();
    }
  }

  /**
   * Set the range with minimum and maximum values for the Number. Setting that range sets hasRange to true.
   * This setting can be overridden with setHasRange(false).
   *
   * @param min minimal value of the range
   * @param max maximal value of the range
   */
  public void setRange(Number min, Number max)
  {
    if (!hasRange() || !sameNumber(min, getRangeMin()) || !sameNumber(max, getRangeMax()))
    {
      // Setting bounds always turns the range on. A later setHasRange(false) turns it off and
      // keeps the bounds.
      numberAttribute.setRange(true);

      numberAttribute.setRangeNumberMin(min);
      numberAttribute.setRangeNumberMax(max);

      rebuild();
    }
  }

  /**
   * Null-safe equality of two range bounds.
   */
  private static boolean sameNumber(Number a, Number b)
  {
    return (a == null) ? (b == null) : a.equals(b);
  }

  /**
   * Get the numeric range minimum, that's the value of the smallest value on the range.
   *
   * @return the minimum value of the range
   */
  public Number getRangeMin()
  {
    return numberAttribute.getRangeNumberMin();
  }

  /**
   * Get the numeric range maximum, that's the value of the largest value on the range.
   *
   * @return the maximum value of the range
   */
  public Number getRangeMax()
  {
    return numberAttribute.getRangeNumberMax();
  }

  /**
   * Set the increment that will be used between two consecutive values.
   *
   * @param increment the number
   */
  public void setIncrement(double increment)
  {
    // Exact double comparison: any different increment is stored, but only display types 2 and 1
    // are rebuilt.
    if (increment != getIncrement())
    {
      numberAttribute.setIncrement(increment);

      // Only display types 2 and 1 need a rebuild for the increment.
      if (getDisplayType() == DISPLAY_COUNTER || getDisplayType() == DISPLAY_SLIDER)
      {
        rebuild();
      }
    }
  }

  /**
   * The increment.
   *
   * @return the increment
   */
  public double getIncrement()
  {
    return numberAttribute.getIncrement();
  }

  /**
   * Set the number of decimals of precision that the numeric field works with.
   *
   * @param dec the number of decimals
   */
  public void setDecimals(int dec)
  {
    // An unchanged count returns early. Any change rebuilds the field.
    if (dec != getDecimals())
    {
      numberAttribute.setDecimals(dec);

      rebuild();
    }
  }

  /**
   * Get the number of decimals that is set for that Number.
   *
   * @return number of decimals
   */
  public int getDecimals()
  {
    return numberAttribute.getDecimals();
  }

  /**
   * Tell if the numeric field has a pre-set range.
   *
   * @return true if there is a range
   */
  public boolean hasRange()
  {
    return numberAttribute.hasRange();
  }

  /**
   * Set if the numeric field has a range imposed on it. A change rebuilds the field.
   *
   * @param hasRange if there is a range imposed on the field
   */
  public void setHasRange(boolean hasRange)
  {
    // The flag is compared with the stored one, so repeating the current value does not rebuild.
    if (hasRange() != hasRange)
    {
      numberAttribute.setRange(hasRange);

      rebuild();
    }
  }

  /**
   * Get the Double value of the field.
   *
   * @return the Double value of the field component
   */
  public Double getDoubleValue()
  {
    // The native value must be a Double or null; any other type throws ClassCastException.
    return (Double)getNativeValue();
  }

  /**
   * Set the Double value of the field.
   *
   * @param value the Double value of the field component
   */
  public void setDoubleValue(Double value)
  {
    setNativeValue(value);
  }

  /**
   * Get the integer value of the field. A null value returns null. A Double value is transformed to an Integer one.
   *
   * @return the Integer value of the field component
   */
  public Integer getIntegerValue()
  {
    Double out = (Double)getNativeValue();

    // intValue() truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and values
    // past the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
    return (out == null) ? null : new Integer(out.intValue());
  }

  /**
   * Set the Integer value of the field. A null value is transformed to a null Double value.
   *
   * @param value the Integer value of the field component
   */
  public void setIntegerValue(Integer value)
  {
    Double out = null;

    if (value == null)
    {
      out = null;
    }
    else
    {
      // The native value is always stored as a Double. Every int converts exactly, e.g. 7 becomes
      // 7.0.
      out = new Double(value.doubleValue());
    }

    setNativeValue(out);
  }
}
