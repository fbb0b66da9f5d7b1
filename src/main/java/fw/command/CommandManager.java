package fw.command;

import java.util.Hashtable;

public class CommandManager {

    /**
     * single instance of command manager
     */
    private static CommandManager uniqueInstance = null;
    /**
     * list of commands available for the application
     */
    protected Hashtable commands;

    /**
     * Protected constructor; the shared instance is obtained through Instance()
     */
    protected CommandManager() {
        this.commands = new Hashtable();
    }

    /**
     * Replaces the shared manager, so later Instance() calls return the given one.
     */
    protected static void setInstance(CommandManager manager) {
        uniqueInstance = manager;
    }

    /**
     * returns the singleton instance of the command manager
     * @return the command manager
     */
    public static CommandManager Instance() {
        // The default manager is created lazily, on the first call, unless one was set before.
        if (uniqueInstance == null) {
            uniqueInstance = new CommandManager();
        }
        return uniqueInstance;
    }

    /**
     * Adds a command to the list of command objects
     * @param command the command to add
     */
    public void addCommand(Command command) {
        // Keyed by getName(). A second command with the same name replaces the first.
        this.commands.put(command.getName(), command);
    }

    /**
     * Removes a command from the list of command objects
     * @param command the command that should be removed
     * @return true if successfully removed, false otherwise
     */
    public boolean removeCommand(Command command) {
        // Removes by name, so it removes whatever command is registered under that name, even a
        // different object.
        return this.commands.remove(command.getName()) != null;
    }

    /**
     * Returns the table of commands in the manager, keyed by command name
     * @return the command table
     */
    public Hashtable getCommandList() {
        // Returns the live table, so changes made to it act on the manager.
        return commands;
    }

    /**
     * fetch a command from the list by a given name
     * @param commandName the command   name provided by the Command object
     * @return the command object if found, null otherwise
     */
    public Command getCommand(String commandName) {
        if (commands.containsKey(commandName)) {
            return (Command) commands.get(commandName);
        }
        return null;
    }
}
