/*
 * Data object for a button: its native value is a Boolean and its string form is "SELECTED" or
 * null. It has no attribute, and its verify methods always return null.
 */
package fw.object.fielddata;

import fw.util.ApplicationConstants;

/**
 * buttons store boolean values
 */
public class ButtonDO extends GenericDO
{
	public ButtonDO(String s)
	{
		super(null, s);
	}


	/**********************************************************************
	 * Abstract method implementations
	 **********************************************************************/

	protected Object _buildNativeObject(String s)
	{
		// Any non-empty string, even "false", gives true; only null or "" gives false.
		return (new Boolean(s != null && s.length() > 0));
	}


	protected String _buildString(Object o)
	{
		// False and null both give null, so true round-trips through "SELECTED" while false
		// round-trips through null.
		String val = null;
		if (o != null)
		{
			boolean selected = ((Boolean)o).booleanValue();
			if (selected)
			{
				val = "SELECTED";
			}
		}
		return val;
	}



	public String verify() { return null; }
	public String verify(Object o) { return null; }
	public String verify(String s) { return null; }


	/**
	 * Copies the Boolean and sends it down the factory's native path. That path builds a ButtonDO
	 * from a null string, then sets this copy as its native value and resets its old values.
	 */
	public IFieldDataObject makeCopy()
	{
		Boolean copy;
		if (getNativeValue() == null)
		{
			copy = null;
		}
		else
		{
			copy = new Boolean(
				((Boolean)getNativeValue()).booleanValue()
			);
		}
		// 11 is the button field type
		return FieldDataObjectFactory
			.createObjectFromNative(ApplicationConstants.FIELD_TYPE_BUTTON, attribute, copy);
	}
}
