/*
 * Gives empty bodies to the GPS listener callbacks, so a subclass overrides only the events it
 * needs and the others do nothing.
 */
package com.peldarex.android.util;

import fw.action.gps.GPSConnectionEvent;
import fw.action.gps.IGPSListener;
import fw.gps.GPSPosition;

public class GPSListenerAdapter implements IGPSListener {

	@Override
	public void captureTimeoutOccurred() {}

	@Override
	public void connectionStatusChanged(GPSConnectionEvent event) {}

	@Override
	public void newGPSNumSat(int numSat) {}

	@Override
	public void newGPSPosition(GPSPosition position) {}

	@Override
	public void newGPSSentence(String nmea) {}

	@Override
	public void newHDOP(double hdop) {}

	@Override
	public void newPDOP(double pdop) {}

	@Override
	public void newVDOP(double vdop) {}

}
