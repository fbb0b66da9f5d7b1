/*
 * Adapts the shared message list panel controller to Android: arguments pass straight to the base
 * class, every deletion counts as confirmed without asking, and the frame is null.
 */
package com.peldarex.android.controller;

import fw.controller.msg.IMessageList;
import fw.controller.msg.MessageListPanelControllerCommon;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;

public class MessageListPanelController extends MessageListPanelControllerCommon
{
	public MessageListPanelController(IMessageList messageList, int selectionMode, HotKeyManager hotkeyManager, IHotKeyActionRunner hkar)
	{
		super(messageList, selectionMode, hotkeyManager, hkar);
	}

	@Override
	public boolean isDeletionConfirmed()
	{
		// Deletion is always treated as confirmed.
		return true;
	}

	@Override
	public Object getFrame()
	{
		return null;
	}
}
