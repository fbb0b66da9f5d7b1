package fw.visual.recordpicker;

import fw.object.structure.RecordHeaderSO;

/**
 * Record picker listener interface
 */
public interface IRecordPickerListener
{
	/**
 	 * called when record is selected on record picker
	 * @param record
	 */
	void onRecordSelected(RecordHeaderSO record);
}
