/*
 * Runs after the application data has loaded. It builds elements, picks the record to show, makes
 * that record current, refreshes the action bars, calls _access$300 and then fires the layout-open
 * and application-open hooks in that order. The monitor is advanced by 5 five times, 25 units in
 * all.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.util.AsyncCallback;
import fw.util.MainContainer;

class ApplicationController_Common$4 extends AsyncCallback {
    private final ApplicationController_Common controller;

    private final IProgressMonitor monitor;

    ApplicationController_Common$4(ApplicationController_Common controller, IProgressMonitor monitor) {
        this.controller = controller;
        this.monitor = monitor;
    }

    public void onResult(Object result) {
        monitor.worked(5);
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_app.build_elements"));
        controller.buildElements();
        monitor.worked(5);
        // When the value read through _access$200 is null or not visible, _access$202 is called
        // with getFirstRecord() before _access$200 is read again for setCurrentRecord.
        if (ApplicationController_Common._access$200(controller) == null
                || !controller.isRecordVisible(ApplicationController_Common._access$200(controller)))
            ApplicationController_Common._access$202(controller, controller.getFirstRecord());
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_app.set_curr_record"));
        controller.setCurrentRecord(ApplicationController_Common._access$200(controller));
        monitor.worked(5);
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_app.update"));
        monitor.worked(5);
        MainContainer.getInstance().getWorkspaceController().updateActionBars();
        monitor.worked(5);
        ApplicationController_Common._access$300(controller);
        controller.onLayoutOpenBefore();
        controller.onLayoutOpenAfter();
        controller.onApplicationOpenAfter();
    }
}
