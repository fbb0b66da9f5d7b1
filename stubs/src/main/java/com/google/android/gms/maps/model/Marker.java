// Stand-in for Google Maps v2 com.google.android.gms.maps.model.Marker (not served by any registry):
// a marker that GoogleMap.addMarker made; it keeps what its MarkerOptions set and removes itself
// from its map's list.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

	private final String id;

	private final LatLng position;

	private final BitmapDescriptor icon;

	private final String title;

	private final String snippet;

	private final Collection<Marker> owner;

	/**
	 * Called by GoogleMap.addMarker, which passes the list of markers on the map.
	 */
	public Marker(String id, MarkerOptions options, Collection<Marker> owner) {
		this.id = id;
		this.position = options.position;
		this.icon = options.icon;
		this.title = options.title;
		this.snippet = options.snippet;
		this.owner = owner;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void remove() {
		owner.remove(this);
	}
}
