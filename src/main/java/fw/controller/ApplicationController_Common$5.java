/*
 * Follows the same steps as the application-open callback: it builds elements, sets the current
 * record, refreshes the action bars and calls _access$300, advancing the monitor by 25 in all. It
 * differs in passing the reload flag to setCurrentRecord, in never swapping in the first record
 * and in firing no layout or application hooks.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.util.AsyncCallback;
import fw.util.MainContainer;

class ApplicationController_Common$5 extends AsyncCallback {
    private final ApplicationController_Common controller;

    private final IProgressMonitor monitor;

    private final boolean reload;

    ApplicationController_Common$5(ApplicationController_Common controller, IProgressMonitor monitor, boolean reload) {
        this.controller = controller;
        this.monitor = monitor;
        this.reload = reload;
    }

    public void onResult(Object result) {
        monitor.worked(5);
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_app.build_elements"));
        controller.buildElements();
        monitor.worked(5);
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_app.set_curr_record"));
        // The value from _access$200 is passed on as it is, even when it is null.
        controller.setCurrentRecord(ApplicationController_Common._access$200(controller), reload);
        monitor.worked(5);
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_app.update"));
        monitor.worked(5);
        MainContainer.getInstance().getWorkspaceController().updateActionBars();
        monitor.worked(5);
        ApplicationController_Common._access$300(controller);
    }
}
