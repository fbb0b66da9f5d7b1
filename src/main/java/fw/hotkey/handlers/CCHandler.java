package fw.hotkey.handlers;

import fw.controller.ComponentController_Common;
import fw.hotkey.HotKeyManager;
import fw.hotkey.KeyHandler;

import java.util.HashMap;

public class CCHandler extends KeyHandler {

	private HashMap[] map;

	public CCHandler(HotKeyManager manager, ComponentController_Common controller) {
		// The component controller is both the receiver and the action runner.
		super(controller, controller);
		initMaps(manager);
	}

	/**
	 * Only the "global" level maps are used.
	 */
	public void initMaps(HotKeyManager manager) {
		this.map = manager.getMaps("global");
	}

	protected HashMap[] _getCurrentMaps() {
		return this.map;
	}

	protected boolean _isNeedToBlockOtherHandlers() {
		return false;
	}

	public String toString() {
		return "CCHandler";
	}
}
