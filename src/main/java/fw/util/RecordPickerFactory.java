/*
 * Holds one shared IRecordPickerFactory; getInstance returns null until a subclass calls
 * setInstance.
 */
package fw.util;

public abstract class RecordPickerFactory
{
	private static IRecordPickerFactory instanceImpl;

	public static IRecordPickerFactory getInstance()
	{
		return instanceImpl;
	}

	protected static void setInstance(IRecordPickerFactory factory)
	{
		instanceImpl = factory;
	}
}
