/*
 * Runs a mass update of one field under a progress monitor, passing the new value and the note to
 * setMassUpdateValue.
 */
package fw.controller;

import fw.object.structure.FieldSO;

class ApplicationController_Common$7 implements IRunnableWithProgress {
    private final ApplicationController_Common controller;

    /**
     * This one-element array hands the result of setMassUpdateValue back to the code that created
     * this runnable.
     */
    private final boolean[] ret;

    private final FieldSO fieldSO;

    private final Object newValue;

    private final String note;

    ApplicationController_Common$7(ApplicationController_Common controller, boolean[] ret, FieldSO fieldSO,
            Object newValue, String note) {
        this.controller = controller;
        this.ret = ret;
        this.fieldSO = fieldSO;
        this.newValue = newValue;
        this.note = note;
    }

    public void run(IProgressMonitor monitor) throws Exception {
        ret[0] = controller.setMassUpdateValue(fieldSO, newValue, note, monitor);
    }
}
