/*
 * Text field whose content is typed directly or edited in a notepad dialog, optionally checked
 * against a regular expression. The constructor lets the subclass create its components, builds
 * them, applies the attribute's fixed default text, compiles a pattern chosen by the pattern type,
 * and reads the length range. Pressing the button opens the notepad when the field is editable and
 * a read-only note dialog otherwise. fieldValueChanged and collectFieldData copy the text between
 * the component and the field data, the latter only when it really changed.
 */
package fw.visual.fields;

import fw.FwResources_Common;
import fw.action.IFieldLabel;
import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.controller.IFieldListener;
import fw.object.attribute.TextAttribute;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.visual.Field_Logic;
import fw.visual.dialog.INotepad;

import org.apache.regexp.RE;

public abstract class FWTextField_Generic extends Field_Logic implements ITextField {

  /**
   * Exactly five digits: "12345" matches, while "1234" and "123456" do not.
   */
  public static final String US_POSTAL = "^(\\d{5})$";
  public static final String US_POSTAL_FORMAT = "12345";

  /**
   * Lower-case letter, digit, letter, whitespace, then digit, letter, digit, anchored only at the
   * end: "a1b 2c3" matches.
   */
  public static final String CAN_POSTAL = "([a-z]\\d[a-z]\\s\\d[a-z]\\d)$";
  public static final String CAN_POSTAL_FORMAT = "1A1 2B2";

  /**
   * An optional "(123) " or "123-" prefix, then "456-7890", then an optional " x" with any number
   * of digits. Example: "(123)456-7890 x12" matches.
   */
  public static final String PHONE_NUMBER = "^((\\(\\d{3}\\) ?)|(\\d{3}-))?\\d{3}-\\d{4}( x\\d{0,})?$";
  public static final String PHONE_NUMBER_FORMAT = "(123)456-7890";
  /**
   * Resolved once, when the class loads.
   */
  protected static final String TITLE = FwResources_Common.getString("client.common.notepad.title");
  protected String _defaultValue = "";
  /**
   * This initializer runs only after the superclass constructor returns, so _attribute is still
   * null during that call.
   */
  protected TextAttribute _attribute = (TextAttribute) this.fieldSO.getBuildProperties();
  protected String _regEx;
  protected RE _expression;
  protected String _textFormat;
  protected int _minLength;
  protected int _maxLength;

  public FWTextField_Generic(FieldSO field, IFieldListener fieldListener, fw.action.IFieldLabel fieldLabel) {
    super(field, fieldListener, fieldLabel);
    // lets subclasses set up their component(s) before build() adds them to their containers
    _initVisual();
    build();
    updateNoteButton();

    if (_attribute.isDefaultValueEnabled()) {
      _defaultValue = _attribute.getDefaultFixed();
    }
    // When no pattern type matches, _regEx and _expression stay null. The custom type shows the
    // raw expression as its format hint.
    if (_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_CUSTOM) {
      _regEx = _attribute.getRegExp();
      _expression = new RE(_regEx);
      _textFormat = _regEx;
    }
    if (_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_POSTAL_CODE) {
      _regEx = CAN_POSTAL;
      _expression = new RE(_regEx);
      _textFormat = CAN_POSTAL_FORMAT;
    }
    if (_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_ZIP_CODE) {
      _regEx = US_POSTAL;
      _expression = new RE(_regEx);
      _textFormat = US_POSTAL_FORMAT;
    }
    if (_attribute.getPatternType() == ApplicationConstants.TEXTFIELD_PATTERN_TYPE_NA_PHONE) {
      _regEx = PHONE_NUMBER;
      _expression = new RE(_regEx);
      _textFormat = PHONE_NUMBER_FORMAT;
    }
    // Shows the fixed default, or "" when defaults are disabled.
    setFieldText(_defaultValue);
    // The range is read after build() and setFieldText, so code running in those calls sees 0 for
    // both bounds.
    _minLength = _attribute.getRangeMin();
    _maxLength = _attribute.getRangeMax();
  }

  /**
   * Builds field GUI component.
   */
  public void build() {
    _build();
    updateState();
  }

  /**
   * Button clicked to open the notepad
   */
  protected void button_clicked() {
	  // onFieldButtonBefore can veto the button; the after hook runs before any dialog opens.
	  if (onFieldButtonBefore()) {
		  onFieldButtonAfter();
		// displaying the notepad if the field is editable
		if (isEditable()) {
			// The notepad is capped at the attribute's maximum length.
			INotepad notepad = _newNotepad(TITLE, isEditable(), _maxLength);

			// write field content
			_setNotepadText(notepad);

			// set font
			_setNotepadTextFont(notepad, getThemeValueFieldFont());

			// set text color
			_setNotepadTextColor(notepad, getThemeValueFieldColor());

			// set background color
			_setNotepadTextBgColor(notepad, getThemeValueFieldBackgroundColor());

			// save old value
			String oldValue = getFieldStringValue();

			// The old value is captured before the notepad opens, and the text is applied only
			// when the user confirms with OK.
			notepad.show();
			if (notepad.isOk()) {
				String temp = notepad.getNotepadText();
				// Write the new value to field only if value was changed:
				// (temp == null && oldValue != null) -> the last value was not empty so assign the new value
				// (temp != null && !temp.equals(oldValue)) -> the new value differs from the old one
				if ((temp == null && oldValue != null) || (temp != null && !temp.equals(oldValue))) {
					setFieldText(temp);
					setDirty(true);
					updateFieldValue();
				}
			}
			setFocus();
		} else {
			// A non-editable field shows the note dialog instead of the notepad.
			_showNoteDialog();
		}
	  }
  }

  protected abstract INotepad _newNotepad(String title, boolean isEditable, int maxLength);

  protected abstract void _setNotepadText(INotepad notepad);

  protected abstract void _setNotepadTextBgColor(INotepad notepad, Color bgColor);

  protected abstract void _setNotepadTextColor(INotepad notepad, Color textColor);

  protected abstract void _setNotepadTextFont(INotepad notepad, Font textFont);

  protected abstract void _showNoteDialog();

  protected abstract void _build();

  protected abstract void _initVisual();

  public abstract String getFieldText();

  /**
   * Returns the live component text, not the value stored in the field data.
   */
  public String getFieldStringValue() {
    return getFieldText();
  }
  public abstract void setFieldText(String string);

  protected void fieldValueChanged() {

    setFieldText(fieldDO.getStringValue());
  }

  protected void collectFieldData() {

    String previous = fieldDO.getStringValue();
    String current = getFieldText();
    // Writes only when at least one side is non-empty and the two differ. Example: previous null
    // and current "" skips the write; previous "abc" and current "abd" stores "abd" and marks the
    // field dirty.
    if ((previous != null || (current != null && current.length() != 0)) && (current == null || previous == null || current.compareTo(previous) != 0)) {
      fieldDO.setStringValue(current);
      setDirty(true);
    }
  }

  /**
   * The default action behaves the same as a button press.
   */
  public void invokeDefaultFieldAction() {
    button_clicked();
  }

}
