package fw.hotkey.handlers;

import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.KeyHandler;

import java.util.HashMap;

/**
 * Has no key maps of its own but still blocks other handlers.
 */
public class EmptyBlockingHandler extends KeyHandler {

	public EmptyBlockingHandler(IHotKeyActionRunner runner) {
		super(null, runner);
	}

	protected HashMap[] _getCurrentMaps() {
		return null;
	}

	protected boolean _isNeedToBlockOtherHandlers() {
		return true;
	}

	public String toString() {
		return "EmptyBlockingHandler";
	}
}
