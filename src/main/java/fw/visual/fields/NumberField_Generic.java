package fw.visual.fields;

import fw.FwResources_Common;
import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.NumberAttribute;
import fw.object.fielddata.NumberFieldDO;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.visual.Field_Logic;
import fw.visual.dialog.INumberPad;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class NumberField_Generic extends Field_Logic implements ITextField
{
  protected Number _value;                //will hold the field numeric value

  protected NumberAttribute _attribute;       //will hold the field's attribute

  //default format used for displaying
  protected DecimalFormat _format;
  //holds the numeric type for this field
  protected int _numericType;
  //determines whether the field text is cleared on the first enter
  protected boolean _enterOnce;
  protected Number _max, _min;  //the range
  protected boolean _range;     //determines whether this object has a range
  protected double _increment;
  
  public NumberField_Generic( FieldSO field, IFieldListener listener,
                              IFieldLabel label
                            )
  {
    super( field, listener, label );
    _attribute = (NumberAttribute) field.getBuildProperties();

    // Builds the pattern "0" plus one "0" per decimal after a point, e.g. 2 decimals gives "0.00"
    // and 0 decimals gives "0".
    String decimalFormat = "0";
    if( _attribute.getDecimals() > 0 )
    {
      decimalFormat += ".";
    }
    for( int i = 0; i < _attribute.getDecimals(); i++ )
    {
      decimalFormat += "0";
    }
    // Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale is.
    _format = new DecimalFormat( decimalFormat, new DecimalFormatSymbols( Locale.ENGLISH ) );
    //get the numeric type for this field
    _numericType = _attribute.getNumericType();
    //get if we need to clear the field text once
    _enterOnce = isEnterOnce();
    //get if there are any min and max boundaries for this field
    if( _attribute.hasRange() )
    {
      // The bounds come from the data object, not the attribute, and either one may be null.
      _max = ((NumberFieldDO) fieldDO).getRangeMax();
      _min = ((NumberFieldDO) fieldDO).getRangeMin();

      //set the flag that there is a range
      _range = true;
    }
    else
    {
      _range = false;
    }
    //get the increment value for this field
    _increment = _attribute.getIncrement();

    //set the field's value as default
    initValue();

    //build the field
    build();
    // Runs only after build(), once the field is fully set up.
    updateNoteButton();
  }

  // this method initializes the visual part of the field
  protected abstract void initVisual();

  // this method updates the background of the field to reflect its state
  protected abstract void updateBackground();

  protected void buttonActionPerformed()
  {
    // need to call onFieldButtonBefore() to find out if we
    // are allowed to show the dialog
    if( onFieldButtonBefore() )
    {
      // we're allowed to show the dialog, let's do additional actions we
      // want to perform before showing it
      onFieldButtonAfter();

      //create the dialog
      INumberPad numberPad = buildDialog( FwResources_Common.getString( "client.common.number.title" ) );

      //if there is a range, modify the title of the number pad
      if( hasRange() && (_min != null || _max != null) )
      {
        // Produces e.g. "(Min: 1, Max: 10)", or "(Max: 10)" when only a max exists; the comma is
        // added only after a min.
        StringBuffer titleB = new StringBuffer();
        titleB.append( "(" );
        boolean needComma = false;
        if( _min != null )
        {
          needComma = true;
          titleB.append( "Min: " );
          if( isInteger() )
          {
            // Integer fields show the bound as an int, so a min of 1.0 reads "1".
            titleB.append( _min.intValue() );
          }
          else
          {
            titleB.append( _min );
          }
        }
        if( _max != null )
        {
          if( needComma )
          {
            titleB.append( ", " );
          }
          titleB.append( "Max: " );
          if( isInteger() )
          {
            titleB.append( _max.intValue() );
          }
          else
          {
            titleB.append( _max );
          }
        }
        titleB.append( ")" );

        // init is called only when a range is shown; otherwise the pad keeps its own defaults.
        numberPad.init( hasRange(), _min, _max, titleB.toString(), isBigInteger() );
      }

      //set the number pad's value to match the existing value
      String oldValue = getFieldText();
      // The text from before the pad opened is compared with the record value after input, to
      // decide whether to mark the field dirty.
      numberPad.setValue( oldValue );

      //show it
      numberPad.show();

      //get the user input - if user cancels, this check will fail
      if( numberPad.isOk() )
      {
        //set value to fieldText to update record
        String value = numberPad.getValue();
        //check if value is null or blank
        if( value == null || value.trim().length() <= 0 )
        { //if so, clear field text
          // Blank or whitespace-only input clears the field.
          setFieldText( null );
        }
        else
        {
          //value is not null, check to see what type of number we want to use
          //	if integer, then format the number in preparation for displaying
          if( isInteger() )
          {
            // Double.valueOf throws NumberFormatException on non-numeric text; intValue truncates
            // toward zero, so "7.9" gives "7" and "-7.9" gives "-7".
            setFieldText( new StringBuffer().append( Double.valueOf( value ).intValue() ).append( "" ).toString() );
            verify();
          }
          else
          //otherwise format the number in preparation for displaying
          {
            // With 2 decimals, "3.456" is shown as "3.46".
            setFieldText( _format.format( Double.valueOf( value ) ) );
            verify();
          }
          //update the background
          updateBackground();
        }

        //check to see whether new result does not equal old result
        if( !isValuesEqual( oldValue, fieldDO.getStringValue() ) )
        {
          //indicate that the user has finished entering data and changed the value
          setDirty( true );

          //write the data to the record
          updateFieldValue();
        }
      }

      //set focus
      setFocus();
    }
  }

  //initialize Value to a default value
  public void initValue()
  {
    // With defaults disabled the value starts as null, not zero.
    if( _attribute.isDefaultValueEnabled() )
    {
      _value = getDefaultValue();
    }
    else
    {
      _value = null;
    }
  }

  public Number getDefaultValue()
  {
    return ((NumberFieldDO) fieldDO).getDefaultValue();
  }

  // numeric type 0 is integer
  public boolean isInteger()
  {
    return _numericType == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_INT;
  }

  // numeric type 2 is big integer
  public boolean isBigInteger()
  {
    return _numericType == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT;
  }

  protected boolean hasRange()
  {
    return _range;
  }

  protected void fieldValueChanged()
  {
    setFieldText( fieldDO.getStringValue() );
  }

  public Number getNumberValue( String text )
  {
    return ((NumberFieldDO) fieldDO).getNumberValue( text );
  }

  protected void collectFieldData()
  {
    String previous = fieldDO.getStringValue();
    String current = getFieldText();

    // A null record value and empty text count as equal, so leaving an empty field untouched never
    // makes it dirty.
    if( previous == null && (current == null || current.length() == 0) )
    {
      return;
    }

    // This is an exact string comparison, so "1.0" against "1" counts as a change.
    if( (current == null || previous == null) || (current.compareTo( previous ) != 0) )
    {
      //data value is different from result
      fieldDO.setStringValue( current );
      setDirty( true );
    }
  }

  protected abstract INumberPad buildDialog( String title );

  // returns the special value for the field's current value
  protected String getSpecialValue()
  {
    // Fetching the special value also clears the dirty flag.
    setDirty( false );
    return ((NumberFieldDO) fieldDO).getSpecialValue( _value );
  }

  public void invokeDefaultFieldAction()
  {
    // The default action opens the number pad.
    buttonActionPerformed();
  }

  // this method returns the text contained in the field
  public abstract String getFieldText();

  public abstract void setFieldText( String s );

}
