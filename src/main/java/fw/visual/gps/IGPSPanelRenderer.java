/*
 * Declares the operations a map renderer offers for drawing PanelPoint and PanelLine items, a
 * compass and a navigation image, and for showing or clearing info text. It also covers removing
 * drawn items by a long value. Painting, attach and detach take a plain Object, so each
 * implementation decides what target type it accepts.
 */
package fw.visual.gps;

public interface IGPSPanelRenderer
{
    public abstract void setCompassDirection(double d);

    public abstract void setPreferences(MapPanelPrefs prefs);

    public abstract void paintPoint(PanelPoint panelpoint);

    public abstract void paintLine(PanelLine panelline);

    public abstract void paintCompass(Object obj);

    public abstract void paintNavImage(Object obj);

    public abstract void paint(Object obj);

    public abstract void printInfo(String s);

    public abstract void clearInfo();

    public abstract void reset();

    public abstract void clear();

    public abstract void removeLine(long l);

    public abstract void removePoint(long l);

    public abstract void setDisplayStringOrientation(int i);

    public abstract void attach(Object obj);

    public abstract void detach(Object obj);
}
