package fw.hotkey.handlers;

import fw.controller.DataPanelController_Common;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.KeyHandler;
import fw.object.structure.ScreenSO;

import java.util.HashMap;

public class DPCManyFormHandler extends KeyHandler {

	private HashMap[] map;
	private int screenID = -1;

	public DPCManyFormHandler(HotKeyManager manager, DataPanelController_Common controller, IHotKeyActionRunner runner) {
		super(controller, runner);
		ScreenSO currentScreen = controller.getCurrentScreen();
		if(currentScreen != null) screenID = currentScreen.getId();
		initMaps(manager);
	}
	
	public void initMaps(HotKeyManager manager) {
		// Screen id 12 gives "many_to_one_form_12"; with no current screen the id stays -1, giving
		// "many_to_one_form_-1"; if no maps exist for that level the generic "many_to_one_form"
		// maps are used.
		String level = "many_to_one_form_" + this.screenID;
		map = manager.getMaps(level);
		if(map == null) map = manager.getMaps("many_to_one_form");
	}

	protected HashMap[] _getCurrentMaps() {
		return this.map;
	}

	protected boolean _isNeedToBlockOtherHandlers() {
		return true;
	}

	public String toString() {
		return "DPCManyFormHandler";
	}
}
