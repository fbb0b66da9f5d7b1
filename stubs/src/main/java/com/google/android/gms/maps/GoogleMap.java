// Stand-in for Google Maps v2 com.google.android.gms.maps.GoogleMap (not served by any registry).
// A renderer, so a plain stand-in: it draws nothing, keeps the markers, lines, camera and listeners
// that the app sets and hands them back, and on a tap of its MapView calls the app's listeners
// (marker first, then the open info window, else the map) through a Web Mercator projection.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private static final float MIN_ZOOM = 2.0f;
	private static final float MAX_ZOOM = 21.0f;

	/** Width of the whole world at zoom 0, in dp. */
	private static final int WORLD_DP = 256;

	/** Tap areas in dp: a marker's image stands above its point, its info window above the image. */
	private static final int MARKER_HALF_WIDTH_DP = 16;
	private static final int MARKER_HEIGHT_DP = 40;
	private static final int INFO_HALF_WIDTH_DP = 100;
	private static final int INFO_HEIGHT_DP = 56;

	private final View view;

	private final List<Marker> markers = new ArrayList<Marker>();

	private final List<Polyline> polylines = new ArrayList<Polyline>();

	private int markerCount;

	private int polylineCount;

	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);

	private boolean myLocationEnabled;

	/** The marker whose info window is open, or null. */
	private Marker infoWindowMarker;

	private OnCameraChangeListener cameraChangeListener;

	private OnMapClickListener mapClickListener;

	private OnMarkerClickListener markerClickListener;

	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(View view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.infoWindowClickListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		CameraPosition moved = update.apply(camera, width(), height(), worldSize());
		camera = new CameraPosition(moved.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)));
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	/**
	 * Nothing is drawn, so the camera moves at once.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + markerCount++, options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline("pl" + polylineCount++, options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		infoWindowMarker = null;
	}

	/**
	 * A tap at (x, y) in view pixels. A tapped marker goes to the marker click listener; unless it
	 * consumes the tap, the camera moves to the marker and its info window opens, as the real map
	 * does. A tap on the open info window goes to the info window listener; any other tap closes
	 * the info window and goes to the map click listener.
	 */
	void tap(float x, float y) {
		float dp = view.getResources().getDisplayMetrics().density;
		if (infoWindowMarker != null && markers.contains(infoWindowMarker)) {
			float[] p = toScreen(infoWindowMarker.getPosition());
			if (Math.abs(x - p[0]) <= INFO_HALF_WIDTH_DP * dp && y < p[1] - MARKER_HEIGHT_DP * dp
					&& y >= p[1] - (MARKER_HEIGHT_DP + INFO_HEIGHT_DP) * dp) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
				}
				return;
			}
		}
		// the marker added last lies on top
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			float[] p = toScreen(marker.getPosition());
			if (Math.abs(x - p[0]) <= MARKER_HALF_WIDTH_DP * dp && y <= p[1]
					&& y >= p[1] - MARKER_HEIGHT_DP * dp) {
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
					infoWindowMarker = marker.getTitle() != null || marker.getSnippet() != null ? marker : null;
				}
				return;
			}
		}
		infoWindowMarker = null;
		if (mapClickListener != null) {
			double scale = worldSize() * Math.pow(2, camera.zoom);
			mapClickListener.onMapClick(fromWorld(worldX(camera.target.longitude) + (x - width() / 2.0) / scale,
					worldY(camera.target.latitude) + (y - height() / 2.0) / scale));
		}
	}

	private float[] toScreen(LatLng point) {
		double scale = worldSize() * Math.pow(2, camera.zoom);
		return new float[] {
				(float) (width() / 2.0 + (worldX(point.longitude) - worldX(camera.target.longitude)) * scale),
				(float) (height() / 2.0 + (worldY(point.latitude) - worldY(camera.target.latitude)) * scale) };
	}

	/** Before the view is laid out, the map is taken to fill the screen. */
	private int width() {
		return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
	}

	private int height() {
		return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
	}

	private double worldSize() {
		return WORLD_DP * view.getResources().getDisplayMetrics().density;
	}

	/** Longitude to Web Mercator x, 0 (180 W) to 1 (180 E). */
	static double worldX(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	/** Latitude to Web Mercator y, 0 (north edge) to 1 (south edge). */
	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static LatLng fromWorld(double x, double y) {
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
	}
}
