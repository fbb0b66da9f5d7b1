/*
 * Declares the value contract of a field: current and old values in native and string form, a
 * note, a dirty flag and verification. GridFieldWrapper implements it without holding any value.
 */
package fw.action;

/**
 * Represents object holding data for a field.
 */
public interface IDataObject
{
	public void clear();
	public IFieldDefinition getFieldDefinition();
	public Object getNativeValue();
	public String getNote();
	public Object getOldNativeValue();
	public String getOldStringValue();
	public String getStringValue();
	public boolean isDirty();
	public boolean isEmpty();
	public void setDirty(boolean dirty);
	/**
	 * The setters report through a boolean. GridFieldWrapper returns false from all four.
	 */
	public boolean setNativeValue(Object newValue);
	public boolean setNativeValue(Object newValue, boolean setDirty);
	public void setNote( String note );
	public boolean setStringValue(String value);
	public boolean setStringValue(String value, boolean setDirty);
	public String verify();
	public String verify( Object value);
	public String verify( String value);
}
