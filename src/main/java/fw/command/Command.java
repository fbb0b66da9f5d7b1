package fw.command;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Parameters live in a Properties table, which cannot hold null values; a missing key and a null
 * value read the same.
 */
public abstract class Command {

    /**
     * Holds properties for the command
     */
    protected Properties _commandProperties;
    /**
     * name of the command
     */
    protected String _commandName;

    public Command(String commandName) {
        _commandProperties = new Properties();
        _commandName = commandName;
    }

    public void addProperty(String key, Object value) {
        // Null removes the key instead of storing it, because the table rejects null values.
        if (value == null) {
            _commandProperties.remove(key);
        } else {
            _commandProperties.put(key, value);
        }
    }

    public void addIntParameter(String key, int value) {
        // Boxed as Integer so that getIntParameter's cast succeeds. A Long stored under the same
        // key would not.
        _commandProperties.put(key, new Integer(value));
    }

    public void addLongParameter(String key, long value) {
        _commandProperties.put(key, new Long(value));
    }

    public abstract boolean execute() throws Exception;

    /**
     * Returns only the names, each followed by a newline. An empty table gives "".
     */
    public String listProperties() {
        String props = "";
        for (Enumeration list = _commandProperties.propertyNames(); list.hasMoreElements();) {
            props = new StringBuffer().append(props).append((String) list.nextElement()).append("\n").toString();
        }

        return props;
    }

    public String getName() {
        return _commandName;
    }

    public void clearProperties() {
        _commandProperties.clear();
    }

    /**
     * Values of every type carry over, read with get so that non-String values are kept.
     */
    protected void copyPropertiesToCommand(Command theCommand) {
        Enumeration commandEnum = _commandProperties.propertyNames();
        String propName = null;
        while (commandEnum.hasMoreElements()) {
            propName = (String) commandEnum.nextElement();
            theCommand.addProperty(propName, _commandProperties.get(propName));
        }
    }

    public Object getParameter(String param) {
        return this._commandProperties.get(param);
    }

    public Object getParameter(String param, Object defaultValue) {
        Object result = this._commandProperties.get(param);
        if (result != null) {
            return result;
        } else {
            return defaultValue;
        }
    }

    /**
     * Convenience method for retrieveing Command Parameters
     * User should know from Documentation that parameter is an int
     * @param param
     * @return int 
     */
    public int getIntParameter(String param) {
        // Throws a NullPointerException if the key is missing, and a ClassCastException if the
        // value is not an Integer.
        return ((Integer) this._commandProperties.get(param)).intValue();
    }

    /**
     * Convenience method for retrieveing Command Parameters
     * User should know from Documentation that parameter is a long
     * @param param
     * @return long
     */
    public long getLongParameter(String param) {
        return ((Long) this._commandProperties.get(param)).longValue();
    }
}
