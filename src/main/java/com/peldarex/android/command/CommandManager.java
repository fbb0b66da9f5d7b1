/*
 * Registers itself as the shared command manager and looks up commands by key, holding either a
 * command class or a ready command object.
 */
package com.peldarex.android.command;

import fw.command.Command;
import fw.util.Logger;

public class CommandManager extends fw.command.CommandManager {

	public CommandManager() {
		setInstance(this);
	}

	/**
	 * Stores the class, not an instance, so each lookup builds a new one.
	 */
	public void addCommand(String key, Class<? extends Command> command) {
		commands.put(key, command);
	}

	/**
	 * A class entry yields a new instance per call; a Command entry yields the same shared object.
	 * Missing keys or failed instantiation return null.
	 */
	@Override
	public Command getCommand(String key) {
		Command commandInstance = null;
		Object commandObject = commands.get(key);

		if (commandObject instanceof Class<?>) {
			Class<? extends Command> commandClass = (Class<? extends Command>) commandObject;
			if (commandClass != null) {
				try {
					commandInstance = commandClass.newInstance();
				} catch (Exception e) {
					Logger.error("Unable to create command for key " + key, e);
				}
			}
		} else if (commandObject instanceof Command) {
			commandInstance = (Command) commandObject;
		}
		
		return commandInstance;
	}
}
