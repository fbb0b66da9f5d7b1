/*
 * Receives the outcome of a record merge and then continues reloading the records with the shared
 * progress monitor. On success, when a current record exists, its GPS features are reloaded from
 * the connection and copied into the controller's recordValuesCache under that record's ID.
 */
package fw.controller;

import fw.command.helper.GPSCommandHelper;
import fw.util.Logger;

class ApplicationController_Common$1 implements ApplicationController_Common.IRecordMergeListener {
    private final ApplicationController_Common controller;

    private final IProgressMonitor monitor;

    ApplicationController_Common$1(ApplicationController_Common controller, IProgressMonitor monitor) {
        this.controller = controller;
        this.monitor = monitor;
    }

    public void onMergeComplete(boolean success) {
        try {
            if (success && controller._currentRecord != null) {
                GPSCommandHelper.getInstance().loadGPSFeatures(controller.getFWConnection(), controller._currentRecord,
                    true);
                controller.recordValuesCache.putGPSFeatures(controller._currentRecord.getID(), controller._currentRecord
                    .getGPSFeatures());
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
        // This runs after success, failure or a logged exception alike, so the background reload
        // always starts from 50.
        monitor.setValue(50);
        controller.reloadRecordsInBackground(monitor);
    }
}
