/*
 * Controls a workspace built from a LayoutSO and LayoutState: saving and closing it, locking,
 * repainting, focus, screen popups for a data panel controller, and the current record.
 */
package fw.controller;

import fw.action.visual.Size;
import fw.object.container.LayoutState;
import fw.object.structure.LayoutSO;
import fw.object.structure.RecordSO;

public interface IWorkspaceController {

	public void buildWorkspace(LayoutSO layout, LayoutState layoutState);
	public void saveWorkspace(LayoutState state);
	public void closeWorkspace();
	public void setWorkspaceLocked(boolean locked);
	public void showScreenPopup(DataPanelController_Common dataPanelController, Size screenSize);
	public void repaintWorkspace();
	public void grabFocus();
	public void setCurrentRecord(RecordSO record, boolean forceSet);
	public void setCurrentRecord(RecordSO record);
}
