/*
 * Wraps a layout switch as a runnable with progress, so setCurrentLayout gets the runner's monitor
 * and its exceptions propagate to that runner.
 */
package fw.controller;

import fw.object.structure.LayoutSO;

class ApplicationController_Common$6 implements IRunnableWithProgress {
    private final ApplicationController_Common controller;

    private final LayoutSO layout;

    ApplicationController_Common$6(ApplicationController_Common controller, LayoutSO layout) {
        this.controller = controller;
        this.layout = layout;
    }

    public void run(IProgressMonitor monitor) throws Exception {
        controller.setCurrentLayout(layout, monitor);
    }
}
