/*
 * Maps a record picker style ID to a concrete picker: the drop-down and label styles go to
 * subclass hooks, any other ID falls back to the drop-down picker, and withButton is passed
 * through unchanged.
 */
package fw.util;

import fw.visual.recordpicker.IRecordPickerComponent;

public abstract class RecordPickerFactory_Generic
	implements IRecordPickerFactory
{
	@Override
	public IRecordPickerComponent newRecordPickerComponent(int styleID, boolean withButton)
	{
		IRecordPickerComponent c;
		switch (styleID)
		{
			case ApplicationConstants.RECORD_PICKER_DISPLAY_TYPE_DROP_DOWN:
				c = newDropDownRecordPicker(withButton);
				break;
			case ApplicationConstants.RECORD_PICKER_DISPLAY_TYPE_LABEL:
				c = newLabelRecordPicker(withButton);
				break;
			default:
				c = newDropDownRecordPicker(withButton);  // drop down is default
				break;
		}

		return c;
	}

	protected abstract IRecordPickerComponent newDropDownRecordPicker(boolean withButton);
	protected abstract IRecordPickerComponent newLabelRecordPicker(boolean withButton);
}
