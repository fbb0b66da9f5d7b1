/*
 * Keeps, per long ID, the last painted point or line together with the map object a subclass built
 * for it, so repeated paints touch the map only when a compared attribute changed. paintPoint and
 * paintLine add a new object on the first paint of an ID and swap it through replaceMarker or
 * replacePolyline later; removePoint and removeLine take it off the map and forget it. Subclasses
 * supply every map call through the abstract hooks, while clear and reset only empty the caches.
 */
package fw.visual.gps;

import java.util.HashMap;

public abstract class AbstractMapViewRenderer implements IGPSPanelRenderer {

    /**
     * points and markers are kept in step under the same Long key; paintPoint treats an ID as new
     * if either map lacks it, so a half-filled entry is rebuilt and added again.
     */
    private HashMap points; // ID -> PanelPoint
    private HashMap markers; // ID -> <atlas marker>
    /**
     * lines and polylines are paired the same way, but paintLine checks only lines, so any ID
     * present there counts as already drawn.
     */
    private HashMap lines; // ID -> PanelLine
    private HashMap polylines; // ID -> <atlas polyline>

    protected abstract void removeMarker(Object marker);

    protected abstract void addMarker(Object marker);

    protected abstract void replaceMarker(Object oldMarker, Object newMarker);

    protected abstract Object createMarker(PanelPoint point);

    protected abstract void removePolyline(Object polyline);

    protected abstract void addPolyline(Object polyline);

    protected abstract void replacePolyline(Object oldPolyline, Object newPolyline);

    protected abstract Object createPolyline(PanelLine line);

    public AbstractMapViewRenderer() {
        this.points = new HashMap();
        this.markers = new HashMap();

        this.lines = new HashMap();
        this.polylines = new HashMap();
    }

    /**
     * Null points are ignored. When createMarker returns null nothing is added or cached, so the
     * next paint of that ID tries to create it again.
     */
    public final void paintPoint(PanelPoint point) {

        if (point != null) {

            // Look up the point/marker for this id
            Long id = new Long(point.getId());

            PanelPoint existingPoint = (PanelPoint) this.points.get(id);
            Object existingMarker = this.markers.get(id);

            // (If for any reason it's not found, then create the point/marker
            // for this id and put it on the map)
            if ((existingPoint == null) || (existingMarker == null)) {
                Object marker = this.createMarker(point);
                if (marker != null) {
                    this.addMarker(marker);
                    this.markers.put(id, marker);
                    this.points.put(id, point);
                }

            } else // (Otherwise check the data to see which parts have changed.
            // Modify the point/marker accordingly)
            if ((existingPoint.getColor() != point.getColor())
                    || (existingPoint.isSearched() != point.isSearched())
                    || (existingPoint.isSelected() != point.isSelected())
                    || (!this.equals(existingPoint.getLabel(), point.getLabel()))) {
                // Only colour, searched, selected and label are compared; other changes keep the
                // old marker and cached point. Because the label test uses the private equals, a
                // null label on either side counts as changed and rebuilds the marker on every
                // paint.
                Object oldMarker = this.markers.get(id);
                Object newMarker = this.createMarker(point);
                if (newMarker != null) {
                    this.replaceMarker(oldMarker, newMarker);
                    this.markers.put(id, newMarker);
                    this.points.put(id, point);
                }
            }

        }

    }

    /**
     * Unlike paintPoint, the result of createPolyline is added and cached without a null check,
     * and an existing line is rebuilt only when its selected flag differs.
     */
    public final void paintLine(PanelLine line) {

        if (line != null) {

            // Look up the line + polyline for this id
            Long id = new Long(line.getId());

            PanelLine existingLine = (PanelLine) this.lines.get(id);
            if (existingLine == null) {
                // Create a new polyline and add it
                Object polyline = this.createPolyline(line);
                this.addPolyline(polyline);
                this.polylines.put(id, polyline);
                this.lines.put(id, line);

            } else {
                // Check if the data has changed
                if (existingLine.isSelected() != line.isSelected()) {
                    // Replace the polyline
                    Object oldPolyline = this.polylines.get(id);
                    Object newPolyline = this.createPolyline(line);
                    this.replacePolyline(oldPolyline, newPolyline);
                    this.polylines.put(id, newPolyline);
                    this.lines.put(id, line);
                }
            }
        }
    }

    public final void removePoint(long id) {
        // Look up the point/marker
        Long idKey = new Long(id);

        // For an unknown ID no hook is called; the key is removed from both maps either way.
        Object marker = this.markers.get(idKey);
        if (marker != null)
            this.removeMarker(marker);
        this.markers.remove(idKey);
        this.points.remove(idKey);
    }

    public final void removeLine(long id) {
        // Look up the line/polyline
        Long idKey = new Long(id);
        Object polyline = this.polylines.get(idKey);
        if (polyline != null)
            this.removePolyline(polyline);
        this.polylines.remove(idKey);
        this.lines.remove(idKey);
    }

    /**
     * Only the caches are emptied; removeMarker and removePolyline are not called, so objects
     * already on the map stay and the next paint of any ID creates and adds a fresh one.
     */
    public void clear() {
        this.markers.clear();
        this.points.clear();
        this.polylines.clear();
        this.lines.clear();
    }

    public void reset() {
        this.clear();
    }

    /**
     * Any null, even two nulls, compares as different.
     */
    private boolean equals(String str1, String str2) {
        if ((str1 != null) && (str2 != null)) {
            return str1.equals(str2);
        } else {
            return false;
        }
    }
}
