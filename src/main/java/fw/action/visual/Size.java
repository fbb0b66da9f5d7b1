package fw.action.visual;

import java.io.Serializable;

/**
 * Width and height of a panel, field or popup. Stands where the desktop code used
 * java.awt.Dimension; ObjectInputStreamTransformer turns stored Dimensions into this class.
 */
public class Size implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int width;
	private int height;

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}
}
