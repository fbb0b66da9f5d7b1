package fw.hotkey.actions.componentcontroller;

import fw.controller.ComponentController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;

/**
 * This implements the exit command, and as such is specific
 * to the Component Controller. The actual work is done by
 * ComponentController_Common.action_exit().
 * 
 */

public class ExitAction implements IHotKeyAction {
	
	private ComponentController_Common controller = null;
	private KeyEvent event = null;
	
/**
 * @see fw.hotkey.IHotKeyAction#setReceiver(Object)
 */
public void setReceiver(Object obj) {
	// Throws ClassCastException if the receiver is not a ComponentController_Common.
	controller = (ComponentController_Common) obj;
}

/**
 * This method does nothing, as there are no
 * parameters for this class.
 * 
 * @see fw.hotkey.IHotKeyAction#setParams(String[])
 */
public void setParams(String[] params) {
}

/**
 * Returns "null," as there are no parameters
 * for the exit command.
 * 
 * @see fw.hotkey.IHotKeyAction#getParams()
 */
public String[] getParams() {
	return null;	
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
	// setReceiver must run first, or this throws NullPointerException. The exit result is not
	// reported, and true is always returned.
	controller.action_exit();
	return true;
}

/**
 * @see fw.hotkey.IHotKeyAction#needWaitForResult()
 */
public boolean needWaitForResult() {
	return false;
}

/**
 * @see fw.hotkey.IHotKeyAction#needToConsume()
 */
public boolean needToConsume() {
	// Always true, so the key is consumed.
	return true;
}
}
