/*
 * Hotkey action that tells the application controller passed to setReceiver to move to the
 * previous record. It takes no parameters, so setParams ignores its input and getParams returns
 * null.
 */
package fw.hotkey.actions.appcontroller;

import fw.controller.ApplicationController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;

public class PrevRecordAction implements IHotKeyAction {

    private ApplicationController_Common controller = null;
    private KeyEvent event = null;


    public void setReceiver(Object o) {
        this.controller = (ApplicationController_Common) o;
    }


    public void setParams(String[] params) {

    }

    @Override
    public String[] getParams() {
        return null;
    }

    public void setEvent(KeyEvent e) {
        this.event = e;
    }

    public KeyEvent getEvent() {
        return event;
    }


    public boolean execute() {
        // setReceiver must have run first, otherwise controller is still null here; the result is
        // always true.
        controller.action_prevRecord();
        return true;
    }


    public boolean needWaitForResult() {
        return false;
    }


    public boolean needToConsume() {
        return true;
    }

}
