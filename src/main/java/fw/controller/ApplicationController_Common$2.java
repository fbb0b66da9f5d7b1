/*
 * Checks the Boolean result of loading applications. When it is false, shows the no-applications
 * dialog, whose listener either synchronizes and retries or exits.
 */
package fw.controller;

import fw.util.AsyncCallback;
import fw.util.MainContainer;

class ApplicationController_Common$2 extends AsyncCallback {
    final ApplicationController_Common controller;

    /**
     * This is an array, so the dialog listener reads element 0 when the user answers, not when
     * this object is built.
     */
    final AsyncCallback[] callback;

    ApplicationController_Common$2(ApplicationController_Common controller, AsyncCallback[] asyncCallbacks) {
        this.controller = controller;
        callback = asyncCallbacks;
    }

    public void onResult(Object result) {
        if (result instanceof Boolean) {
            boolean ret = ((Boolean) result).booleanValue();
            if (!ret) {
                MainContainer.getInstance().getComponentController().showNoAppsDialog(new ApplicationController_Common$2$1(this));
            }
        }
    }
}
