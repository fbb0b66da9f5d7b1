/*
 * Holds the display settings of a map panel: an int size code and a MapPanelColour for points,
 * lines and polygons, and the same pair for text and label fonts. New instances start from the
 * class defaults, and each value can be read and replaced on its own. copyFrom and makeCopy
 * duplicate a whole settings object, building fresh colour objects so the two objects keep no
 * colour references in common.
 */
package fw.visual.gps;

public class MapPanelPrefs
{

    /**
     * Sizes start at 2, which is SIZE_MEDIUM. polySize stays 0 (SIZE_INVALID) until its setter is
     * called.
     */
    public MapPanelPrefs()
    {
        pointSize = SIZE_MEDIUM;
        lineSize = SIZE_MEDIUM;
        textFontSize = SIZE_MEDIUM;
        labelFontSize = SIZE_MEDIUM;
        pointColour = POINT_COLOUR_DEFAULT;
        lineColour = LINE_COLOUR_DEFAULT;
        polyColour = POLY_COLOUR_DEFAULT;
        textFontColour = TEXT_COLOUR_DEFAULT;
        labelFontColour = LABEL_COLOUR_DEFAULT;
    }

    public int getPointSize()
    {
        return pointSize;
    }

    public MapPanelColour getPointColour()
    {
        return pointColour;
    }

    public int getLineSize()
    {
        return lineSize;
    }

    public int getPolySize()
    {
        return polySize;
    }

    public MapPanelColour getLineColour()
    {
        return lineColour;
    }

    public MapPanelColour getPolyColour()
    {
        return polyColour;
    }

    public MapPanelColour getLabelFontColour()
    {
        return labelFontColour;
    }

    public MapPanelColour getTextFontColour()
    {
        return textFontColour;
    }

    public int getTextFontSize()
    {
        return textFontSize;
    }

    public int getLabelFontSize()
    {
        return labelFontSize;
    }

    public void setPointSize(int i)
    {
        pointSize = i;
    }

    public void setPolySize(int i)
    {
        polySize = i;
    }

    /**
     * Stores the given reference itself rather than a copy, and accepts null; copyFrom throws if
     * it later reads a null colour from this object.
     */
    public void setPointColour(MapPanelColour mapPanelColour)
    {
        pointColour = mapPanelColour;
    }

    public void setLineSize(int i)
    {
        lineSize = i;
    }

    public void setLineColour(MapPanelColour mapPanelColour)
    {
        lineColour = mapPanelColour;
    }

    public void setLabelFontColour(MapPanelColour mapPanelColour)
    {
        labelFontColour = mapPanelColour;
    }

    public void setPolyColour(MapPanelColour mapPanelColour)
    {
        polyColour = mapPanelColour;
    }

    public void setTextFontColour(MapPanelColour mapPanelColour)
    {
        textFontColour = mapPanelColour;
    }

    public void setTextFontSize(int i)
    {
        textFontSize = i;
    }

    public void setLabelFontSize(int i)
    {
        labelFontSize = i;
    }

    /**
     * Copies the five size codes first, then builds each of the five colours anew from the
     * source's red, green and blue. No source colour is checked for null, so a null colour throws
     * NullPointerException after the sizes and any earlier colours have already been overwritten.
     */
    public void copyFrom(MapPanelPrefs mapPanelPrefs)
    {
        pointSize = mapPanelPrefs.pointSize;
        polySize = mapPanelPrefs.polySize;
        lineSize = mapPanelPrefs.lineSize;
        textFontSize = mapPanelPrefs.textFontSize;
        labelFontSize = mapPanelPrefs.labelFontSize;
        pointColour = new MapPanelColour(mapPanelPrefs.pointColour.getRed(),
			mapPanelPrefs.pointColour.getGreen(), mapPanelPrefs.pointColour.getBlue());
        polyColour = new MapPanelColour(mapPanelPrefs.polyColour.getRed(),
			mapPanelPrefs.polyColour.getGreen(), mapPanelPrefs.polyColour.getBlue());
        lineColour = new MapPanelColour(mapPanelPrefs.lineColour.getRed(),
			mapPanelPrefs.lineColour.getGreen(), mapPanelPrefs.lineColour.getBlue());
        textFontColour = new MapPanelColour(mapPanelPrefs.textFontColour.getRed(),
            mapPanelPrefs.textFontColour.getGreen(), mapPanelPrefs.textFontColour.getBlue());
        labelFontColour = new MapPanelColour(mapPanelPrefs.labelFontColour.getRed(),
			mapPanelPrefs.labelFontColour.getGreen(), mapPanelPrefs.labelFontColour.getBlue());
    }

    /**
     * The constructor's defaults are all overwritten by copyFrom, polySize included, so the result
     * matches this object field for field while holding its own colour objects.
     */
    public MapPanelPrefs makeCopy()
    {
        MapPanelPrefs mapPanelPrefs = new MapPanelPrefs();
        mapPanelPrefs.copyFrom(this);
        return mapPanelPrefs;
    }

    /**
     * Line and polygon default to RGB (10, 10, 10), and point and text to (0, 0, 0). The
     * constructor stores these shared static objects directly, so every new instance refers to the
     * same default colour objects until a setter or copyFrom replaces them.
     */
    private static final MapPanelColour LINE_COLOUR_DEFAULT = new MapPanelColour(10, 10, 10);

    private static final MapPanelColour POLY_COLOUR_DEFAULT = new MapPanelColour(10, 10, 10);

    private static final MapPanelColour POINT_COLOUR_DEFAULT = new MapPanelColour(0, 0, 0);

    /**
     * Assigned in the static block at the end of the class. Static initialisers run in textual
     * order during class initialisation, which finishes before any constructor can read this
     * field.
     */
    private static final MapPanelColour LABEL_COLOUR_DEFAULT;

    private static final MapPanelColour TEXT_COLOUR_DEFAULT = new MapPanelColour(0, 0, 0);

    /**
     * The codes run opposite to size: SIZE_LARGE is 1 and SIZE_SMALL is 3, so a numeric comparison
     * of codes orders sizes in reverse. The int setters store any value without checking it
     * against these codes.
     */
    public static final int SIZE_INVALID = 0;

    public static final int SIZE_LARGE = 1;

    public static final int SIZE_MEDIUM = 2;

    public static final int SIZE_SMALL = 3;

    private int pointSize;

    private MapPanelColour pointColour;

    private int lineSize;

    private MapPanelColour lineColour;

    private int textFontSize;

    private MapPanelColour textFontColour;

    private int labelFontSize;

    private MapPanelColour labelFontColour;

    private MapPanelColour polyColour;

    private int polySize;
    
    static 
    {
        LABEL_COLOUR_DEFAULT = new MapPanelColour(20, 20, 75);
    }
}
