package fw.hotkey.handlers;

import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.KeyHandler;
import fw.hotkey.actions.dlg.OkCancelAction;
import fw.util.SystemKeyEvent;
import fw.visual.dialog.IOkCancelDlg;

import java.util.HashMap;

public class OkCancelDlgHandler extends KeyHandler {
	
	private HashMap[] map;

	public OkCancelDlgHandler(IOkCancelDlg dlg, IHotKeyActionRunner runner) {
		super(dlg, runner);
		initMaps(null);
	}

	public void initMaps(HotKeyManager manager) {
		// The manager argument is ignored; each call replaces the map with new action instances.
		map = new HashMap[1];
		map[0] = new HashMap();
		String key = null;
		OkCancelAction okCancelAction = null;
		
		// key pressed (401) + Enter (10)
		key = HotKeyManager.createMapKey(SystemKeyEvent.getKeyEvent(SystemKeyEvent.KEY_EVENT_PRESSED), SystemKeyEvent.getKeyCode(SystemKeyEvent.KEY_CODE_ENTER), 0);
		// Each key needs its own action object because the OK or CANCEL choice is stored in the
		// action by setParams.
		okCancelAction = new OkCancelAction();
		okCancelAction.setParams(new String[] {"OK"});
		map[0].put(key, okCancelAction);

		// key pressed (401) + Escape (27)
		key = HotKeyManager.createMapKey(SystemKeyEvent.getKeyEvent(SystemKeyEvent.KEY_EVENT_PRESSED), SystemKeyEvent.getKeyCode(SystemKeyEvent.KEY_CODE_ESCAPE), 0);
		okCancelAction = new OkCancelAction();
		okCancelAction.setParams(new String[] {"CANCEL"});
		map[0].put(key, okCancelAction);
		
	}

	protected HashMap[] _getCurrentMaps() {
		return this.map;
	}

	protected boolean _isNeedToBlockOtherHandlers() {
		return true;
	}

	public String toString() {
		return "OkCancelDlgHandler";
	}
}
