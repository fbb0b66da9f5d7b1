package fw.hotkey.handlers;

import fw.controller.msg.MessageListPanelControllerCommon;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.KeyHandler;

import java.util.HashMap;

public class MessagePanelHandler extends KeyHandler {

	private HashMap[] map;

	public MessagePanelHandler(HotKeyManager manager, MessageListPanelControllerCommon messagePanelController, IHotKeyActionRunner runner) {
		super(messagePanelController, runner);
		initMaps(manager);
	}

	protected HashMap[] _getCurrentMaps() {
		return this.map;
	}

	protected boolean _isNeedToBlockOtherHandlers() {
		return false;
	}

	public String toString() {
		return "MessagePanelHandler";
	}

	public void initMaps(HotKeyManager manager) {
		// A null manager leaves the maps null rather than throwing, and each call reloads them.
		this.map = manager == null ? null : manager.getMaps("messagePanel");
	}
}
