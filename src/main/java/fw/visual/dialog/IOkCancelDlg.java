/*
 * Dialog with OK and cancel actions, each returning a boolean, and a show method.
 */
package fw.visual.dialog;

public interface IOkCancelDlg {

	boolean action_cancel();

	boolean action_ok();

	void show();

}
