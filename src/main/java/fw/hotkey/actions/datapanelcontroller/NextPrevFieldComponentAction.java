/*
 * Moves focus to the next or previous field component of a data panel. setParams reads NEXT or
 * PREV from the first parameter, and execute passes the source of the event given to setEvent to
 * the receiver's matching navigation method, returning its result.
 */
package fw.hotkey.actions.datapanelcontroller;

import fw.controller.DataPanelController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;

public class NextPrevFieldComponentAction implements IHotKeyAction {
	
	private static final int TYPE_NONE = 0;
	private static final int TYPE_NEXT = 1;
	private static final int TYPE_PREV = 2;
	
	private DataPanelController_Common controller = null;
	private KeyEvent event = null;
	private String[] params = null;

	private int actionType = TYPE_NONE;
	
/**
 * @see fw.hotkey.IHotKeyAction#setReceiver(Object)
 */
public void setReceiver(Object obj) {
	controller = (DataPanelController_Common) obj;
}

/**
 * Looks for one parameter: NEXT or PREV
 * 
 * @see fw.hotkey.IHotKeyAction#setParams(String[])
 */
public void setParams(String[] params) {
	this.params = params;
	// Cleared first, so a null array, an empty array, a null first element or any other word
	// leaves no direction. Case is ignored, so "prev" matches PREV.
	actionType = TYPE_NONE;
	
	if ((params != null) && (params.length > 0)) {
		String s = params[0];
		if (s != null) {
			if (s.compareToIgnoreCase("NEXT") == 0)
				actionType = TYPE_NEXT;
			else
			if (s.compareToIgnoreCase("PREV") == 0)
				actionType = TYPE_PREV;
		}
	}
}

/**
 * @see fw.hotkey.IHotKeyAction#getParams()
 */
public String[] getParams() {
	return params;
}

/**
 * @see fw.hotkey.IHotKeyAction#setEvent(KeyEvent)
 */
public void setEvent(KeyEvent e) {
	event = e;
}

public KeyEvent getEvent() {
	return event;
}
/**
 * @see fw.hotkey.IHotKeyAction#execute()
 */
public boolean execute() {
	// Starts true so that TYPE_NONE reports success without calling the controller.
	boolean navOk = true;
	if (actionType == TYPE_NEXT)
		navOk = controller.action_nextFieldComponent(event.getSource());
	else
	if (actionType == TYPE_PREV)
		navOk = controller.action_prevFieldComponent(event.getSource());
	
	return navOk;
}

/**
 * @see fw.hotkey.IHotKeyAction#needWaitForResult()
 */
public boolean needWaitForResult() {
	// Returns true, matching execute, whose result comes from the navigation call rather than
	// being fixed.
	return true;
}

/**
 * @see fw.hotkey.IHotKeyAction#needToConsume()
 */
public boolean needToConsume() {
	return false;
}
}
