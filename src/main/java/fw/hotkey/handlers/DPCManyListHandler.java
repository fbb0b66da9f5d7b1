package fw.hotkey.handlers;

import fw.controller.DataPanelController_Common;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.KeyHandler;
import fw.object.structure.ScreenSO;

import java.util.HashMap;

public class DPCManyListHandler extends KeyHandler {

	private HashMap[] map;
	private int screenID = -1;
	
	public DPCManyListHandler(HotKeyManager manager, DataPanelController_Common controller, IHotKeyActionRunner runner) {
		super(controller, runner);
		ScreenSO currentScreen = controller.getCurrentScreen();
		if(currentScreen != null) screenID = currentScreen.getId();
		initMaps(manager);
	}
	
	public void initMaps(HotKeyManager manager) {
		// A null manager leaves map null instead of failing.
		if(manager == null) return;
		// The constructor sets screenID before calling this, so the key includes it, e.g.
		// "many_to_one_list_7".
		String level = "many_to_one_list_" + this.screenID;
		map = manager.getMaps(level);
		if(map == null) map = manager.getMaps("many_to_one_list");
	}
	
	protected HashMap[] _getCurrentMaps() {
		return this.map;
	}
	
	protected boolean _isNeedToBlockOtherHandlers() {
		return false;
	}

	public String toString() {
		return "DPCManyListHandler";
	}
}
