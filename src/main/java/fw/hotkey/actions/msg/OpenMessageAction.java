package fw.hotkey.actions.msg;

import fw.controller.msg.MessageControllerCommon;
import fw.controller.msg.MessageListPanelControllerCommon;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.object.msg.Message;

public class OpenMessageAction implements IHotKeyAction {
	
	private KeyEvent event;
	private MessageListPanelControllerCommon panelController;

	public OpenMessageAction() {
	}

	public boolean execute() {
		Message currentMessage = MessageControllerCommon.getInstance().getCurrentMessage();
		// Nothing happens when no message is current, but when one is, setReceiver must have run
		// first so that a panel controller exists; true is returned in both cases.
		if (currentMessage != null)
			panelController.showMessageDialog(currentMessage, null);
		return true;
	}

	public KeyEvent getEvent() {
		return event;
	}

	public String[] getParams() {
		return null;
	}

	public boolean needToConsume() {
		return true;
	}

	public boolean needWaitForResult() {
		return false;
	}

	public void setEvent(KeyEvent e) {
		event = e;
	}

	public void setParams(String[] params) {
	}

	public void setReceiver(Object o) {
		panelController = (MessageListPanelControllerCommon) o;
	}
}
