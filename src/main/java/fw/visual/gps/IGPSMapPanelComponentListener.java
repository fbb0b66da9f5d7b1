/*
 * Callbacks from a map panel for point clicks and adds, mode switches and GPS retrieval.
 */
package fw.visual.gps;

public interface IGPSMapPanelComponentListener {
	
	void clickPoint(double x, double y);
	void addPoint(double x, double y);
	void setMode(int id);
	void retrieveGPSData();
	
}
