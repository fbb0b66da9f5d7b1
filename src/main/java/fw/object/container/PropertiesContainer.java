package fw.object.container;

import java.util.Enumeration;
import java.util.Properties;

/**
 *
 * Base class for a container that contains properties of an object.
 * 
 * 
 */
public class PropertiesContainer
{

	public final static String SCREEN_ID_PROP = "screen_id";
	public final static String WIDTH_PROP = "width";
	public final static String HEIGHT_PROP = "height";
	public final static String VERT_SCROLLBAR = "v_scrollbar";
	public final static String HORIZ_SCROLLBAR = "h_scrollbar";
	public final static String TYPE_PROP = "type";

	private Properties props = new Properties();

	/**
	 * Constructs a PropertiesContainer object.
	 */
	public PropertiesContainer()
	{
	}

	/**
	 * Copies each entry into this container's own table, so later changes to initProps are not
	 * seen here. A null argument leaves the container empty.
	 */
	public PropertiesContainer(Properties initProps)
	{
		if (initProps != null)
		{
			for (Enumeration names = initProps.propertyNames(); names
					.hasMoreElements();)
			{
				Object next = names.nextElement();
				props.put(next, initProps.get(next));
			}
		}
	}

	/**
	 * Returns the value of the given property.
	 * @param name property name.
	 * @return the value, or null if it's not set.
	 */
	public String getProperty(String name)
	{
		return props.getProperty(name);
	}

	/**
	 * Returns the value of the given property, or default value, if missing.
	 * @param name property name.
	 * @param defValue a default value if property is missing.
	 * @return the value, or default value, if not set
	 */
	public String getProperty(String name, String defValue)
	{
		return props.getProperty(name, defValue);
	}

	/**
     * Sets the property.
     * @param name the new property name
     * @param value the new property value. If NULL, property is removed.
     */
	public void setProperty(String name, String value)
	{
		// A null value removes the property, because the underlying Hashtable does not accept null
		// values.
		if (value == null)
		{
			props.remove(name);
		}
		else
		{
			props.put(name, value);
		}
	}
	
	/**
	 * Returns the list of the container properties names.
	 * @return an Enumeration object of all the property names.
	 */
	public Enumeration propertyNames()
	{
		return props.propertyNames();
	}
	
	public void removeProperty(String name)
	{
		props.remove(name);
	}

	/**
	 * Returns 0 when the property is missing or not a valid integer, since parseInt throws on
	 * both.
	 */
	public int getIntProperty(String name)
	{
		int i = 0;
		try
		{
			i = Integer.parseInt(getProperty(name));
		}
		catch (Exception e)
		{
		}
		return i;
	}

	/**
	 * defValue is returned unchanged when the parse fails.
	 */
	public int getIntProperty(String name, int defValue)
	{
		try
		{
			defValue = Integer.parseInt(getProperty(name));
		}
		catch (Exception e)
		{
		}
		return defValue;
	}

	public void setIntProperty(String name, int value)
	{
		setProperty(name, String.valueOf(value));
	}

	/**
	 * Callers get a separate copy, so changing it does not affect this container.
	 */
	public Properties copyProperties()
	{
		return (Properties) props.clone();
	}
	
	public void reset()
	{
		props.clear();
	}
}
