/*
 * Hot-key action that presses OK or Cancel on a dialog: setParams picks the button from the first
 * parameter, setReceiver supplies the dialog, and execute calls the matching dialog method.
 */
package fw.hotkey.actions.dlg;

import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.visual.dialog.IOkCancelDlg;

public class OkCancelAction implements IHotKeyAction {
	
	private static int TYPE_NONE = 0;
	private static int TYPE_OK = 1;
	private static int TYPE_CANCEL = 2;
	
	private String[] params;
	private IOkCancelDlg dlg = null;
	private KeyEvent event = null;
	private int actionType = TYPE_NONE;
	
	public void setReceiver(Object o) {
		this.dlg = (IOkCancelDlg)o;
	}
	
	public void setParams(String[] params) {
		this.params = params;
		// A null or empty array leaves actionType as it was; matching ignores case, so "ok"
		// selects OK, and any other word resets to TYPE_NONE.
		if((params != null) && (params.length > 0)) {
			if(params[0].compareToIgnoreCase("OK") == 0) actionType = TYPE_OK;
			else if(params[0].compareToIgnoreCase("CANCEL") == 0) actionType = TYPE_CANCEL;
			else actionType = TYPE_NONE;
		}
	}
	public String[] getParams() {
		return this.params;
	}
	public void setEvent(KeyEvent e) {
		this.event = e;
	}
	public KeyEvent getEvent() {
		return this.event;
	}
	
	public boolean execute() {
		// With TYPE_NONE no dialog method is called and true is returned, so a receiver is needed
		// only for OK or CANCEL.
		return (actionType == TYPE_OK) ? dlg.action_ok() : (actionType == TYPE_CANCEL) ? dlg.action_cancel() : true;
	}
	
	public boolean needWaitForResult() { return false; }
	
	public boolean needToConsume() { return true; }
	
}
