/*
 * Declares the read-only description of a field: its IDs, names and tips (optionally per
 * language), type code, build properties, and links to a parent grid, parent list and screen.
 */
package fw.action;

import fw.object.attribute.GenericAttribute;

/**
 * Gets ID, name, tip, type, build properties and other attributes of field.
 */
public interface IFieldDefinition
{
	/**
	 * There are fifteen type codes with distinct values 0 through 14. They are listed
	 * alphabetically, not in order of value.
	 */
	public static final int BUTTON = 11;
	public static final int CHECKBOX = 7;
	public static final int DATE = 2;
	public static final int DEVICE = 3;
	public static final int FILE = 10;
	public static final int FORMULA = 8;
	public static final int GPS = 12;
	public static final int GRID = 13;
	public static final int LIST = 6;
	public static final int MANY = 9;
	public static final int NUMBER = 0;
	public static final int SEPARATOR = 5;
	public static final int SIGNATURE = 14;
	public static final int SKETCH = 4;
	public static final int TEXT = 1;

	public String getBackendID();
	public GenericAttribute getBuildProperties();
	public int getID();
	public int getListID();
	public String getName();
	public String getName(String languageName);
	public String getParentGridFieldBackendID();
	/**
	 * GridFieldWrapper treats a parent ID above zero as a real parent and resolves that parent's
	 * backend ID through the application. A parent ID of zero or below, or a failed lookup, gives
	 * null.
	 */
	public int getParentGridFieldID();
	public String getParentListFieldBackendID(); 
	public int getParentListFieldID();
	public IScreenDefinition getScreenDefinition();
	public int getSortOrder();
	public String getTip();
	public String getTip(String languageName);
	public int getType();
	public boolean isHidden();
	public boolean isMandatory();
}
