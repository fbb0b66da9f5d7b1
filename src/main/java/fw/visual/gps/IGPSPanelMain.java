/*
 * Contract for the main map panel that a GPSPanel creates and drives. It draws and removes points
 * and lines by id, and it repaints, resets, clears, attaches and detaches. It shows, enables and
 * sets toolbar components by integer id, and places display strings in a chosen corner. It also
 * offers map helpers for centre, zoom, edit mode, feature size and compass or navigation overlays,
 * and exposes the underlying IMap and its size.
 */
package fw.visual.gps;

import fw.action.map.IMap;

public interface IGPSPanelMain {

	/**
	 * Map type codes, 0 to 2.
	 */
	public static final int WORLD_FILE	= 0;
	public static final int GOOGLE_MAP	= 1;
	public static final int ESRI_MAP	= 2;
	
	
	/**
	 * The point is drawn with the isActivePoint flag passed along, so a caller can mark the point
	 * currently being worked on.
	 */
	void drawPoint(PanelPoint point, boolean isActivePoint);
	void drawLine(PanelLine line);
	void removePoint(long id);
	void removeLine(long id);
	
	void repaintMapPanel();
	void reset();
	void clear();
	void attach();
	void detach();

	void setComponentVisible(int component, boolean isVisible);
	void addDisplayString(String text);

	void errorMsg(String msg);
	

	/**
	 * Component ids from 0 to 11, passed as the int argument to setComponentVisible,
	 * setComponentEnabled, getComponentValue and setComponentValue.
	 */
	public static final int COMPONENT_EDIT_VIEW_COMBO		= 0;
	public static final int COMPONENT_EDIT_TYPE 			= 1;
	public static final int COMPONENT_ADD_POINT 			= 2;
	public static final int COMPONENT_REMOVE_POINT 			= 3;
	public static final int COMPONENT_MAP_CENTER 			= 4;
	public static final int COMPONENT_ACCEPT_CANCEL 		= 5;
	public static final int COMPONENT_BACK 					= 6;
	public static final int COMPONENT_COMPLETE_POLYGON 		= 7;
	public static final int COMPONENT_ZOOM 					= 8;
	public static final int COMPONENT_MULTI_FEATURE_SELECTION = 9;
	public static final int COMPONENT_MAP_TYPE 				= 10;
	public static final int COMPONENT_VIEW_TYPE 			= 11;

	// orientations for setDisplayStringOrientation
	public static final int DISPLAYSTRING_INVALID		= 0;
	/**
	 * Corner codes accepted by setDisplayStringOrientation; 0 is the invalid value.
	 */
	public static final int DISPLAYSTRING_TOPLEFT		= 1;
	public static final int DISPLAYSTRING_TOPRIGHT		= 2;
	public static final int DISPLAYSTRING_BOTTOMLEFT	= 3;
	public static final int DISPLAYSTRING_BOTTOMRIGHT	= 4;
	
	
	// -- MAP + PANEL HELPERS
	public PanelPoint getMapCenter();
	public void setZoom(int level);
	public void setMapCenter(double UTMEasting, double UTMNorthing);
	/**
	 * Unlike the two-argument form, which takes easting first, this overload takes northing first;
	 * swapping them places the centre at the wrong coordinates.
	 */
	public void setMapCenter(double UTMNorthing, double UTMEasting, double north, double east);
	public void setMapPanelPrefs(MapPanelPrefs prefs);
	
	public int getEditMode();
	public void setEditMode(int editMode);
	
	public void setEditTypeSelected(int editTypeIndex);
	public void setFeatureSize(int radius);
	
	public void setGPSPanelRenderer(IGPSPanelRenderer renderer);
	public Object getComponentValue(int component);
	public void setComponentValue(int component, Object value);
	public void setViewOptionStrings(String[] options);
	public void setFilterSelected(String filterString);
	public void clearDisplayStrings();
	public void setDisplayStringOrientation(int orientation);
	public void setComponentEnabled(int component, boolean isEnabled);
	public void onPanelTypeChanged();
	
	/*** MAP COMPONENT WRAPPERS ***/
	public int getComponentWidth();
	public int getComponentHeight();
	public void setCompassOn(boolean on);
	public void setCompassDirection(double angle);
	public void setCompassArrowVisible(boolean visible);
	public void setNavLocation(double x, double y);
	public void setNavIconOn(boolean on);
	public void setEditable(boolean editable);
	/**
	 * GPSPanel.setLocked calls this only when the lock value changes and that panel is not the
	 * initiator.
	 */
	public void setLocked(boolean locked);
	public void setInitiator(boolean initiator);
	public IMap getMapComponent();
	public int getZoom();
	
	
	
	
}
