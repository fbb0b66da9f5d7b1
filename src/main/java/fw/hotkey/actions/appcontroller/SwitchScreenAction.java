/*
 * Hotkey action that changes the screen shown. A numeric first parameter jumps through the
 * application controller to the screen with that id. NEXT or PREV in any letter case instead steps
 * the data panel that owns the key event's source, which is found through the workspace controller
 * of MainContainer. setParams fills actionType and screenId; setReceiver and setEvent must both
 * run before execute.
 */
package fw.hotkey.actions.appcontroller;

import fw.controller.ApplicationController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.DataPanel_Generic;
import fw.visual.DataPanel_Logic;
import fw.visual.IScreenView;

public class SwitchScreenAction implements IHotKeyAction {

    private ApplicationController_Common controller = null;
    private KeyEvent event = null;
    private String[] params;
    private int screenId;

    private int actionType = TYPE_NONE;

    private static int TYPE_NONE = 0;
    private static int TYPE_NEXT = 1;
    private static int TYPE_PREV = 2;
    private static int TYPE_GO = 3;


    public void setReceiver(Object o) {
        this.controller = (ApplicationController_Common) o;
    }


    public void setParams(String[] params) {
        this.params = params;

        // reset
        this.actionType = TYPE_NONE;
        // Reset so that null, empty or unparseable parameters make execute take the NEXT/PREV
        // branch with TYPE_NONE, which changes nothing.
        this.screenId = 0;

        if (params == null) {
            return;
        }

        // params may or may not be a number
        if (params.length > 0) {
            if (params[0].compareToIgnoreCase("NEXT") == 0) {
                this.actionType = TYPE_NEXT;
            } else if (params[0].compareToIgnoreCase("PREV") == 0) {
                this.actionType = TYPE_PREV;
            } else {
                // assumed intent is to switch to a specific screen id
                int id = 0;
                boolean validId = true;

                try {
                    // For example "7" gives screenId 7 and TYPE_GO; "seven" throws
                    // NumberFormatException, logs a warning and leaves TYPE_NONE.
                    id = Integer.parseInt(params[0]);
                } catch (NumberFormatException e) {
                    validId = false;
                    Logger.warning("*** WARNING: SwitchScreenAction(): invalid screen id: " + params[0]);
                }

                if (validId) {
                    this.screenId = id;
                    this.actionType = TYPE_GO;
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
        return event;
    }


    public boolean execute() {
        boolean retVal;

        if (actionType == TYPE_GO) {
            // The controller's result becomes execute's return value; a false result is logged as
            // a screen id missing from the current layout.
            retVal = controller.action_switchScreen(this.screenId);
            if (!retVal) {
                Logger.finest("SwitchScreenAction: screen id: " + this.screenId + " not found in current layout.");
            }

        } else {
            // ask the focussed panel's datapanel to go to the next/prev screen
            IScreenView owner = MainContainer.getInstance().getWorkspaceController().getOwner(event.getSource());
            // Only owners that are DataPanel_Logic are stepped; any other owner, or none, leaves
            // the screen unchanged.
            if (owner instanceof DataPanel_Logic) {
                DataPanel_Logic dpl = (DataPanel_Logic) owner;
                DataPanel_Generic dpg = dpl.getDataPanel();
                if (actionType == TYPE_NEXT) {
                    dpg.action_nextScreen();
                } else if (actionType == TYPE_PREV) {
                    dpg.action_prevScreen();
                }
            }

            // True for NEXT, PREV and TYPE_NONE whether or not a panel was found.
            retVal = true;
        }
        return retVal;
    }


    public boolean needWaitForResult() {
        return false;
    }


    public boolean needToConsume() {
        return true;
    }

}
