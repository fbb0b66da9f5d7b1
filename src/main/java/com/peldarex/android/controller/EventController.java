/*
 * Sets up the shared EventController_Common and then registers two command classes under string
 * keys in the command manager singleton. That singleton must be the Android CommandManager for the
 * cast to succeed.
 */
package com.peldarex.android.controller;

import com.peldarex.android.command.CommandManager;
import com.peldarex.android.command.ProcessEventJarsCommand;

import fw.command.ActionRelationshipsCommand_Generic;
import fw.controller.EventController_Common;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;

public class EventController extends EventController_Common {

	public EventController(HotKeyManager hotKeyManager, IHotKeyActionRunner hotKeyActionRunner) {
		
		super(hotKeyManager, hotKeyActionRunner);
		CommandManager manager = (CommandManager)fw.command.CommandManager.Instance();
		manager.addCommand("PROCESS_EVENT_JARS_COMMAND", ProcessEventJarsCommand.class);
		manager.addCommand("ACTION_RELATIONSHIPS_COMMAND", ActionRelationshipsCommand_Generic.class);

	}
}
