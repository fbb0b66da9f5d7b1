/*
 * Answers the dialog shown when no applications are available. Yes runs a first-time
 * synchronization and loads applications again with the callback held in parent.callback[0]. No
 * exits with code 0.
 */
package fw.controller;

import fw.action.IFramework;
import fw.util.MainContainer;

class ApplicationController_Common$2$1 implements IFramework.IConfirmDialogListener {
    private final ApplicationController_Common$2 parent;

    ApplicationController_Common$2$1(ApplicationController_Common$2 parent) {
        this.parent = parent;
    }

    public void onClose(boolean ret) {
        if (ret) {
            MainContainer.getInstance().getComponentController().synchronizeFirstTime();
            parent.controller.loadApplications(parent.callback[0]);
        } else {
            MainContainer.getInstance().getComponentController().exit(0, false);
        }
    }
}
