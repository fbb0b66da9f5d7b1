/*
 * Hotkey action that moves focus between the panels of an application controller. setReceiver
 * supplies the controller, and setParams turns the first parameter into actionType: NEXT, PREV or
 * FIRST, in any letter case. setEvent stores the key event, and execute then calls the matching
 * controller method. Both setReceiver and setEvent must run before execute, because execute reads
 * the event source and calls the controller.
 */
package fw.hotkey.actions.appcontroller;

import fw.controller.ApplicationController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.util.Logger;

public class FocusPanelAction implements IHotKeyAction {

    private ApplicationController_Common controller = null;
    private KeyEvent event = null;
    private String[] params = null;

    /**
     * TYPE_NONE makes execute do nothing while still returning true.
     */
    private int actionType = TYPE_NONE;

    private static final int TYPE_NONE = 0;
    private static final int TYPE_NEXT = 1;
    private static final int TYPE_PREV = 2;
    private static final int TYPE_FIRST = 3;

    int layoutId;


    /*
     * receiver must be an application workspace controller
     */
    public void setReceiver(Object o) {
        // Any object other than an ApplicationController_Common fails this cast with a
        // ClassCastException.
        this.controller = (ApplicationController_Common) o;
    }


    public void setParams(String[] params) {
        this.params = params;

        // reset
        layoutId = 0;
        // Reset first so that a reused action does not keep the previous binding when the new
        // parameters are null, empty or unrecognised.
        actionType = TYPE_NONE;

        // get type
        if (params == null) {
            return;
        }

        if (params.length > 0) {
            String s = params[0];
            if (s != null) {
                // A zero result means equal ignoring case, so "next" and "Next" both match; any
                // other word leaves TYPE_NONE.
                if (s.compareToIgnoreCase("NEXT") == 0) {
                    this.actionType = TYPE_NEXT;

                } else if (s.compareToIgnoreCase("PREV") == 0) {
                    this.actionType = TYPE_PREV;

                } else if (s.compareToIgnoreCase("FIRST") == 0) {
                    this.actionType = TYPE_FIRST;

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
        // The event source is passed on for NEXT and PREV, and FIRST does not use it.
        Object source = event.getSource();

        if (actionType == TYPE_NEXT) {
            Logger.finest("FocusPanelAction: focusing next panel");
            controller.action_nextPanel(source);

        } else if (actionType == TYPE_PREV) {
            Logger.finest("FocusPanelAction: focusing prev panel");
            controller.action_prevPanel(source);

        } else if (actionType == TYPE_FIRST) {
            Logger.finest("FocusPanelAction: focusing first panel");
            controller.action_firstPanel();
        }
        return true;
    }


    public boolean needWaitForResult() {
        return false;
    }


    /**
     * The key press is always consumed, even when actionType is TYPE_NONE.
     */
    public boolean needToConsume() {
        return true;
    }

}
