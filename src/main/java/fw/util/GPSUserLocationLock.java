package fw.util;

import fw.gps.GPSPosition;

/**
 * Synchronizes GPSUserLocationThread thread with the current user position. The GPS position's could
 * occur faster than the dispatch to the server can occur. By providing a synchronized lock, the
 * current position can be grabbed if multiple positions have arrived before the Thread had an opportunity to update it.
 * 
 * @see GPSUserLocationThread
 * @see GPSPosition
 *
 */
public class GPSUserLocationLock {

	private GPSPosition position;
	
	public GPSUserLocationLock(){}
	
	/**
	 * Only the latest position is kept. The method is synchronized so that notify is allowed, and
	 * notify wakes a thread waiting on this object.
	 */
	public synchronized void setPosition(GPSPosition position) throws InterruptedException{
		this.position = position;
		notify();
	}
	
	/**
	 * Not synchronized. GPSUserLocationThread reads it while holding this object's monitor.
	 */
	public GPSPosition getPosition() throws InterruptedException{
		return position;
	}
	
}
