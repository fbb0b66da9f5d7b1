package fw.hotkey.actions.datapanelcontroller;

import fw.controller.DataPanelController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;

/**
 * This hotkey action causes the "field action" of the
 * event's source to be triggered.
 * 
 */
public class FieldActionAction implements IHotKeyAction
{
	private DataPanelController_Common controller = null;
	private KeyEvent event = null;
	
/**
 * @see fw.hotkey.IHotKeyAction#setReceiver(Object)
 */
public void setReceiver(Object obj){
	controller = (DataPanelController_Common) obj;
}

/**
 * No parameters are needed for this action.
 * 
 * @see fw.hotkey.IHotKeyAction#setParams(String[])
 */
public void setParams(String[] params) {	}

/**
 * Returns null as no parameters are needed.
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
public KeyEvent getEvent(){
	return event;
}
/**
 * @see fw.hotkey.IHotKeyAction#execute()
 */
public boolean execute(){
	// setEvent must run before execute. The controller's result is returned unchanged, unlike the
	// fixed true of most actions.
	return controller.action_fieldAction(event.getSource());
}

/**
 * @see fw.hotkey.IHotKeyAction#needWaitForResult()
 */
public boolean needWaitForResult()
{
	return false;
}

/**
 * @see fw.hotkey.IHotKeyAction#needToConsume()
 */
public boolean needToConsume(){
	return true;
}
}
