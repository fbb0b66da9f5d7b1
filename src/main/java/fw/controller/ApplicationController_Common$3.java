/*
 * Loads the user's groups and then the applications under a progress monitor with a maximum of
 * 100, and passes whether any applications were found to the callback as a Boolean. Any throwable
 * is logged and sent to onError instead. The monitor is marked done in every case.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.object.container.UserData;
import fw.util.AsyncCallback;
import fw.util.Logger;

class ApplicationController_Common$3 implements IRunnableWithProgress {
    private final ApplicationController_Common controller;

    private final AsyncCallback callback;

    ApplicationController_Common$3(ApplicationController_Common controller, AsyncCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    public void run(IProgressMonitor monitor) {
        try {
            monitor.setMaximumValue(100);
            monitor.setTitle(FwResources_Common.getString("client.common.progress.load_apps.title"));
            UserData.getUser().loadGroups();
            boolean hasApplications = controller.loadApplications(monitor);
            if (callback != null)
                callback.onResult(new Boolean(hasApplications));
        } catch (Throwable ex) {
            Logger.error(ex);
            if (callback != null)
                callback.onError(ex);
        } finally {
            monitor.done();
        }
    }
}
