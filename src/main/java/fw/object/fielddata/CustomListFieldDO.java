/*
 * List field subclass whose string form is always null and which parses any string to a new empty
 * Vector.
 */
package fw.object.fielddata;

import fw.object.attribute.GenericAttribute;

import java.util.Vector;

public class CustomListFieldDO extends ListFieldDO

{
	public CustomListFieldDO(GenericAttribute a, Object o)
	{
		super(a, o);
	}


	public CustomListFieldDO(GenericAttribute a, String s)
	{
		super(a, s);
	}

	protected String _buildString(Object o)
	{
		return null;
	}


	public Object _buildNativeObject(String s)
	{
		return new Vector();
	}
}
