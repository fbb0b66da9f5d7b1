// Stand-in for Google Maps v2 com.google.android.gms.maps.CameraUpdate (not served by any
// registry): a camera move made by CameraUpdateFactory, which GoogleMap applies to its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	/** The new target, or null to keep the camera's. */
	private final LatLng target;

	/** The new zoom, or NaN to keep the camera's. */
	private final float zoom;

	/** Bounds to fit into the view, or null. */
	private final LatLngBounds bounds;

	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/**
	 * Returns the camera after this update, for a view of width x height pixels whose whole world
	 * at zoom 0 is worldSize pixels wide.
	 */
	CameraPosition apply(CameraPosition current, int width, int height, double worldSize) {
		if (bounds == null) {
			return new CameraPosition(target != null ? target : current.target,
					Float.isNaN(zoom) ? current.zoom : zoom);
		}
		double x1 = GoogleMap.worldX(bounds.southwest.longitude);
		double x2 = GoogleMap.worldX(bounds.northeast.longitude);
		double y1 = GoogleMap.worldY(bounds.northeast.latitude);
		double y2 = GoogleMap.worldY(bounds.southwest.latitude);
		if (x2 < x1) {
			// the bounds cross the antimeridian
			x2 += 1.0;
		}
		double fitX = zoomToFit(x2 - x1, width - 2 * padding, worldSize);
		double fitY = zoomToFit(y2 - y1, height - 2 * padding, worldSize);
		return new CameraPosition(GoogleMap.fromWorld((x1 + x2) / 2, (y1 + y2) / 2),
				(float) Math.min(fitX, fitY));
	}

	private static double zoomToFit(double span, int pixels, double worldSize) {
		if (span <= 0) {
			return Double.MAX_VALUE;
		}
		return Math.log(Math.max(1, pixels) / (span * worldSize)) / Math.log(2);
	}
}
