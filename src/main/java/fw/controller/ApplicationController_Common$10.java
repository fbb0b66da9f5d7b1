/*
 * Handles the answer to a confirm dialog about a record. A yes restores the record header from
 * recordSO, resets its change state, clears its pending changes and then, if the restore worked,
 * writes the record and its cache entry. A no cancels workspace editing, unlocks the frame and
 * clears _currentRecord, but only when the record is current. The optional merge listener then
 * receives the outcome.
 */
package fw.controller;

import fw.action.IFramework;
import fw.object.structure.RecordSO;
import fw.util.MainContainer;

class ApplicationController_Common$10 implements IFramework.IConfirmDialogListener {
    private final ApplicationController_Common controller;

    private final RecordSO recordSO;

    private final long recordID;

    private final ApplicationController_Common.IRecordMergeListener listener;

    ApplicationController_Common$10(ApplicationController_Common controller, RecordSO recordSO, long recordID,
            ApplicationController_Common.IRecordMergeListener listener) {
        this.controller = controller;
        this.recordSO = recordSO;
        this.recordID = recordID;
        this.listener = listener;
    }

    public void onClose(boolean isYes) {
        boolean success = false;
        if (isYes) {
            success = controller.restoreRecordHeader(recordSO);
            // This runs even when restoreRecordHeader returns false, so the pending changes are
            // dropped either way.
            recordSO.setChangeState(0);
            recordSO.clearRecordChanges();
        } else {
            success = false;
            if (controller.isCurrent(recordID)) {
                MainContainer.getInstance().getWorkspaceController().cancelEditing();
                if (MainContainer.getInstance().getFrame().isLocked())
                    MainContainer.getInstance().getFrame().setLocked(false);
                controller._currentRecord = null;
            }
        }
        if (success) {
            controller.updateRecord(recordSO, true, true);
            controller.updateRecordCache(recordSO, false);
        }
        if (listener != null)
            listener.onMergeComplete(success);
    }
}
