/*
 * Number entry dialog configured through init with sign, bounds, decimals and a group name; the
 * value is passed in and out as text.
 */
package fw.visual.dialog;

public interface INumberPad
{
	public void init(boolean allowNegative, Number min, Number max,
			String groupName, boolean allowDecimals);

	public String getValue();

	public boolean isOk();

	public void setValue(String value);

	public void show();
}
