// Stand-in for Google Maps v2 com.google.android.gms.maps.model.BitmapDescriptorFactory (not served
// by any registry).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
