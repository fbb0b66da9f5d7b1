/*
 * Maps a hotkey to switching the running app. setParams parses the first parameter into an app id,
 * and execute hands that id to the receiver set by setReceiver. The receiver must be set before
 * execute. A hotkey whose id failed to parse does nothing when run.
 */
package fw.hotkey.actions.componentcontroller;

import fw.controller.ComponentController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.util.Logger;

public class SwitchAppAction implements IHotKeyAction {
	
	private static final int TYPE_NONE = 0;
	private static final int TYPE_GO = 1;
	
	private ComponentController_Common controller = null;
	private KeyEvent event = null;
	private String[] params = null;

	private int actionType = TYPE_NONE;
	private int appId = 0;
	
/**
 * @see fw.hotkey.IHotKeyAction#setReceiver(Object)
 */
public void setReceiver(Object obj) {
	controller = (ComponentController_Common) obj;
}

/**
 * Looks for one parameter: The id of the App to switch to.
 * 
 * @see fw.hotkey.IHotKeyAction#setParams(String[])
 */
public void setParams(String[] params) {
	this.params = params;
	// Resetting first means a later call with a bad or missing id clears an id left by an earlier
	// call. For example, {"7"} followed by {"x"} leaves TYPE_NONE and appId 0.
	actionType = TYPE_NONE;
	appId = 0;
	
	if ((params != null) && (params.length > 0)) {
		String s = params[0];
		if (s != null) {
			try {
				appId = (Integer.parseInt(s));
				actionType = TYPE_GO;

			} catch (NumberFormatException e) {
				Logger.warning("*** SwitchAppAction.setParams(): invalid app id: " + s);
			}
		}
		else
			Logger.warning("*** SwitchAppAction.setParams(): no app id was specified.");		
	}
	else
		Logger.warning("*** SwitchAppAction.setParams(): no app id was specified.");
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
	// For TYPE_NONE nothing is switched, yet true is still returned, so the key counts as handled
	// either way.
	if (actionType == TYPE_GO)
		controller.action_switchApp(appId);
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
	return true;
}
}
