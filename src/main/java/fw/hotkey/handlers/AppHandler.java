package fw.hotkey.handlers;

import fw.controller.ApplicationController_Common;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.KeyHandler;

import java.util.HashMap;

public class AppHandler extends KeyHandler {

	private HashMap[] map;

	public AppHandler(HotKeyManager manager, ApplicationController_Common controller, IHotKeyActionRunner runner) {
		super(controller, runner);
		initMaps(manager);
	}

	protected HashMap[] _getCurrentMaps() {
		return this.map;
	}

	protected boolean _isNeedToBlockOtherHandlers() {
		return false;
	}

	public String toString() {
		return "AppHandler";
	}

	/**
	 * Can be called again to reload the "app" maps; manager is dereferenced, so it must not be
	 * null.
	 */
	public void initMaps(HotKeyManager manager) {
		this.map = manager.getMaps("app");
	}
}
