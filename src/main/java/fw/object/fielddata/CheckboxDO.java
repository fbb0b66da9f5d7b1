/*
 * Data object for a checkbox. Its native value is an int array of positions in the
 * CheckboxAttribute71 value list, and its string form joins the values at those positions with
 * commas. Parsing maps each comma-separated token to the first position whose value matches it,
 * ignoring case. Tokens that match nothing are dropped, and the result is null when no token
 * matches.
 */
package fw.object.fielddata;

import fw.object.attribute.CheckboxAttribute71;
import fw.util.ApplicationConstants;

import java.util.StringTokenizer;
import java.util.Vector;

public class CheckboxDO extends GenericDO
{
	public static final String SEPARATOR = ",";

	public CheckboxDO(CheckboxAttribute71 attrib, String s)
	{
		super(attrib, s);
	}


	public String verify(String s)
	{
		String msg = null;
		// Null or blank input is accepted. A non-blank string fails only when no token matches, so
		// "Red,xyz" passes and keeps just Red.
		if (s != null && s.trim().length() > 0)
		{
			Object newNativeValue = _buildNativeObject(s);
			if (newNativeValue == null)
			{
				msg = new StringBuffer()
					.append("Invalid value '")
					.append(s)
					.append("'")
					.toString();
			}
		}
		return msg;
	}


	private String getStringByIndex(int index)
	{
		CheckboxAttribute71 attrib = (CheckboxAttribute71) attribute;
		// An index of -1 maps to null.
		return index == -1 ? null : attrib.getValueAt(index);
	}


	private int getIndexByString(String val)
	{
		CheckboxAttribute71 attrib = (CheckboxAttribute71) attribute;
		int foundIndex = -1;
		// a checkbox attribute holds at most five values
		for(int i = 0; i < 5; i++)
		{
			String item = attrib.getValueAt(i);
			if (item != null && item.toUpperCase().compareTo(val.toUpperCase()) == 0)
			{
				foundIndex = i;
				break;
			}
		}
		return foundIndex;
	}


	/**********************************************************************
	 * Abstract method implementations
	 **********************************************************************/

	public String _buildString(Object o)
	{
		String result = null;
		if (o == null)
		{
			result = null;
		}
		else {
			result = null;
			int[] selectedItems = (int[]) o;
			if (selectedItems.length > 0)
			{
				result = getStringByIndex(selectedItems[0]);
				for (int i = 1; i < selectedItems.length; i++)
				{
					// Example: selections {0, 2} over values A, B, C build "A" and then "A,C".
					result += SEPARATOR + getStringByIndex(selectedItems[i]);
				}
			}
		}
		return result;
	}


	public Object _buildNativeObject(String s)
	{
		int[] selectedItems = null;

		CheckboxAttribute71 attribute = (CheckboxAttribute71)this.attribute;

		if (s != null && !s.trim().equals(""))
		{
			Vector indexes = new Vector();
			StringTokenizer tokens;
			String delim = SEPARATOR;
			if (delim == null)
			{
				tokens = new StringTokenizer(s);
			}
			else
			{
				// StringTokenizer skips empty tokens, so "A,,C" yields A and C. Spaces are not
				// trimmed, so " B" matches only a value that itself starts with a space.
				tokens = new StringTokenizer(s, delim);
			}

			while (tokens.hasMoreTokens())
			{
				String nextValue = tokens.nextToken();
				int index = getIndexByString(nextValue);
				// Repeated tokens are each kept: "A,A" gives {0, 0}.
				if (index >= 0)
				{
					indexes.addElement(new Integer(index));
				}
			}

			if (indexes.size() > 0)
			{
				selectedItems = new int[indexes.size()];
				for (int i = 0; i < selectedItems.length; i++)
				{
					selectedItems[i] = ((Integer)indexes.elementAt(i)).intValue();
				}
			}
		}
		return selectedItems;
	}


	public IFieldDataObject makeCopy()
	{
		// Round-trips through the string form, so the copy receives a newly built array rather
		// than this object's array.
		Object o = _buildNativeObject(getStringValue());
		// 7 is the checkbox field type
		return FieldDataObjectFactory
			.createObjectFromNative(ApplicationConstants.FIELD_TYPE_CHECKBOX, attribute, o);
	}
}
