package fw.hotkey.actions.datapanelcontroller;

import fw.controller.DataPanelController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.util.Logger;

/**
 * This allows hotkeys to move between data panel fields.
 * This implementation handles Next and Previous field movements,
 * and focusing a field by its id through
 * DataPanelController_Common.action_focusField().
 * 
 */

public class SwitchFieldAction implements IHotKeyAction {
	
	private static final int TYPE_NONE = 0;
	private static final int TYPE_NEXT = 1;
	private static final int TYPE_PREV = 2;
	private static final int TYPE_GO = 3;
	
	private DataPanelController_Common controller = null;
	private KeyEvent event = null;
	private String[] params = null;

	private int fieldId = 0;
	private int actionType = TYPE_NONE;
	
/**
 * @see fw.hotkey.IHotKeyAction#setReceiver(Object)
 */
public void setReceiver(Object obj) {
	controller = (DataPanelController_Common) obj;
}

/**
 * Looks for one parameter: Either NEXT/PREV or the
 * id of the field that will receive the focus.
 * 
 * @see fw.hotkey.IHotKeyAction#setParams(String[])
 */
public void setParams(String[] params) {
	this.params = params;
	// Both values are reset, so a bad parameter cannot keep the previous target.
	fieldId = 0;
	actionType = TYPE_NONE;
	
	if ((params != null) && (params.length > 0)) {
		String s = params[0];
		if (s != null) {
			// NEXT and PREV are checked before parsing, so only other text is read as a numeric
			// field id.
			if (s.compareToIgnoreCase("NEXT") == 0)
				actionType = TYPE_NEXT;
			else
			if (s.compareToIgnoreCase("PREV") == 0)
				actionType = TYPE_PREV;
			else {		
				try {
					// Integer.parseInt accepts a leading sign. On failure a warning is logged and
					// the type stays TYPE_NONE.
					fieldId = (Integer.parseInt(s));
					actionType = TYPE_GO;
	
				} catch (NumberFormatException e) {
					Logger.warning("*** SwitchFieldAction.setParams(): invalid field id: " + s);
				}
			}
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
	boolean navOk = true;
	// The source is read before the type check, so a null event throws even under TYPE_NONE.
	Object source = event.getSource();
	if (actionType == TYPE_NEXT)
		navOk = controller.action_nextField(source);
	else
	if (actionType == TYPE_PREV)
		navOk = controller.action_prevField(source);
	else
	if (actionType == TYPE_GO)
		controller.action_focusField(fieldId);
	
	return navOk;
}

/**
 * @see fw.hotkey.IHotKeyAction#needWaitForResult()
 */
public boolean needWaitForResult() {
	return true;
}

/**
 * @see fw.hotkey.IHotKeyAction#needToConsume()
 */
public boolean needToConsume() {
	// Only a jump by field id consumes the key. NEXT, PREV and TYPE_NONE leave it unconsumed.
	return (actionType == TYPE_GO);
}
}
