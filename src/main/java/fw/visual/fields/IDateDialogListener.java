/*
 * Receives the date picked in a date dialog, plus a flag for whether the delete button was
 * pressed.
 */
package fw.visual.fields;

import java.util.Date;

public interface IDateDialogListener {
	
	void onDateChanged(Date date, boolean isDeleteButtonPressed);
}
