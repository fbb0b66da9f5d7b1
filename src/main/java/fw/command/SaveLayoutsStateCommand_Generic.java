/*
 * Abstract base that holds the application and the layout state to save, both given through
 * setParameters.
 */
package fw.command;

import fw.object.container.ApplicationState;
import fw.object.structure.ApplicationSO;

public abstract class SaveLayoutsStateCommand_Generic extends Command {
	protected ApplicationSO application;
	protected ApplicationState appState;
	
	public SaveLayoutsStateCommand_Generic() {
		super("SAVE_LAYOUTS_STATE_COMMAND");
	}

	public void setParameters(ApplicationSO app, ApplicationState appState) {
		application = app;
		this.appState = appState;
	}
	
}
