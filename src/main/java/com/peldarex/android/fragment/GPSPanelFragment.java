/*
 * Shows GPS feature points and line segments on a Google map and turns taps, marker clicks and
 * menu actions into calls on the panel listeners and the provider. Callers hand over points and
 * lines through drawPoint and drawLine, which queue them in a shared list. A low-priority worker
 * thread drains that list and posts each object to the main thread, where markers and polylines
 * are created and recorded in id-mapping caches. Removal goes through the same caches, and the map
 * lock on the shared list guards both the queue and every cache. onStart must run before drawing
 * or camera calls do anything, because it creates the handler and the worker thread.
 */
package com.peldarex.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockMapFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.peldarex.android.R;
import com.peldarex.android.activity.BaseActivity;
import com.peldarex.android.activity.GPSActivity;
import com.peldarex.android.controller.GPSPanelController;
import com.peldarex.android.util.ContextObserver;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import fw.action.map.IMap;
import fw.controller.ComponentController_Common;
import fw.gps.GPSCapture;
import fw.object.attribute.GPSAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.IViewComponent;
import fw.visual.gps.GPSPanel;
import fw.visual.gps.IGPSMapPanelComponentListener;
import fw.visual.gps.IGPSPanelComponentListener;
import fw.visual.gps.IGPSPanelDataProvider;
import fw.visual.gps.IGPSPanelMain;
import fw.visual.gps.IGPSPanelRenderer;
import fw.visual.gps.MapPanelPrefs;
import fw.visual.gps.PanelLine;
import fw.visual.gps.PanelPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Serves as the map view for a GPS panel and as the map's own camera, click, marker and
 * info-window listener, so every map event ends up in this class.
 */
public class GPSPanelFragment extends SherlockMapFragment implements 
					IGPSPanelMain, IViewComponent,
					GoogleMap.OnCameraChangeListener,
					GoogleMap.OnMapClickListener,
					GoogleMap.OnMarkerClickListener,
					GoogleMap.OnInfoWindowClickListener {
	
	/**
	 * Request code passed with the external navigation intent; the result listeners act only when
	 * the returned request code equals this value.
	 */
	public static final int REQUEST_CODE_NAVIGATE = 2001;
	private static final int POLYLINE_WIDTH = 5;
	private static final String GOOGLE_MAPS_QUERY =
				"http://maps.google.com/maps?daddr=%f,%f";
	private static final String GOOGLE_MAPS_QUERY_NO_LOCATION =
				"http://maps.google.com/maps?daddr=enter%20location";
	/**
	 * Zoom applied when the map centres on a lone point while the current zoom is below this
	 * level.
	 */
	private static final int DEFAULT_ZOOM_LEVEL = 15;
	
	private boolean isLocked = false;
	private boolean editable = true;
	private boolean collectionEnabled;
	private PanelPoint selectedPoint;
	private int editMode;
	private IGPSPanelComponentListener panelListener;
	private IGPSMapPanelComponentListener mapPanelListener;
	private IGPSPanelDataProvider provider;
	/**
	 * Work queue of PanelPoint and PanelLine objects waiting to be drawn, and the monitor that
	 * every cache below is read and written under; producers notify it to wake the worker thread.
	 */
	private List<Object> mapObjects = new ArrayList<Object>();
	/**
	 * Latest PanelPoint per point id; the drawing step skips a queued point unless it is still the
	 * exact instance held here.
	 */
	private HashMap<Long,PanelPoint> pointCache = new HashMap<Long, PanelPoint>();
	private HashMap<Long,PanelLine> lineCache = new HashMap<Long, PanelLine>();
	private HashMap<String,Marker> markerCache = new HashMap<String, Marker>();
	private HashMap<String,Polyline> polylineCache = new HashMap<String, Polyline>();
	/**
	 * Links a map marker id to its point id so a clicked marker can be traced back to its
	 * PanelPoint.
	 */
	private HashMap<String,Long> markerToPointCache = new HashMap<String, Long>();
	/**
	 * Reverse of the marker-to-point link, used when a point id is removed and its marker must be
	 * found.
	 */
	private HashMap<Long,String> pointToMarkerCache = new HashMap<Long, String>();
	private HashMap<Long,String> lineToPolylineCache = new HashMap<Long, String>();
	private MapPanelPrefs preferences;
	/**
	 * Tap-to-select string loaded lazily on the first marker and then shared by all instances.
	 */
	private static String tapToSelect;
	/**
	 * Marker whose overlay buttons are showing; the delete and navigate buttons act on it and
	 * ignore clicks while it is null.
	 */
	private Marker selectedMarker;
	/**
	 * Last known integer zoom, updated by camera changes and used when no map or handler is
	 * available.
	 */
	private int currentZoom;
	private Handler handler;
	/**
	 * Holds only what setInitiator passes in.
	 */
	private boolean initiator;
	private MapOverlay mapOverlay;
	private GPSPanel parent;
	/**
	 * Background drawer started in onStart and stopped in onStop; null whenever the map was
	 * unavailable at start.
	 */
	private MapMarkerThread markerThread;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu is called and the add-point item can be shown.
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();

		// A null map leaves the handler and the worker thread unset, so later posting methods
		// silently do nothing.
		GoogleMap map = getMap();
		
		if (map != null) {
			map.setMyLocationEnabled(true);
			map.setOnCameraChangeListener(this);
			map.setOnInfoWindowClickListener(this);
			map.setOnMarkerClickListener(this);
			map.setOnMapClickListener(this);
			
			// Handler bound to the main looper; every marker, polyline and camera change is posted
			// through it because map objects must be touched on the main thread.
			handler = new Handler(getActivity().getMainLooper());
			markerThread = new MapMarkerThread(map, handler);
			markerThread.start();
		}
	}//end: onStart
	 
	@Override
	public void onStop() {
		if (markerThread != null) {
			// stopThread sets the stop flag and interrupts the wait, so the worker loop ends.
			markerThread.stopThread();
			markerThread = null;
		}
		boolean polygonPanel =
			editMode == GPSPanelController.PANEL_MODE_EDIT_HAS_SELECTION ||
			editMode == GPSPanelController.PANEL_MODE_EDIT_NO_SELECTION ||
			editMode == GPSPanelController.PANEL_MODE_EDIT_ADDING;
		
		// Leaving while collecting points by tapping closes the collection, which confirms the
		// edit and unlocks the frame.
		if (polygonPanel && collectionEnabled) {
			onCollectionFinished();
		}
		super.onStop();
	}//end: onStop
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.map_menu, menu);
		
		// The add-point item is shown only in the three editing modes, for example hidden while in
		// navigate mode.
		boolean visible = editMode == GPSPanelController.PANEL_MODE_EDIT_HAS_SELECTION ||
			editMode == GPSPanelController.PANEL_MODE_EDIT_NO_SELECTION ||
			editMode == GPSPanelController.PANEL_MODE_EDIT_ADDING;
		
		MenuItem addPointItem = menu.findItem(R.id.menu_add_point);
		addPointItem.setVisible(visible);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		
		if (item.getItemId() == R.id.menu_add_point) {
			showAddPointMenu();
			consumed = true;
		} else {
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// Wraps the map view in an overlay that adds delete and navigate buttons; the overlay
		// becomes the fragment's view, so getView and getComponent return it and not the bare map
		// view.
		mapOverlay = new MapOverlay(view) {

			@Override
			protected void onDeleteButtonClicked() {
				if (selectedMarker != null) {
					delete(selectedMarker);
					// The buttons hide after acting so they can't be pressed again for the same
					// marker.
					mapOverlay.hide();
				}
			}//end: onDeleteButtonClicked

			@Override
			protected void onNavigateButtonClicked() {
				if (selectedMarker != null) {
					navigateTo(selectedMarker);
					mapOverlay.hide();
				}
			}//end: onNavigateButtonClicked
			
		};
		return mapOverlay;
	}//end: onCreateView
	
	public void setGPSPanelDataProvider(IGPSPanelDataProvider provider) {
		this.provider = provider;
	}

	public void setGPSMapPanelComponentListener(
				IGPSMapPanelComponentListener listener) {
		this.mapPanelListener = listener;
	}

	public void setGPSPanel(GPSPanel parent) {
		this.parent = parent;
	}

	@Override
	public void drawPoint(final PanelPoint point, final boolean append) {
		synchronized(mapObjects) {
			PanelPoint pp = this.pointCache.get(point.getId());
			
			if (pp == null ||
					pp.isSearched() != point.isSearched() ||
					pp.isSelected() != point.isSelected() ||
					pp.getColor() != point.getColor() ||
					!equals(pp.getLabel(), point.getLabel())) {
				if (pp != null) {
					removePoint(pp.getId());
				}
				this.pointCache.put(point.getId(), point);
				this.mapObjects.add(point);
				// Wakes the worker thread, which is waiting on this same monitor.
				this.mapObjects.notify();
			}
		}
		
		if (point.isSelected()) {
			selectedPoint = point;
		}
		
		// When append is false the call is taken as the last of a batch and the camera centres on
		// the selected point, or on the only cached point if none is selected.
		if (!append) { //last point: centre on the selection
			final GoogleMap map = getMap();
			
			if (map != null) {
				if (pointCache.size() == 1 && selectedPoint == null) {
					selectedPoint = pointCache.values().iterator().next();
				}
				
				if (selectedPoint != null) {
					final int zoom;
					
					// Example: one cached point at current zoom 12 centres at zoom 15; at current
					// zoom 17, or with several points cached, the zoom stays as it is.
					if (pointCache.size() == 1 &&
							currentZoom < DEFAULT_ZOOM_LEVEL) {
						zoom = DEFAULT_ZOOM_LEVEL; //zoom in
					} else {
						zoom = currentZoom;
					}
					
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(
									new LatLng(selectedPoint.getDecLat(),
											selectedPoint.getDecLon()), zoom));
						}
					});
				}
			}
		}
	}//end: drawPoint

	@Override
	public void drawLine(PanelLine line) {
		synchronized (mapObjects) {
			PanelLine pl = lineCache.get(line.getId());
			
			if (pl == null || pl.isSelected() != line.isSelected()) {
				if (mapObjects.contains(line)) {
					mapObjects.remove(line);
				}
				lineCache.put(line.getId(), line);
				mapObjects.add(line);
				mapObjects.notify();
			}
		}
	}

	@Override
	public void removePoint(long id) {
		synchronized (mapObjects) {
			PanelPoint pp = pointCache.remove(id);
			
			if (pp != null) {
				mapObjects.remove(pp);
				String markerID = pointToMarkerCache.remove(id);
				
				if (markerID != null) {
					markerToPointCache.remove(markerID);
					final Marker marker = markerCache.remove(markerID);
					
					if (marker != null) {
						// The marker is removed through the handler because map objects may be
						// changed only on the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								marker.remove();
							}
						});
					}
				}
			}
			mapObjects.notify();
		}
	}

	@Override
	public void removeLine(long id) {
		synchronized (this.mapObjects) {
			PanelLine pl = lineCache.remove(id);
			
			if (pl != null) {
				String polylineID = lineToPolylineCache.remove(id);
				
				if (polylineID != null) {
					final Polyline polyline = polylineCache.remove(polylineID);
					
					if (polyline != null) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								polyline.remove();
							}
						});
					}
				}
				mapObjects.remove(pl);
			}
			mapObjects.notify();
		}
	}//end: removeLine
	
	@Override
	public void setNavIconOn(boolean status) {
	}

	@Override
	public void setCompassOn(boolean status) {
	}

	@Override
	public void setCompassArrowVisible(boolean visible) {
	}

	@Override
	public void setCompassDirection(double degrees) {
	}
	
	@Override
	public void clear() {
		synchronized (this.mapObjects) {
			if (markerThread != null) {
				markerThread.clearMap();
			}
			pointCache.clear();
			markerToPointCache.clear();
			pointToMarkerCache.clear();
			markerCache.clear();
			polylineCache.clear();
			lineToPolylineCache.clear();
			lineCache.clear();
			mapObjects.clear();
			mapObjects.notify();
		}		
	}

	@Override
	public void reset() {
		if (handler != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					GoogleMap map = getMap();
					
					if (map != null) {
						map.clear();
					}
				}//end: run
			});
		}
	}//end: reset

	@Override
	public void repaintMapPanel() {
	}

	
	@Override
	public int getComponentWidth() {
		return 0;
	}

	@Override
	public int getComponentHeight() {
		return 0;
	}

	@Override
	public void setLocked(boolean locked) {
		this.isLocked = locked;
	}

	@Override
	public void setInitiator(boolean value) {
		initiator = value;
	}
	
	@Override
	public void addDisplayString(String text) {
	}
	 
	@Override
	public void setDisplayStringOrientation(int orientationID) {
	}
	 
	@Override
	public void clearDisplayStrings() {
	}
	 
	@Override
	public void setViewOptionStrings(String[] options) {
	}
	 
	@Override
	public void errorMsg(String error) {
	}
	
	@Override
	public void setEditable(boolean state) {
		editable = state;
	}
	
	@Override
	public void setMapPanelPrefs(MapPanelPrefs prefs) {
		this.preferences = prefs;
	}

	@Override
	public void setGPSPanelRenderer(IGPSPanelRenderer renderer) {
	}

	@Override
	public void onPanelTypeChanged() {
	}
	
	@Override
	public void setMapCenter(final double lat, final double lng) {
		if (handler != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					GoogleMap map = getMap();
					
					if (map != null) {
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(lat, lng), getZoom()));
					}
				}
			});
		}
	}//end: setMapCenter

	@Override
	public void setMapCenter(final double minLat, final double minLng,
			final double maxLat, final double maxLng) {
		if (handler != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					GoogleMap map = getMap();
					
					if (map != null) {
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(
								new LatLngBounds(new LatLng(minLat, minLng),
										new LatLng(maxLat, maxLng)), 10));
					}
				}
			});
		}
	}//end: setMapCenter

	@Override
	public PanelPoint getMapCenter() {
		final PanelPoint[] centre = new PanelPoint[1];
		final GoogleMap map = getMap();
		final CountDownLatch done = new CountDownLatch(1);
		
		if (map != null) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					CameraPosition cp = map.getCameraPosition();
					
					if (cp != null) {
						LatLng latLng = cp.target;
						
						if (latLng != null) {
							centre[0] = new PanelPoint(0L, latLng.latitude,
									latLng.longitude, 0, false);
						}
					}
					done.countDown();
				}
			});
			try {
				done.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so callers can still see the interruption.
				Thread.currentThread().interrupt();
			}
		}
		return centre[0];
	}//end: getMapCenter

	@Override
	public int getZoom() {
		final int[] zoom = new int[1];
		final GoogleMap map = getMap();
		final CountDownLatch done = new CountDownLatch(1);
		
		if (map != null) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					CameraPosition cp = map.getCameraPosition();
					
					if (cp != null) {
						zoom[0] = (int) cp.zoom;
					}
					done.countDown();
				}
			});
			try {
				done.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} else {
			zoom[0] = currentZoom;
		}
		return zoom[0];
	}//end: getZoom

	@Override
	public void setZoom(final int zoom) {
		if (handler != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					GoogleMap map = getMap();
					
					if (map != null) {
						map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
					} else {
						currentZoom = zoom;
					}
				}
			});
		} else {
			//a delayed zoom...will be applied on draw again (at some point)
			this.currentZoom = zoom;
		}
	}//end: setZoom

	@Override
	public void setEditMode(int mode) {
		if (editMode == mode) {
			return; //no change
		}
		editMode = mode;
		boolean collectMode = editMode == GPSPanelController.PANEL_MODE_EDIT_ADDING ||
			editMode == GPSPanelController.PANEL_MODE_EDIT_HAS_SELECTION ||
			editMode == GPSPanelController.PANEL_MODE_EDIT_NO_SELECTION;
		
		// Navigate mode opens external directions to the first vertex of the provider's current
		// feature; the provider must be a GPSPanelController for the cast to work.
		if (editMode == GPSPanelController.PANEL_MODE_NAVIGATE) {
			if (provider != null && getActivity() != null) {
				GPSFeatureSO feature =
					((GPSPanelController) provider).getCurrentFeature();
				
				navigateToFeature(feature, new BaseActivity.OnActivityResultListener() {
					
					@Override
					public void onResult(int requestCode, int resultCode,
								Intent data) {
						// The result may come back through a different activity, so the one
						// returned by the context observer closes the navigation activity; mode 0
						// returns the panel to pan mode.
						if (requestCode == REQUEST_CODE_NAVIGATE) {
							/**
							 * Finish the Google Maps activity and
							 * return the Map Panel back to pan mode only.
							 */
							((BaseActivity) ContextObserver.getCurrentContext())
										.finishActivity(REQUEST_CODE_NAVIGATE);
							mapPanelListener.setMode(0);
						}
					}
				});
			}
		}
		
		/**
		 * In the point collection modes (API 11 and later, outside of
		 * GPSActivity) a contextual ActionMode supplies the add-point menu.
		 */
		BaseActivity activity = (BaseActivity) getActivity();
		
		// The action mode is started only when the activity is not GPSActivity, on API 11 or
		// later, and in one of the three collection modes.
		if (activity != null &&
				!(activity instanceof GPSActivity) &&
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
				collectMode) {
			
			((SherlockFragmentActivity) getActivity()).startActionMode(
						new ActionMode.Callback() {
				
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					//inflate the correct menu
					SherlockFragmentActivity activity =
							(SherlockFragmentActivity) getActivity();
					activity.getSupportMenuInflater()
								.inflate(R.menu.map_menu, menu);
					// The parent GPS panel must be set before this runs, since it is marked as the
					// initiator here and reset in onCollectionFinished.
					parent.setInitiator(true);
					
					//lock the frame while collecting
					MainContainer.getInstance().getFrame().setLocked(true);
					return true;
				}//end: onCreateActionMode

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					// Closing the action mode, through its done button or by any other means, ends
					// collection through the same path as onStop.
					onCollectionFinished();
				}//end: onDestroyActionMode

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return true;
				}//end: onPrepareActionMode

				@Override
				public boolean onActionItemClicked(ActionMode mode,
							MenuItem item) {
					if (item.getItemId() == R.id.menu_add_point) {
						showAddPointMenu();
					}
					return true;
				}//end: onActionItemClicked
			});
		}
	}//end: setEditMode

	@Override
	public int getEditMode() {
		return editMode;
	}
	
	@Override
	public void setEditTypeSelected(int typeID) {
	}

	@Override
	public void setFeatureSize(int size) {
	}

	@Override
	public void setFilterSelected(String filter) {
	}

	@Override
	public void setNavLocation(double lat, double lng) {
	}

	@Override
	public Object getComponent() {
		return getView();
	}
	
	private void navigateToFeature(GPSFeatureSO feature,
				BaseActivity.OnActivityResultListener listener) {
		// Only the first vertex is used; a feature with no vertices does nothing at all, and the
		// mode is left unchanged.
		if (feature.size() > 0) {
			GPSFeatureAttributeSO point = feature.getFeature(0);
			//radians to degrees
			double lat = point.getLatitude() * (180 / Math.PI);
			double lon = point.getLongitude() * (180 / Math.PI);
			
			// A vertex at exactly 0,0 is taken as having no location, so the panel goes back to
			// pan mode with a message instead of navigating.
			if (lat != 0 || lon != 0) {
				navigateTo((BaseActivity) getActivity(), lat, lon,
							listener);
			} else {
				mapPanelListener.setMode(0);
				Toast.makeText((BaseActivity) getActivity(),
							R.string.map_navigate_point, 500).show();
			}
		}
	}//end: navigateToFeature

	private void navigateTo(Marker marker) {
		LatLng position = marker.getPosition();
		
		if (position != null) {
			navigateTo((BaseActivity) getActivity(),
						position.latitude, position.longitude,
						new BaseActivity.OnActivityResultListener() {

				@Override
				public void onResult(int requestCode, int resultCode,
							Intent data) {
					if (requestCode == REQUEST_CODE_NAVIGATE) {
						/**
						 * Finish the Google Maps activity and
						 * return the Map Panel back to pan mode only.
						 */
						((BaseActivity) ContextObserver.getCurrentContext())
									.finishActivity(REQUEST_CODE_NAVIGATE);
						mapPanelListener.setMode(0);
					}
				}
			});
		} else {
			mapPanelListener.setMode(0);
			Toast.makeText((BaseActivity) getActivity(),
						R.string.map_navigate_point, 500).show();
		}
	}//end: navigateTo

	/**
	 * Builds a view intent for directions and starts it through BaseActivity so the listener gets
	 * the result. With lat and lon both 0 the destination is left for the user to enter. Otherwise
	 * the English locale keeps a dot as the decimal separator, and %f writes six decimals, so 45.5
	 * becomes 45.500000.
	 */
	public static void navigateTo(BaseActivity context,
				double lat, double lon, BaseActivity.OnActivityResultListener listener) {
		Uri uri = Uri.parse(GOOGLE_MAPS_QUERY_NO_LOCATION);
		
		if (lat != 0 || lon != 0) {
			uri = Uri.parse(String.format(Locale.ENGLISH,
						GOOGLE_MAPS_QUERY, lat, lon));
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivityForResult(intent, REQUEST_CODE_NAVIGATE, listener);
	}

	/**
	 * Reports the marker's point to the map listener as a click at its coordinates. A marker not
	 * in the cache gives a null id, which the HashMap lookup turns into a null point, so nothing
	 * is reported.
	 */
	private void select(Marker marker) {
		if (mapPanelListener != null && marker != null) {
			Long pointID = markerToPointCache.get(marker.getId());
			PanelPoint point = pointCache.get(pointID);
			
			if (point != null) {
				mapPanelListener.clickPoint(
							point.getDecLat(), point.getDecLon());
			}
		}
	}//end: select

	private void delete(Marker marker) {
		// Selecting first tells the listener which point the following delete click applies to.
		select(marker);
		
		if (panelListener != null) {
			panelListener.deleteButtonClicked();
		}
	}//end: delete
	
	/**
	 * Offers GPS capture or manual tap entry when the current app's GPS field allows pen entry;
	 * with no field found, or pen entry off, it goes straight to GPS capture.
	 */
	private void showAddPointMenu() {
		final int gpsFieldID =
				((GPSPanelController) provider).getGPSFieldID();
		final FieldSO gpsField = MainContainer.getInstance()
					.getApplicationController().getCurrentApp().findFieldSO(
				gpsFieldID);
		boolean allowPenBasedEntry;
		
		if (gpsField != null) {
			allowPenBasedEntry = ((GPSAttribute)
					gpsField.getBuildProperties()).getAllowPenBasedEntry();
		} else {
			allowPenBasedEntry = false;
		}
		
		if (allowPenBasedEntry) {
			String[] options = new String[] {
						getString(R.string.map_add_point_gps),
						getString(R.string.map_add_point_manual)
						};
			AlertDialog.Builder dialog =
					new AlertDialog.Builder(getActivity());
			
			dialog.setTitle(R.string.map_add_point);
			dialog.setItems(options, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// Index 0 is the GPS option; any other index means manual entry.
					case 0: collectGPSPoint(); break;
					default: addManualPoint();
					}
				}//end: onClick
			});
			dialog.show();
		} else {
			collectGPSPoint();
		}
	}//end: showAddPointMenu
	
	private void collectGPSPoint() {
		MainContainer.getInstance().getComponentController()
					.showGPSCapturePopup(new ComponentController_Common.IGPSCaptureListener() {
			
			@Override
			public void onGPSCapture(GPSCapture capture) {
				// A null capture means no point was taken, so the feature is left as it is.
				if (capture != null) {
					((GPSPanelController) provider).addPoint(capture);
					((GPSPanelController) provider)
								.updateCurrentFeature(false);
				}
			}
		});
	}//end: collectGPSPoint
	
	/**
	 * Only switches on tap collection; the points themselves are added in onMapClick until
	 * onCollectionFinished clears the flag.
	 */
	private void addManualPoint() {
		Toast.makeText(getActivity(), R.string.map_add_point_manual_message,
					Toast.LENGTH_SHORT).show();
		collectionEnabled = true;
	}//end: addManualPoint

	/**
	 * Red is the default, with a dot variant when selected. Searched wins over any colour and
	 * gives green. Otherwise a known colour name, matched ignoring case, picks its icon. Example:
	 * "Blue", selected, not searched gives the blue dot marker; "gray", not selected, stays plain
	 * red.
	 */
	private int getMapMarkerResourceID(String color, boolean selected,
				boolean searched) {
		int resourceID = R.drawable.map_marker_red;
		
		if (selected) {
			resourceID = R.drawable.map_marker_red_dot;
		}
		
		if (searched) {
			resourceID = selected ? R.drawable.map_marker_green_dot :
				R.drawable.map_marker_green;
		} else if (color != null) {
			if (color.equalsIgnoreCase("blue")) {
				resourceID = selected ? R.drawable.map_marker_blue_dot :
					R.drawable.map_marker_blue;
			} else if (color.equalsIgnoreCase("black")) {
				resourceID = selected ? R.drawable.map_marker_black_dot :
					R.drawable.map_marker_black;
			} else if (color.equalsIgnoreCase("brown")) {
				resourceID = selected ? R.drawable.map_marker_brown_dot :
					R.drawable.map_marker_brown;
			} else if (color.equalsIgnoreCase("green")) {
				resourceID = selected ? R.drawable.map_marker_green_dot :
					R.drawable.map_marker_green;
			} else if (color.equalsIgnoreCase("yellow")) {
				resourceID = selected ? R.drawable.map_marker_yellow_dot :
					R.drawable.map_marker_yellow;
			} else if (color.equalsIgnoreCase("orange")) {
				resourceID = selected ? R.drawable.map_marker_orange_dot :
						R.drawable.map_marker_orange;
			} else if (color.equalsIgnoreCase("pink")) {
				resourceID = selected ? R.drawable.map_marker_pink_dot :
						R.drawable.map_marker_pink;
			} else if (color.equalsIgnoreCase("purple")) {
				resourceID = selected ? R.drawable.map_marker_purple_dot :
						R.drawable.map_marker_purple;
			} else if (color.equalsIgnoreCase("white")) {
				resourceID = selected ? R.drawable.map_marker_white_dot :
					R.drawable.map_marker_white;
			}
		}//end: else if
		return resourceID;
	}//end: getMapMarkerResourceID
	
	public void setGPSPanelComponentListener(
				IGPSPanelComponentListener listener) {
		this.panelListener = listener;
	}
	
	@Override
	public void onCameraChange(CameraPosition position) {
		if (position != null) {
			currentZoom = (int) position.zoom;
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// When locked or not editable, returning true swallows the click, so no info window opens
		// and no buttons appear.
		boolean consumed = true;
		
		//returning false keeps the map's default marker click handling
		if (!isLocked && editable) {
			this.selectedMarker = marker;
			mapOverlay.show();
			consumed = false;
		}
		return consumed;
	}//end: onMarkerClick
	
	@Override
	public void onMapClick(LatLng latLng) {
		// Taps are ignored while locked or not editable.
		if (!isLocked && editable) {
			// A tap adds a point only after manual entry was chosen and while the panel is in one
			// of the three editing modes.
			if (collectionEnabled) {
				if ((getEditMode() == GPSPanelController.PANEL_MODE_EDIT_ADDING ||
						getEditMode() == GPSPanelController.PANEL_MODE_EDIT_HAS_SELECTION ||
						getEditMode() == GPSPanelController.PANEL_MODE_EDIT_NO_SELECTION) &&
						latLng != null) {
					mapPanelListener.addPoint(latLng.latitude,
							latLng.longitude);
				}
			}
			
			// Any allowed tap on the map also dismisses the marker buttons.
			if (mapOverlay.isVisible()) {
				selectedMarker = null;
				mapOverlay.hide();
			}
		}
	}//end: onMapClick

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Tapping the info window selects the point instead of offering the delete and navigate
		// buttons.
		if (!isLocked && editable) {
			selectedMarker = null;
			mapOverlay.hide();
			select(marker);
		}
	}//end: onInfoWindowClick
	
	/**
	 * Null-tolerant string comparison in which a null on either side gives false, even when both
	 * are null.
	 */
	private boolean equals(String string, String string2) {
		boolean equal = false;
		
		if (string != null && string2 != null) {
			equal = string.equals(string2);
		}
		return equal;
	}
	
	/**
	 * Sets the filter back to all, then confirms and backs out through the panel listener in that
	 * order, then unlocks the frame and clears the initiator and tap-collection flags. The panel
	 * listener and parent must both be set before this runs.
	 */
	private void onCollectionFinished() {
		panelListener.setViewFilter(GPSPanelController.VIEW_FILTER_ALL);
		panelListener.okButtonClicked();
		panelListener.backButtonClicked();
		
		MainContainer.getInstance().getFrame().setLocked(false);
		parent.setInitiator(false);
		collectionEnabled = false;
	}//end: onCollectionFinished
	
	/**
	 * Consumer side of the mapObjects queue: it runs off the main thread and waits on the monitor
	 * while the queue is empty, then posts each item to the main-thread handler.
	 */
	class MapMarkerThread extends Thread {
		
		/**
		 * Set by stopThread; checked after each wake-up so the loop can end.
		 */
		public boolean stop;
		private GoogleMap map;
		/**
		 * First selected marker drawn since the last clearMap; only that one moves the camera.
		 */
		private Marker selectedMarker;
		private Handler handler;
		private Marker tmpMarker;
		private String tmpTitle;
		private String tmpSnippet;
		private Polyline tmpPolyline;
		
		public MapMarkerThread(GoogleMap map, Handler handler) {
			super(MapMarkerThread.class.getSimpleName());
			setPriority(MIN_PRIORITY);
			this.map = map;
			this.handler = handler;
		}

		@Override
		public void run() {
			while (!stop) {
				synchronized (mapObjects) {
					while (!mapObjects.isEmpty()) {
						// Takes items in the order they were queued, under the lock, so producers
						// can't change the list mid-drain.
						Object pp = mapObjects.remove(0);
						drawMapObject(pp);
					}
					
					try {
						mapObjects.wait();
					} catch (Exception e) {
						// An interrupt from stopThread lands here; with stop set it is expected
						// and not logged.
						if (!stop) {
							Logger.error(e);
						}
					}
				}
			}
		}//end: run
		
		public void stopThread() {
			this.stop = true;
			this.interrupt();
		}//end: stopThread
		
		/**
		 * Posts the map wipe to the main thread and forgets the selected marker so the next
		 * selected point re-centres the camera.
		 */
		public void clearMap() {
			selectedMarker = null;
			
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					map.clear();
				}
			});
		}//end: clearMap
		
		private void drawMapObject(final Object mapObject) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// Takes the same lock as the producers, since the caches read and written
					// below are shared with them.
					synchronized (mapObjects) {
						if (mapObject instanceof PanelPoint) {
							PanelPoint point = (PanelPoint) mapObject;
							
							// A point replaced or removed after it was queued is no longer the
							// cached instance, so its stale draw is skipped.
							if (pointCache.get(point.getId()) != point) {
								return;
							}
							Marker marker = addMarker(map, point);
							
							if (point.isSelected() &&
								selectedMarker == null) {
								selectedMarker = marker;
								// Uses currentZoom so the camera moves to the point without
								// changing the zoom level.
								map.animateCamera(CameraUpdateFactory.newLatLngZoom(
										selectedMarker.getPosition(), currentZoom));
							}
						} else if (mapObject instanceof PanelLine &&
								lineCache.get(((PanelLine) mapObject).getId()) == mapObject) {
							addPolyline(map, (PanelLine) mapObject);
						}
					}
				}
			});
		}//end: drawMapObject
		
		private Marker addMarker(GoogleMap map, PanelPoint point) {
			// A blank label puts the tap-to-select hint in the title with no snippet; otherwise
			// the label is the title and the hint becomes the snippet.
			tmpTitle = point.getLabel();
			tmpSnippet = null;
			
			if (tapToSelect == null) {
				tapToSelect = ContextObserver.getCurrentContext().
							getString(R.string.map_tap_select);
			}
			
			if (tmpTitle == null || tmpTitle.trim().length() == 0) {
				tmpTitle = tapToSelect;
			} else {
				tmpSnippet = tapToSelect;
			}
			
			tmpMarker = map.addMarker(
						new MarkerOptions()
							.position(new LatLng(point.getDecLat(),
										point.getDecLon()))
							.icon(BitmapDescriptorFactory.fromResource(
										getMapMarkerResourceID(
									point.getColor(), point.isSelected(),
									point.isSearched())))
							.title(tmpTitle)
							.snippet(tmpSnippet));
			// Records all three links so later clicks and removals can find this marker from
			// either side.
			markerCache.put(tmpMarker.getId(), tmpMarker);
			markerToPointCache.put(tmpMarker.getId(), point.getId());
			pointToMarkerCache.put(point.getId(), tmpMarker.getId());
			return tmpMarker;
		}//end: addMarker
		
		private void addPolyline(GoogleMap map, PanelLine line) {
			// When a polyline already exists for this line id, only its colour and width are
			// updated and its end points are kept; otherwise a new two-point polyline is added.
			// Blue marks a selected line and black an unselected one, and the width comes from the
			// panel preferences or falls back to 5.
			String existingPolylineID =
				lineToPolylineCache.get(line.getId());
			Polyline existingPolyline = null;
			boolean draw = true;
			
			if (existingPolylineID != null) {
				existingPolyline =
					polylineCache.get(existingPolylineID);
				
				if (existingPolyline != null) {
					existingPolyline.setColor(
							line.isSelected() ? Color.BLUE : Color.BLACK);
					existingPolyline.setWidth(
							preferences != null ?
								preferences.getPolySize() : POLYLINE_WIDTH);
					draw = false;
				}
			}
			
			if (draw) {
				tmpPolyline =
					map.addPolyline(new PolylineOptions()
						.add(new LatLng(line.getDecLat1(), line.getDecLon1()))
						.add(new LatLng(line.getDecLat2(), line.getDecLon2()))
						.width(preferences != null ?
								preferences.getPolySize() : POLYLINE_WIDTH)
						.color(!line.isSelected() ? Color.BLACK : Color.BLUE));
				polylineCache.put(tmpPolyline.getId(), tmpPolyline);
				lineToPolylineCache.put(line.getId(), tmpPolyline.getId());
			}
		}//end: addPolyline
	}

	/**
	 * Stacks the map view and a hidden vertical column of navigate and delete buttons, placed in
	 * the top-left corner by FrameLayout's default gravity; the two click hooks are empty here and
	 * filled in by the instance made in onCreateView.
	 */
	class MapOverlay extends FrameLayout {
		
		private ImageButton buttonDelete;
		private ImageButton buttonNavigate;
		private LinearLayout buttons;
		
		public MapOverlay(View mapView) {
			super(mapView.getContext());
			
			buttonDelete = new ImageButton(mapView.getContext());
			buttonDelete.setImageResource(R.drawable.ic_clear_normal);
			buttonDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onDeleteButtonClicked();
				}
			});
			
			buttonNavigate = new ImageButton(mapView.getContext());
			buttonNavigate.setImageResource(R.drawable.ic_menu_compass);
			buttonNavigate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onNavigateButtonClicked();
				}
			});
			buttons = new LinearLayout(mapView.getContext());
			buttons.setOrientation(LinearLayout.VERTICAL);
			// The buttons start hidden and appear only after an allowed marker click calls show.
			buttons.setVisibility(View.GONE);
			buttons.addView(buttonNavigate);
			buttons.addView(buttonDelete);
			// The map is added first so the buttons are drawn above it.
			addView(mapView);
			addView(buttons,
						new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
		}
		
		protected void onDeleteButtonClicked() {
		}//end: onDeleteButtonClicked
		
		protected void onNavigateButtonClicked() {
		}//end: onNavigateButtonClicked
		
		public void hide() {
			buttons.setVisibility(View.GONE);
		}//end: hide
		
		public void show() {
			buttons.setVisibility(View.VISIBLE);
		}//end: show
		
		public boolean isVisible() {
			// Visible means the button column is shown; onMapClick uses this to decide whether to
			// clear the selected marker.
			return buttons.getVisibility() == View.VISIBLE;
		}//end: isVisible
	}

	@Override
	public IMap getMapComponent() {
		// The panel offers no IMap, so callers get null.
		return null;
	}

	@Override
	public void setComponentVisible(int id, boolean visible) {
	}

	@Override
	public void setComponentEnabled(int id, boolean enabled) {
	}

	@Override
	public void setComponentValue(int id, Object value) {
	}

	@Override
	public Object getComponentValue(int id) {
		return null;
	}

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
