// Stand-in for the ActionBarSherlock maps add-on's com.actionbarsherlock.app.SherlockMapFragment
// (not in the served ActionBarSherlock 4.4.0 jar): a SherlockFragment whose view is a Google Maps
// MapView stand-in, whose map getMap() hands out once the view exists.
package com.actionbarsherlock.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

public class SherlockMapFragment extends SherlockFragment {

	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext());
		return mapView;
	}

	/**
	 * Returns null until the view is created.
	 */
	public GoogleMap getMap() {
		return mapView != null ? mapView.getMap() : null;
	}
}
