// Stand-in for Google Maps v2 com.google.android.gms.maps.model.Polyline (not served by any
// registry): a line that GoogleMap.addPolyline made; it keeps its points, width and colour and
// removes itself from its map's list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

	private final String id;

	private final List<LatLng> points;

	private float width;

	private int color;

	private final Collection<Polyline> owner;

	/**
	 * Called by GoogleMap.addPolyline, which passes the list of lines on the map.
	 */
	public Polyline(String id, PolylineOptions options, Collection<Polyline> owner) {
		this.id = id;
		this.points = new ArrayList<LatLng>(options.points);
		this.width = options.width;
		this.color = options.color;
		this.owner = owner;
	}

	public String getId() {
		return id;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void remove() {
		owner.remove(this);
	}
}
