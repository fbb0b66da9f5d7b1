package fw.action.visual;

import java.io.Serializable;

/**
 * An sRGB colour with alpha, held as one ARGB int. Stands where the desktop code used
 * java.awt.Color, with the same constructors and accessors; ObjectInputStreamTransformer turns
 * stored Colors into this class.
 */
public class Color implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final Color WHITE = new Color(255, 255, 255);
	public static final Color gray = new Color(128, 128, 128);
	public static final Color black = new Color(0, 0, 0);
	public static final Color red = new Color(255, 0, 0);

	/** Factor by which brighter() scales the channels, as in java.awt.Color. */
	private static final double FACTOR = 0.7;

	private int value;

	/**
	 * An opaque colour from 0xRRGGBB; any alpha bits are ignored.
	 */
	public Color(int rgb)
	{
		this(rgb, false);
	}

	/**
	 * From 0xAARRGGBB when hasAlpha is true, otherwise an opaque colour from 0xRRGGBB.
	 */
	public Color(int rgba, boolean hasAlpha)
	{
		value = hasAlpha ? rgba : 0xff000000 | rgba;
	}

	public Color(int r, int g, int b)
	{
		this(((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff));
	}

	private Color(int r, int g, int b, int alpha)
	{
		this(((alpha & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff), true);
	}

	public int getRed()
	{
		return (value >> 16) & 0xff;
	}

	public int getGreen()
	{
		return (value >> 8) & 0xff;
	}

	public int getBlue()
	{
		return value & 0xff;
	}

	public int getAlpha()
	{
		return (value >> 24) & 0xff;
	}

	/**
	 * The ARGB value, 0xAARRGGBB.
	 */
	public int getRGB()
	{
		return value;
	}

	/**
	 * A brighter copy with the same alpha, computed as java.awt.Color does: each channel is
	 * divided by 0.7, channels from 1 to 2 are first raised to 3, and pure black becomes (3, 3, 3).
	 */
	public Color brighter()
	{
		int r = getRed();
		int g = getGreen();
		int b = getBlue();
		int i = (int) (1.0 / (1.0 - FACTOR));
		if (r == 0 && g == 0 && b == 0)
		{
			return new Color(i, i, i, getAlpha());
		}
		if (r > 0 && r < i) r = i;
		if (g > 0 && g < i) g = i;
		if (b > 0 && b < i) b = i;
		return new Color(Math.min((int) (r / FACTOR), 255), Math.min((int) (g / FACTOR), 255),
				Math.min((int) (b / FACTOR), 255), getAlpha());
	}
}
