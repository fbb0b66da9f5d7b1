package fw.visual.dialog;

import fw.visual.fields.IDateDialogListener;

import java.util.Date;

/**
 * Date or time picker. The result is reported through the IDateDialogListener set before show.
 */
public interface IDateTimeDialog
{
	/**
	 * Returns the time selected by the user.
	 * 
	 * @return The time selected by the user.
	 */
	public Date getTime();

	/**
	 * Sets the listener for completing the dialog.
	 * 
	 * @param listener
	 *            IDateDialogListener to fire when the dialog has completed.
	 */
	public void setDateDialogListener(IDateDialogListener listener);

	/**
	 * Displays the dialog.
	 */
	public void show();
}
