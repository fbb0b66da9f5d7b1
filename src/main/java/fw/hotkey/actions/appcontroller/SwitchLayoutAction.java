/*
 * Hotkey action that switches the layout shown by an application controller. setParams reads the
 * first parameter: NEXT or PREV in any letter case steps through the layouts, and any other text
 * is parsed as a layout id to jump to. execute then calls the matching controller method.
 * setReceiver must run before execute, which calls the controller directly.
 */
package fw.hotkey.actions.appcontroller;

import fw.controller.ApplicationController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.util.Logger;

public class SwitchLayoutAction implements IHotKeyAction {

    private ApplicationController_Common controller = null;
    private KeyEvent event = null;
    private String[] params = null;

    private int actionType = TYPE_NONE;

    private static final int TYPE_NONE = 0;
    private static final int TYPE_NEXT = 1;
    private static final int TYPE_PREV = 2;
    private static final int TYPE_GO = 3;

    /**
     * Meaningful only when actionType is TYPE_GO, and reset to 0 on each setParams call.
     */
    int layoutId;


    /*
     * receiver must be an application workspace controller
     */
    public void setReceiver(Object o) {
        this.controller = (ApplicationController_Common) o;
    }


    public void setParams(String[] params) {
        this.params = params;

        // reset
        layoutId = 0;
        // Reset so that null, empty or invalid parameters leave execute doing nothing.
        actionType = TYPE_NONE;

        // get type
        if (params == null) {
            return;
        }

        if (params.length > 0) {
            String s = params[0];
            if (s != null) {
                if (s.compareToIgnoreCase("NEXT") == 0) {
                    this.actionType = TYPE_NEXT;
                } else if (s.compareToIgnoreCase("PREV") == 0) {
                    this.actionType = TYPE_PREV;
                } else {
                    // assumed to be a layout id
                    int id = 0;
                    boolean validId = true;

                    try {
                        id = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        validId = false;
                        Logger.warning("*** SwitchLayoutAction.setParams(): invalid layout id: " + s);
                    }

                    if (validId) {
                        layoutId = id;
                        this.actionType = TYPE_GO;
                    }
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


    public KeyEvent getEvent() {
        return this.event;
    }


    public boolean execute() {
        if (actionType == TYPE_NEXT) {
            controller.action_nextLayout();

        } else if (actionType == TYPE_PREV) {
            controller.action_prevLayout();

        } else if (actionType == TYPE_GO) {
            controller.action_setLayoutById(layoutId);
        }
        // True for every actionType, including TYPE_NONE, where nothing is called.
        return true;
    }


    public boolean needWaitForResult() {
        return false;
    }


    public boolean needToConsume() {
        return true;
    }

}
