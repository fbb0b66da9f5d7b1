/*
 * Hotkey action that creates or deletes a record through the application controller, chosen by the
 * first parameter NEW or DELETE in any letter case. Before acting, execute checks the current
 * application's matching permission. A missing permission ends in an information dialog rather
 * than the action, and a delete also needs the user to confirm.
 */
package fw.hotkey.actions.appcontroller;

import fw.action.Framework;
import fw.action.IFramework;
import fw.controller.ApplicationController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;

public class NewDeleteRecordAction implements IHotKeyAction {

    private ApplicationController_Common controller = null;
    private KeyEvent event = null;
    private String[] params;

    private int actionType = TYPE_NONE;

    private static int TYPE_NONE = 0;
    private static int TYPE_NEW = 1;
    private static int TYPE_DELETE = 2;


    public void setReceiver(Object o) {
        this.controller = (ApplicationController_Common) o;
    }


    public void setParams(String[] params) {
        this.params = params;

        if (params == null) {
            return;
        }

        // params should only have one value
        if (params.length > 0) {
            // Any value other than NEW or DELETE sets TYPE_NONE, and execute then does nothing.
            if (params[0].compareToIgnoreCase("NEW") == 0) {
                this.actionType = TYPE_NEW;

            } else if (params[0].compareToIgnoreCase("DELETE") == 0) {
                this.actionType = TYPE_DELETE;

            } else {
                this.actionType = TYPE_NONE;
            }
        }
    }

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
        // Starts true so that TYPE_NONE never shows the permission dialog.
        boolean permission = true;
        if (actionType == TYPE_NEW) {
            if (controller.getCurrentApp().getPermNew()) {
                controller.newRecordPressed();
            } else {
                permission = false;
            }
        } else if (actionType == TYPE_DELETE) {
            if (controller.getCurrentApp().getPermDelete()) {
                // The record is deleted only if the user accepts the confirmation dialog;
                // declining leaves it unchanged, with no further message.
                if (Framework.getInstance().showConfirmDialog("Delete current record?", "Delete Record")) {
                    controller.deleteCurrentRecord();
                }
            } else {
                permission = false;
            }
        }

        // The text follows the refused action: for NEW, s is "Add", giving "Do not have permission
        // to add record" titled "Add record"; for DELETE the same text uses "delete" and "Delete
        // record".
        if (!permission) {
            String s;
            if (actionType == TYPE_NEW) {
                s = "Add";
            } else {
                s = "Delete";
            }
            Framework.getInstance().showInfoDialog("Do not have permission to " + s.toLowerCase() + " record", s + " record", IFramework.ICON_NONE);
        }

        // Returns true whether the action ran, was refused or was declined.
        return true;
    }


    public boolean needWaitForResult() {
        return false;
    }


    public boolean needToConsume() {
        return true;
    }

}
