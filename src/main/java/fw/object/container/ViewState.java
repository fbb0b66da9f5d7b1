/*
 * Keeps one view's display state (its type, height, screen id and scrollbar positions) as named
 * entries in the inherited properties store. Only the index is held in a field; a constructor sets
 * it and nothing changes it afterwards.
 */
package fw.object.container;

import java.util.Properties;

public class ViewState extends PropertiesContainer
{
	private int index = 0;

	public ViewState(int index)
	{
		super();
		this.index = index;
	}

	public ViewState(int index, Properties initProps)
	{
		super(initProps);
		this.index = index;
	}

	/**
	 * @return the index
	 */
	public int getIndex()
	{
		return index;
	}
	
	/**
	 * @return the type
	 */
	public String getType()
	{
		return getProperty("type");
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type)
	{
		setProperty("type", type);
	}

	/**
	 * @return the height
	 */
	public int getHeight()
	{
		// The int getters pass -1 as the default, so a value that was never set and a stored -1
		// read the same.
		return getIntProperty("height", -1);
	}

	/**
	 * @param size the height to set
	 */
	public void setHeight(int size)
	{
		setIntProperty("height", size);
	}

	public int getScreenID()
	{
		return getIntProperty("screen_id", -1);
	}
	
	public void setScreenID(int id)
	{
		setIntProperty("screen_id", id);
	}
	
	public void setVerticalScrollBarValue(int vValue)
	{
		setIntProperty("v_scrollbar", vValue);
	}
	
	public void setHorizontalScrollBarValue(int vValue)
	{
		setIntProperty("h_scrollbar", vValue);
	}
	
	public int getVerticalScrollBarValue()
	{
		return getIntProperty("v_scrollbar", -1);
	}
	
	public int getHorizontalScrollBarValue()
	{
		return getIntProperty("h_scrollbar", -1);
	}
	
}
