// Stand-in for Google Maps v2 com.google.android.gms.maps.model.BitmapDescriptor (not served by any
// registry): names the image of a marker; the stand-in draws nothing, so it only keeps the
// resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
