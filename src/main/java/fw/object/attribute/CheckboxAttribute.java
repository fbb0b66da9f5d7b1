package fw.object.attribute;

import fw.util.ApplicationConstants;

/**
 * Decorates a field with sub-properties for a Checkbox field type.
 *
 */
public class CheckboxAttribute extends GenericAttribute
{
    static final long serialVersionUID = 1;

	private int selectType;
	String [] value;
	String [] label;
	private String separator;

	/**
	 * Both arrays start with five empty strings, never null, together with selectType 1 and ":" as
	 * the separator.
	 */
	public CheckboxAttribute()
	{
		selectType = 1;

		value = new String[5];
		label = new String[5];
		for(int x = 0; x < 5; x++)
		{
			value[x] = new String("");
			label[x] = "";
		}

		separator = ":";
	}

	/**
	 * Returns the behavior of the checkboxes,.e.g, radio buttions or checkboxes.
	 *	@return The behavior of the checkboxes.
	 */
	public int getSelectType()
	{
		return selectType;
	}

	/**
	 * Sets the behavior of the checkboxes, i.e. radio buttons or checkboxes.
	 *	@param t The behavior to set for the checkboxes.
	 */
	public void setSelectType(int t)
	{
		selectType = t;
	}

	/**
	 * Returns the value at index n in the valueArray.
	 *
	 * @param v Index into the valueArray.
	 * @return The value at index v.
	 */
	public String getValueAt(int v)
	{
		// There is no bounds check, so indexes outside the array throw
		// ArrayIndexOutOfBoundsException.
		return value[v];
	}

	/**
	 * Returns the value of the valueArray.
	 *
	 * @return The array of values within this checkbox attribute.
	 */
	public String[] getValue()
	{
		// Returns the live array, so changes made by the caller show in this attribute. setValue
		// and setLabel likewise keep the caller's array.
		return value;
	}

	/**
	 * Sets the value for this checkbox area.
	 *
	 * @param v String array of values for this checkbox attribute.
	 */
	public void setValue(String[] v)
	{
		value = v;
	}

	/**
	 * Sets the labels for the label array.
	 *
	 * @param l String array to set the labels for this checkbox attribute.
	 */
	public void setLabel(String[] l)
	{
		label = l;
	}

	/**
	 * Returns the label array.
	 *
	 * @return The label array for this checkbox attribute.
	 */
	public String[] getLabel()
	{
		return label;
	}

	/**
	 * Sets the value at position <code>v</code> of the valueArray.
	 *
	 * @param v Index of the array value to set.
	 * @param s String to set as the value.
	 */
	public void setValueAt(int v, String s)
	{
		value[v] = s;
	}

	/**
	 * Returns the label at position <code>v</code> of the labelArray.
	 *
	 * @param v Index to read.
	 * @return The label array value at location v.
	 */
	public String getLabelAt(int v)
	{
		return label[v];
	}

	/**
	 * Sets the label at position <code>v</code> of the labelArray.
	 *
	 * @param v Index to set.
	 * @param c String to set as the label.
	 */
	public void setLabelAt(int v, String c)
	{
		label[v] = c;
	}

	/**
	 * Sets the value/label pair for the given index.
	 *
	 * @param v Index to set.
	 * @param s String to set as the value.
	 * @param lbl String to set as the label.
	 */
	public void setValueLabel(int v, String s, String lbl)
	{
		value[v] = s;
		label[v] = lbl;
	}

	/**
	 * Returns the separator character.
	 *
	 * @return The string separator character between field and label values.
	 */
	public String getSeparator()
	{
		return separator;
	}

	/**
	 * Sets the separator character.
	 *
	 * @param s String to be set as the separator.
	 */
	public void setSeparator(String s)
	{
		separator = s;
	}

	/**
	 * Copies the values and labels into a new object.
	 *
	 * @return A cloned version of this object.
	 */
	protected GenericAttribute makeCopy()
	{
		// The new object has five slots and new String rejects null, so each array needs at most
		// five entries, none null. Select type and separator are not carried over.
		CheckboxAttribute attrib = new CheckboxAttribute();

		for(int x = 0; x < value.length; x++)
			attrib.setValueAt(x, new String(value[x]));
		for(int x = 0; x < label.length; x++)
			attrib.setLabelAt(x, new String(label[x]));

		return attrib;
	}

	/**
	 * Gives index type for clients.
	 *
	 * @return Index type.
	 */
	public int getIndexType()
	{
		return ApplicationConstants.INDEX_TYPE_TEXT;
	}
	
	/**
	 * Compares upper-cased strings, so matching ignores case. The first match wins, null values
	 * are skipped, and null is returned when none match. It always scans indexes 0 to 4, so both
	 * arrays need at least five entries.
	 */
	public String getLabelByValue(String val)
	{
		String retVal = null;
		for(int x = 0; x < 5; x++)
		{
			String s = getValueAt(x);
			if(s != null && s.toUpperCase().compareTo(val.toUpperCase()) == 0)
			{
				retVal =  getLabelAt(x);
				break;
			}
		}
		return retVal;
	}
}
