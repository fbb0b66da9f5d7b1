/*
 * Connects the inherited GPS manager to Android's location service by registering for GPS provider
 * updates and NMEA messages. Registration and removal are posted to the UI thread of the current
 * Activity. The location callbacks are empty; each NMEA sentence is passed to the inherited parse
 * method.
 */
package com.peldarex.android.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;

import fw.gpsid.GPSPosition;
import fw.object.container.GPSProperties;

public class GPSManagerImpl extends fw.gps.GPSManagerImpl implements LocationListener, OnNmeaMessageListener {
	
	private LocationManager locationManager;
	
	public GPSManagerImpl(GPSProperties properties) {
		super(properties);
	}

	/**
	 * Does nothing without a current context; otherwise registers and calls the inherited
	 * resetFlags.
	 */
	public void start() {
		Context context = ContextObserver.getCurrentContext();
		if(context == null) return;
		attach(context);
		resetFlags();
	}
	
	/**
	 * resetFlags runs even when the context is null, though no listener is then removed.
	 */
	public void stop() {
		Context context = ContextObserver.getCurrentContext();
		detach(context);
		resetFlags();
	}
	
	/**
	 * The context must be an Activity; since registration is posted, it may happen after start
	 * returns. Interval 0 and distance 0 request every fix.
	 */
	private void attach(final Context context) {
		if(context == null) return;
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, GPSManagerImpl.this);
				locationManager.addNmeaListener(GPSManagerImpl.this, null);
			}
		});
	}
	
	/**
	 * Looks up the LocationManager when attach never set it, so listeners can still be removed on
	 * this instance.
	 */
	private void detach(final Context context) {
		if(context == null) return;
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				if(locationManager == null) {
					locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                }
				if(locationManager != null) {
					locationManager.removeUpdates(GPSManagerImpl.this);
					locationManager.removeNmeaListener(GPSManagerImpl.this);
				}
			}
		});
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * GPS data reaches the inherited manager through this call.
	 */
	@Override
	public void onNmeaMessage(String nmea, long timestamp) {
		parse(nmea);
	}

	@Override
	public void gpsDataReady(GPSPosition gpsPosition) {
	}
}
