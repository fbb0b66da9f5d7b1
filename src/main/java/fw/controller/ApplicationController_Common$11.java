/*
 * When the async call finishes, rebuilds the controller's elements and then opens the current
 * record, ignoring the result value.
 */
package fw.controller;

import fw.util.AsyncCallback;

class ApplicationController_Common$11 extends AsyncCallback {
    private final ApplicationController_Common controller;

    ApplicationController_Common$11(ApplicationController_Common controller) {
        this.controller = controller;
    }

    public void onResult(Object result) {
        controller.buildElements();
        controller.openCurrentRecord();
    }
}
