package fw.object.fielddata;

import fw.object.attribute.CheckboxAttribute71;
import fw.object.attribute.DateTimeAttribute;
import fw.object.attribute.GPSAttribute;
import fw.object.attribute.GenericAttribute;
import fw.object.attribute.GridAttribute;
import fw.object.attribute.ListAttribute;
import fw.object.attribute.NumberAttribute;
import fw.object.attribute.TextAttribute;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.OneToOneSO;
import fw.util.ApplicationConstants;

/**
 * This class is used to create field data objects.
 */
public class FieldDataObjectFactory
{
	public FieldDataObjectFactory() { }


	/**
	 * Creates a empty data object for the specified field type.
	 * @param type the type of field data object
	 * @param gattrib the attribute (metadata) for the field data object
	 * @return GenericDO the newly created field data object
	 */
	public static GenericDO createObject(int type, GenericAttribute gattrib)
	{
		return _createObject(type, gattrib, null, true);
	}


	/**
	 * Creates a field data object for the specified field type.  The String
	 * value will be used to generate the native value of this field data
	 * object.
	 * @param type the type of field data object
	 * @param gattrib the attribute (metadata) for the field data object
	 * @param s the value string for the field data object
	 * @return GenericDO the newly created field data object
	 */
	public static GenericDO createObjectFromString(int type, GenericAttribute gattrib, String s)
	{
		return _createObject(type, gattrib, s, true);
	}


	/**
	 * Creates a field data object for the specified field type.  The value
	 * will be treated as the native value of this field data object.
	 * @param type the type of field data object
	 * @param gattrib the attribute (metadata) for the field data object
	 * @param o the native value for the field data object
	 * @return GenericDO the newly created field data object
	 */
	public static GenericDO createObjectFromNative(int type, GenericAttribute gattrib, Object o)
	{
		return _createObject(type, gattrib, o, false);
	}


	/**
	 * Creates a field data object which has the same value as the supplied OneToOneSO
	 * and initializes the data object appropriately.
	 * @param type the data object type
	 * @param gattrib the generic attribute
	 * @param one2one the oneToOneSO
	 * @return GenericDO the created data object
	 */
	public static GenericDO createObjectFromSO(int type, GenericAttribute gattrib, OneToOneSO one2one)
	{
		// Date, sketch, GPS and signature values are passed as native objects. Every other type
		// goes through the string value.
		GenericDO dataObject;
		switch (type)
		{
			case ApplicationConstants.FIELD_TYPE_DATE: // date/time
				dataObject = _createObject(type, gattrib, one2one.getDateValue(), false);
				break;
			case ApplicationConstants.FIELD_TYPE_SKETCH: // sketch
				dataObject = _createObject(type, gattrib, one2one.getFileValue(), false);
				break;
			case ApplicationConstants.FIELD_TYPE_GPS: // GPS
				dataObject = _createObject(type, gattrib, one2one.getGPSValue(), false);
				break;	
			case ApplicationConstants.FIELD_TYPE_SIGNATURE: // signature
				dataObject = _createObject(type, gattrib, one2one.getFileValue(), false);
				break;
			default:
				dataObject = _createObject(type, gattrib, one2one.getDataValue(), true);
				break;
		}
		return dataObject;
	}


	/**
	 * Returns null for any type without a case. In the string path a non-String source becomes a
	 * null string, and type 12 needs a GPSFeatureSO or null as source.
	 */
	private static GenericDO _createObject(int type, GenericAttribute gattrib, Object source, boolean isString)
	{
		GenericDO newObject = null;
		String s;
		if (isString && source instanceof String)
		{
			s = (String)source;
		}
		else
		{
			s = null;
		}
		switch (type)
		{
			case ApplicationConstants.FIELD_TYPE_NUMBER:
				newObject = new NumberFieldDO((NumberAttribute)gattrib, s);
				break;
			case ApplicationConstants.FIELD_TYPE_TEXT:
				newObject = new TextFieldDO((TextAttribute)gattrib, s);
				break;
			case ApplicationConstants.FIELD_TYPE_DATE:
				newObject = new DateFieldDO((DateTimeAttribute)gattrib, s);
				break;
			case ApplicationConstants.FIELD_TYPE_DEVICE:
				// Types 3 and 5 both produce a NumberFieldDO with no attribute and no value, and
				// they ignore source.
				newObject = new NumberFieldDO(null, null);
				break;
			case ApplicationConstants.FIELD_TYPE_SKETCH:
				newObject = new SketchDO(s, source);
				break;
			case ApplicationConstants.FIELD_TYPE_SEPARATOR:
				newObject = new NumberFieldDO(null, null);
				break;
			case ApplicationConstants.FIELD_TYPE_LIST:
				newObject = new ListFieldDO((ListAttribute)gattrib, s);
				break;
			case ApplicationConstants.FIELD_TYPE_CHECKBOX:
				newObject = new CheckboxDO((CheckboxAttribute71)gattrib, s);
				break;
			case ApplicationConstants.FIELD_TYPE_FILE:
				newObject = new FileDO(s);
				break;
			case ApplicationConstants.FIELD_TYPE_BUTTON:
				newObject = new ButtonDO(s);
				break;
			case ApplicationConstants.FIELD_TYPE_GPS:
				newObject = new GPSDO((GPSAttribute)gattrib, (GPSFeatureSO)source);
				break;
			case ApplicationConstants.FIELD_TYPE_GRID:
				newObject = new EmptyDO((GridAttribute)gattrib, null);
				break;
			case ApplicationConstants.FIELD_TYPE_SIGNATURE:
				newObject = new SignatureDO(s, source);
				break;
			default:
				break;
		}
		// Native objects are built from a null string first. The source is set afterwards and
		// resetOldValues is called after it.
		if (!isString && newObject != null)
		{
			newObject.setNativeValue( source );
			newObject.resetOldValues();
		}
		return newObject;
	}
}
