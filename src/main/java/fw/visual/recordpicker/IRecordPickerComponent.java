package fw.visual.recordpicker;

import java.awt.Component;

/**
 * Interface implemented by record picker component (record picker , record list etc.)
 */
public interface IRecordPickerComponent extends IRecordPicker
{
	
	/**
	 * Listeners are told when a record is selected; the abstract update() refreshes without
	 * notifying them.
	 */
	public void addRecordPickerListener(IRecordPickerListener listener);
	
	public Component getComponent();
	
	public void removeRecordPickerListener(IRecordPickerListener listener);
	
	public void activate();

	/**
 	 * update component
	 *
	 */
	public void update();
}
