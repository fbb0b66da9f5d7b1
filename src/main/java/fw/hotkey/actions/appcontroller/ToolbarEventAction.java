/*
 * Hotkey action that forwards a numeric toolbar event id, taken from the first parameter, to the
 * current ApplicationWrapper instance when the key fires.
 */
package fw.hotkey.actions.appcontroller;

import fw.action.ApplicationWrapper;
import fw.controller.ApplicationController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.util.Logger;

public class ToolbarEventAction implements IHotKeyAction {

    /**
     * Zero is the default and means no event, so execute skips the call.
     */
    private int toolbarEventId;
    private ApplicationController_Common controller = null;
    private KeyEvent event = null;
    private String[] params = null;


    public void setReceiver(Object o) {
        this.controller = (ApplicationController_Common) o;
    }


    public void setParams(String[] params) {
        this.params = params;

        if (params == null) {
            return;
        }

        // params should only have one value - the toolbar event id
        if (params.length > 0) {
            String s = params[0];
            if (s != null) {
                try {
                    // If parsing fails, the error is logged and the id keeps its earlier value,
                    // which is 0 if none was ever parsed.
                    this.toolbarEventId = Integer.parseInt(params[0]);
                } catch (Exception e) {
                    Logger.error("Unable to parse toolbar event id", e);
                }
            }
        }
    }

    @Override
    public String[] getParams() {
        return params;
    }

    public void setEvent(KeyEvent e) {
        this.event = e;
    }

    @Override
    public KeyEvent getEvent() {
        return event;
    }


    public boolean execute() {
        // If we have an id, notify the ApplicationWrapper
        if (this.toolbarEventId != 0) {
            // An id of 0 is never forwarded, so a parameter "0" behaves like no id; the result is
            // true either way.
            ApplicationWrapper.getCurrentInstance().onToolbarEvent(this.toolbarEventId);
        }
        return true;
    }


    public boolean needWaitForResult() {
        return false;
    }


    public boolean needToConsume() {
        return true;
    }

}
