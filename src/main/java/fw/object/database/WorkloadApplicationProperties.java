/*
 * Wraps a java.util.Properties table of string settings and adds boolean access. Flags are stored
 * as the text "true" or "false", and a missing key reads as false. The two key constants name such
 * flags, and callers read and write them through the boolean methods.
 */
package fw.object.database;

import java.util.Properties;

public class WorkloadApplicationProperties
{
	// properties

	public static final String NUMERIC_VALUE_AS_WEIGHT = "numeric.as.weight";
	public static final String EXCLUDE_COMPLETED = "exclude.completed";

	// fields

	private Properties props;

	// constructors

	public WorkloadApplicationProperties()
	{
		this(new Properties());
	}

	public WorkloadApplicationProperties(Properties properties)
	{
		// Keeps the caller's Properties object itself, so later changes on either side are seen by
		// both; a null argument gets a new empty table instead.
		this.props = (properties == null ? new Properties() : properties);
	}

	// manipulation methods

	public Properties getProperties()
	{
		return this.props;
	}

	public boolean getBooleanValue(String key)
	{
		return Boolean.valueOf(props.getProperty(key, Boolean.FALSE.toString())).booleanValue();
	}

	public void setBooleanValue(String key, boolean value)
	{
		if (key != null)
		{
			props.setProperty(key, (value ? Boolean.TRUE.toString() : Boolean.FALSE.toString()));
		}
	}

	public String getValue(String key)
	{
		return props.getProperty(key);
	}

	public void setValue(String key, String value)
	{
		if (key != null)
		{
			if (value == null)
				props.remove(key);
			else
				props.put(key, value);
		}
	}

	public boolean hasValue(String key)
	{
		return (key != null && props.containsKey(key));
	}

	public void clear()
	{
		this.props.clear();
	}

	public void copy(WorkloadApplicationProperties from)
	{
		if (from != null)
		{
			this.props.clear();
			this.props.putAll(from.props);
		}
	}

	public boolean isEmpty()
	{
		return this.props.isEmpty();
	}

}
