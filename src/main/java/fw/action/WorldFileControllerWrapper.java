/*
 * Forwards world-file queries to a WorldFileController. After a directory change or a reload, it
 * tells the workspace controller that the world file changed.
 */
package fw.action;

import fw.controller.gps.WorldFileController;
import fw.util.Logger;
import fw.util.MainContainer;

import java.io.File;

public class WorldFileControllerWrapper implements IWorldFileController {

	private WorldFileController wfController;

	public WorldFileControllerWrapper(WorldFileController controller) {
		this.wfController = controller;
	}

	public File getWorldFileDirectory() {
		return wfController.getWorldFileDirectory();
	}

	public int getWorldFileZone() {
		return wfController.getWorldFileZone();
	}

	public void setWorldFileDirectory(File directory, int zone) {
		// A null directory is ignored silently, and a missing one only logs a warning. In both
		// cases the controller keeps its previous directory and zone.
		if (directory != null) {
			if (directory.exists()) {
				wfController.setWorldFileDirectory(directory, zone);
				wfController.reload();
				MainContainer.getInstance().getWorkspaceController().notifyWorldFileChanged(null);
			} else {
				Logger.warning("Directory does not exist");
			}
		}
	}
	public void reload() {
		// Does nothing until a directory has been set.
		if (getWorldFileDirectory() != null) {
			wfController.reload();
			MainContainer.getInstance().getWorkspaceController().notifyWorldFileChanged(null);
		}
	}
}
