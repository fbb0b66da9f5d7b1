package fw.hotkey.handlers;

import fw.controller.DataPanelController_Common;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.KeyHandler;
import fw.object.structure.ScreenSO;

import java.util.HashMap;

public class DPCOneFormHandler extends KeyHandler {

	private HashMap[] map;
	private int screenID = -1;
	private HotKeyManager manager;

	public DPCOneFormHandler(HotKeyManager manager, DataPanelController_Common controller, IHotKeyActionRunner runner) {
		super(controller, runner);
		this.manager = manager;
		ScreenSO currentScreen = controller.getCurrentScreen();
		if(currentScreen != null) screenID = currentScreen.getId();
		initMaps(manager);
	}

	/**
	 * Uses the given screen instead of the controller's current one, so screenSO must not be null.
	 */
	public DPCOneFormHandler(HotKeyManager manager, DataPanelController_Common controller, ScreenSO screenSO, IHotKeyActionRunner runner) {
		super(controller, runner);
		this.manager = manager;
		screenID = screenSO.getId();
		initMaps(manager);
	}
	
	
	public void initMaps(HotKeyManager manager) {
		if(manager == null) return;
		// Screen id 5 gives "one_to_one_form_5"; a null result falls back to "one_to_one_form",
		// and a null manager leaves map unset.
		String level = "one_to_one_form_" + this.screenID;
		map = manager.getMaps(level);
		if(map == null) map = manager.getMaps("one_to_one_form");
	}

	protected HashMap[] _getCurrentMaps() {
		return this.map;
	}
	
	protected boolean _isNeedToBlockOtherHandlers() {
		return false;
	}
	
	public String toString() {
		return "DPCOneFormHandler";
	}
	
}
