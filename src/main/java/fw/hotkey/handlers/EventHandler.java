package fw.hotkey.handlers;

import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.KeyHandler;

import java.util.HashMap;

public class EventHandler extends KeyHandler {
	
	private HashMap[] map;
	
	public EventHandler(IHotKeyActionRunner runner) {
		super(null, runner);
		initMaps(null);
	}

	public void initMaps(HotKeyManager manager) {
		// The manager argument is ignored; an empty array is returned rather than null.
		this.map = new HashMap[0];
	}

	protected HashMap[] _getCurrentMaps() {
		return this.map;
	}

	protected boolean _isNeedToBlockOtherHandlers() {
		return true;
	}

	public String toString() {
		return "EventHandler";
	}
	
}
