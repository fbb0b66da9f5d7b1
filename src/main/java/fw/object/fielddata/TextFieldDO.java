/*
 * Holds a text field's value, where the native form is the same string with an empty string stored
 * as null. validateText picks a pattern from the attribute's pattern type, either a custom regular
 * expression or a built-in postal code or phone pattern. It matches that pattern against the
 * lowercased text and then checks the length against the attribute's range.
 */
package fw.object.fielddata;

import fw.FwResources_Object;
import fw.object.attribute.TextAttribute;
import fw.util.ApplicationConstants;

import org.apache.regexp.RE;

public class TextFieldDO extends GenericDO {
	/**
	 * Letters are lowercase here because input is lowercased before matching, so "A1B 2C3" is
	 * tested as "a1b 2c3".
	 */
	public static final String CAN_POSTAL = "([a-z]\\d[a-z]\\s\\d[a-z]\\d)$";
	public static final String US_POSTAL = "^(\\d{5})$";
	public static final String PHONE_NUMBER = "^((\\(\\d{3}\\) ?)|(\\d{3}-))?\\d{3}-\\d{4}( x\\d{0,})?$";
	
	/**
	 * Format examples shown in the wrong-format message, not matched against input.
	 */
	public static final String CAN_POSTAL_FORMAT = "A1B 2C3";
	public static final String US_POSTAL_FORMAT = "12345";
	public static final String PHONE_NUMBER_FORMAT = "(123)456-7890";

	
	public TextFieldDO(TextAttribute attrib, String value) {
		super(attrib, value);
	}

	protected Object _buildNativeObject(String value) {
		return "".equals(value) ? null : value;
	}

	protected String _buildString(Object value) {
		// A native value that is not a String fails the cast.
		return value == null ? null : (String)value;
	}

	// Pattern types: 5 = custom regexp, 2 = Canadian postal code, 3 = US postal code, 4 = US phone number
	private String _getTextFormat() {
		TextAttribute _attribute = (TextAttribute)_getAttribute();
		
		// For a custom pattern the message shows the regular expression itself.
		return 	_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_CUSTOM ? _attribute.getRegExp() :
				_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_POSTAL_CODE ? CAN_POSTAL_FORMAT :
				_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_ZIP_CODE ? US_POSTAL_FORMAT :
				_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_NA_PHONE ? PHONE_NUMBER_FORMAT : 
				null;
	}

	private RE _getRE() {
		TextAttribute _attribute = (TextAttribute)_getAttribute();

		// A new RE is compiled on every call; null means no format check.
		return 	_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_CUSTOM ? new RE(_attribute.getRegExp()) :
				_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_POSTAL_CODE ? new RE(CAN_POSTAL) :
				_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_ZIP_CODE ? new RE(US_POSTAL) :
				_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_NA_PHONE ? new RE(PHONE_NUMBER) : 
				null;
	}
	
	public String validateText(String newString) {
		String s = null;

		if ((newString == null) || (newString.length() == 0)) {
			s = null;
		} else {
			boolean state;

			TextAttribute _attribute = (TextAttribute)_getAttribute();
            
            int _minLength = _attribute.getRangeMin();
            int _maxLength = _attribute.getRangeMax();
            
			RE _expression = _getRE();

			if(_expression != null) {
				//
				// Specific format
				//
				state = _expression.match(newString.toLowerCase());

				// A format mismatch returns at once, so the length checks are skipped.
				if (!state) {
					return FwResources_Object.getString("lib.object.error.verify.text_wrong_format",_getTextFormat());
				}
			}
			
			// Lengths use the original text; a maximum of zero or less means no upper limit, so
			// with min 3 and max 0, "ab" is too small and a long text passes.
			if (newString.length() < _minLength) {
				s = FwResources_Object.getString("lib.object.error.verify.text_too_small");
			} else if ((newString.length() > _maxLength) && _maxLength > 0) {
				s = FwResources_Object.getString("lib.object.error.verify.text_too_big");
			} 
		}

		return s;
	}
	
	public IFieldDataObject makeCopy() {
		return FieldDataObjectFactory.createObjectFromString(ApplicationConstants.FIELD_TYPE_TEXT, attribute, getStringValue());
	}
}
