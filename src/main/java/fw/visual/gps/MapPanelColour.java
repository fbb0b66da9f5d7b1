package fw.visual.gps;

import fw.action.visual.Color;

/**
 * Colour of the map panel's points, lines, polygons and labels: an opaque Color.
 */
public class MapPanelColour extends Color
{
	private static final long serialVersionUID = 1L;

	public MapPanelColour(int r, int g, int b)
	{
		super(r, g, b);
	}
}
