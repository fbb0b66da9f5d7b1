/*
 * Placeholder data object whose string and native conversions both return null; a copy shares this
 * object's attribute and native value.
 */
package fw.object.fielddata;

import fw.object.attribute.GenericAttribute;

public class EmptyDO extends GenericDO
{
	public EmptyDO(GenericAttribute a, Object o) { super(a, o); }

	public EmptyDO(GenericAttribute a, String s) { super(a, s); }

	public IFieldDataObject makeCopy()
	{
		return new EmptyDO(this.attribute, this.nativeValue);
	}

	protected Object _buildNativeObject(String s) { return null; }

	protected String _buildString( Object o ) { return null; }

}
