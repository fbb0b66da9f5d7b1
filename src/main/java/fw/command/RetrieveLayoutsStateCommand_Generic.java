/*
 * Abstract base that keeps the application and layout vector given to setParameters, and exposes
 * an appState result that stays null until a subclass assigns it.
 */
package fw.command;

import fw.object.container.ApplicationState;
import fw.object.structure.ApplicationSO;

import java.util.Vector;

public abstract class RetrieveLayoutsStateCommand_Generic extends Command {
	protected ApplicationSO application;
	protected Vector layoutSOs;
	protected ApplicationState appState;
	
	public RetrieveLayoutsStateCommand_Generic() {
		super("RETRIEVE_LAYOUTS_STATE_COMMAND");
	}

	public void setParameters(ApplicationSO app, Vector layoutSOs) {
		application = app;
		this.layoutSOs = layoutSOs;
	}

	public ApplicationState getApplicationState() {
		return appState;
	}
	
}
