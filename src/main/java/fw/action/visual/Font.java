package fw.action.visual;

import java.io.Serializable;

/**
 * Font name, style and point size. Stands where the desktop code used java.awt.Font, with the
 * same style values (0 plain, 1 bold, 2 italic, 3 bold italic); ObjectInputStreamTransformer
 * turns stored Fonts into this class.
 */
public class Font implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private int style;
	private int size;

	/**
	 * For DefaultJSONDeserializer, which makes the fonts of stored themes (GROUP_PROPERTIES
	 * PREFERENCES) through the no-argument constructor and then fills the fields.
	 */
	public Font()
	{
	}

	public Font(String name, int style, int size)
	{
		this.name = name;
		this.style = style;
		this.size = size;
	}

	public String getName()
	{
		return name;
	}

	public int getStyle()
	{
		return style;
	}

	public int getSize()
	{
		return size;
	}
}
