/*
 * Declares a server component that collects PanelPoint and PanelLine items and display text, and
 * removes items by a long value or clears each kind. It takes map bounds, centre, edit,
 * feature-size, lock and filter settings and a compass direction, and is started and stopped,
 * reporting its port through getPort.
 */
package fw.visual.gps;

public interface IWebServer
{
    public void addPoint(PanelPoint gpspoint);

    public void addLine(PanelLine gpsline);

    public void addDisplayText(String s);

    public void clearPoints();

    public void clearLines();

    public void clearDisplayText();

    public void removePoint(long l);

    public void removeLine(long l);

    public void setBounds(double d, double d1, double d2, double d3);

    public void setMapCenter(double d, double d1);

    public void setEditMode(int i);

    public void setEditTypeSelected(int i);

    public void setFeatureSize(int i);

    public void setLocked(boolean flag);

    public void setFilterSelected(String s);

    public void start();

    public void stop();

    public int getPort();

    public void setCompassDirection(double d);
}
