/*
 * Binds a hotkey to one of the accept, cancel, next or delete buttons of a data panel. setParams
 * turns the first parameter into a type code, and execute reaches the panel through the receiver
 * given to setReceiver and presses the matching button.
 */
package fw.hotkey.actions.datapanelcontroller;

import fw.controller.DataPanelController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.visual.DataPanel_Generic;

public class AcceptCancelDeleteNextAction implements IHotKeyAction
{
	private DataPanelController_Common controller = null;
	private KeyEvent event = null;
	private int actionType = TYPE_NONE;
	private String[] params;
	
	// NOTE THAT THESE NUMBERS ARE USED IN
	// THE SWITCH STATEMENT INSIDE "execute()"
	private static final int TYPE_NONE = 0;
	private static final int TYPE_ACCEPT = 1;
	private static final int TYPE_CANCEL = 2;
	private static final int TYPE_NEXT = 3;
	private static final int TYPE_DELETE = 4;
/**
 * @see fw.hotkey.IHotKeyAction#setReceiver(Object)
 */
public void setReceiver(Object obj) {
	controller = (DataPanelController_Common) obj;
}

/**
 * @see fw.hotkey.IHotKeyAction#setParams(String[])
 */
public void setParams(String[] params) {
	this.params = params;
	// Matching ignores case, so "accept" or "Accept" both select TYPE_ACCEPT, and any other word
	// gives TYPE_NONE. A null or empty array leaves actionType as it was, since no branch sets it
	// then.
	if ((params != null) && (params.length > 0)) {
		if (params[0].compareToIgnoreCase("ACCEPT") == 0)
			actionType = TYPE_ACCEPT;
		else
		if (params[0].compareToIgnoreCase("CANCEL") == 0)
			actionType = TYPE_CANCEL;
		else
		if (params[0].compareToIgnoreCase("NEXT") == 0)
			actionType = TYPE_NEXT;
		else
		if (params[0].compareToIgnoreCase("DELETE") == 0)
			actionType = TYPE_DELETE;
		else
			actionType = TYPE_NONE;	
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
	// The panel is looked up before the switch, so the receiver and its data panel are needed even
	// for TYPE_NONE.
	DataPanel_Generic dpg = controller.getDataPanel().getDataPanel();
	
	switch (actionType){
		case TYPE_NONE:
			break;
		case TYPE_ACCEPT:
			dpg.acceptManyButtonPressed();
			break;
		case TYPE_CANCEL:
			dpg.cancelManyButtonPressed();
			break;
		case TYPE_NEXT:
			dpg.nextManyButtonPressed();
			break;
		case TYPE_DELETE:
			dpg.deleteManyButtonPressed();
	}
	// Returns true whatever the type, including TYPE_NONE, which presses nothing.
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
