/*
 * Selects or deselects all records under a progress monitor, stores the result in ret[0] and then
 * reloads the GPS features.
 */
package fw.controller;

class ApplicationController_Common$9 implements IRunnableWithProgress {
    private final ApplicationController_Common controller;

    private final boolean[] ret;

    private final boolean selected;

    ApplicationController_Common$9(ApplicationController_Common controller, boolean[] ret, boolean selected) {
        this.controller = controller;
        this.ret = ret;
        this.selected = selected;
    }

    public void run(IProgressMonitor monitor) throws Exception {
        ret[0] = controller.setAllRecordsSelected(selected, monitor);
        // This runs whatever the result is, because ret[0] is not checked first.
        controller.reloadGPSFeatures();
    }
}
