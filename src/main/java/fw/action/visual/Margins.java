package fw.action.visual;

import java.io.Serializable;

/**
 * Margins of a label or field. Stands where the desktop code used java.awt.Insets;
 * ObjectInputStreamTransformer turns stored Insets into this class.
 */
public class Margins implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	public int top;
	public int left;
	public int bottom;
	public int right;

	public Margins()
	{
	}

	public Margins(int top, int left, int bottom, int right)
	{
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public Object clone()
	{
		return new Margins(top, left, bottom, right);
	}
}
