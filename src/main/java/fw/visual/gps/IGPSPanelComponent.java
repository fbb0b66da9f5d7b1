/*
 * Package-private drawing surface that clears, draws points and lines, reports its origin,
 * repaints, and controls the compass.
 */
package fw.visual.gps;

interface IGPSPanelComponent {

	public void clear();
	public void drawLine(PanelLine line);
	public void drawPoint(PanelPoint point);
	public double getXOrigin();
	public double getYOrigin();
	public void repaintMapPanel();

	void setCompassDirection(double angle);
	
	void setCompassArrowVisible(boolean visible);

	void setCompassOn(boolean on);
	
}
