// Stand-in for Google Maps v2 com.google.android.gms.maps.model.MarkerOptions (not served by any
// registry): the settings of a marker to add, set by chained calls.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	LatLng position;

	BitmapDescriptor icon;

	String title;

	String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
