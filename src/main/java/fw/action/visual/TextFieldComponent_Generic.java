package fw.action.visual;

import fw.controller.IFieldListener;
import fw.object.attribute.TextAttribute;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;

/**
 * Wrapper for a field containing text editor.
 *
 */
public abstract class TextFieldComponent_Generic extends AbstractFieldComponent implements ITextFieldComponent
{
  /**
   * The text attribute.
   */
  protected TextAttribute textAttributes;

  /**
   * Constructor.
   *
   * @param fieldSO the structure
   */
  public TextFieldComponent_Generic(FieldSO fieldSO)
  {
    super(fieldSO);

    textAttributes = (TextAttribute)fieldSO.getBuildProperties();
  }

  /**
   * Constructor that also sets the listener of the user interface component.
   *
   * @param fieldSO  the structure
   * @param listener the event listener
   */
  public TextFieldComponent_Generic(FieldSO fieldSO, IFieldListener listener)
  {
    super(fieldSO, listener);

    textAttributes = (TextAttribute)fieldSO.getBuildProperties();
  }

  /**
   * Set the number of rows of the text component.
   *
   * @param numberOfRows the number of rows
   */
  public void setNumberOfRows(int numberOfRows)
  {
    // Zero or negative counts are ignored, as is the current count, so neither case rebuilds.
    if (numberOfRows > 0 && numberOfRows != textAttributes.getNumberOfRows())
    {
      textAttributes.setNumberOfRows(numberOfRows);

      // Line type 0 for a single row, 1 for several rows.
      if (numberOfRows == 1)
      {
        textAttributes.setLineType(ApplicationConstants.TEXTFIELD_LINE_TYPE_SINGLE);
      }
      else
      {
        textAttributes.setLineType(ApplicationConstants.TEXTFIELD_LINE_TYPE_MULTI);
      }

      rebuild();
    }
  }

  /**
   * Get the number of rows otherwise known as the height of the text component.
   *
   * @return the number of rows of the text component
   */
  public int getNumberOfRows()
  {
    return textAttributes.getNumberOfRows();
  }

  /**
   * Get the RegExp pattern in use, built in for pattern types 2 to 4, or
   * the attribute's own expression otherwise.
   *
   * @return the pattern
   */
  public String getPattern()
  {
    String out;

    // Types 2 to 4 return a built-in expression and ignore the stored one; getRegExp is read only
    // for other types.
    switch (textAttributes.getPatternType())
    {
      case ApplicationConstants.TEXTFIELD_PATTERN_TYPE_POSTAL_CODE:
        out = "([a-z]\\d[a-z]\\s\\d[a-z]\\d)$";
        break;

      case ApplicationConstants.TEXTFIELD_PATTERN_TYPE_ZIP_CODE:
        out = "^(\\d{5})$";
        break;

      case ApplicationConstants.TEXTFIELD_PATTERN_TYPE_NA_PHONE:
        out = "(\\(\\d{3}\\)\\d{3}-\\d{4})$";
        break;

      default:
        out = textAttributes.getRegExp();
        break;
    }

    return out;
  }

  /**
   * Set the RegExp pattern to use. A non-empty pattern sets the pattern type to 5,
   * a null or empty one to 0. The field is rebuilt.
   *
   * @param pattern the pattern string
   */
  public void setPattern(String pattern)
  {
    // Only null or "" selects type 0. Any other string, even whitespace, selects type 5.
    if (pattern != null && pattern.length() != 0)
    {
      textAttributes.setPatternType(ApplicationConstants.TEXTFIELD_PATTERN_TYPE_CUSTOM);
    }
    else
    {
      textAttributes.setPatternType(ApplicationConstants.TEXTFIELD_PATTERN_TYPE_NONE);
    }

    // Stored as given, including null.
    textAttributes.setRegExp(pattern);

    // Rebuilds on every call, even when the pattern is unchanged.
    rebuild();
  }
}
