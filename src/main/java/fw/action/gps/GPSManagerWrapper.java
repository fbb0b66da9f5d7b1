/*
 * Adapts a GPSManager to IGPSManager by passing each listener registration and removal unchanged
 * to the wrapped manager, with no state or checks of its own. getGPSManager hands back the wrapped
 * instance for callers that need the concrete class.
 */
package fw.action.gps;

import fw.gps.GPSManager;
import fw.gps.IGPSConnectionStatusListener;

/**
 * The <code>GPSManagerWrapper</code> class
 *
 */
public class GPSManagerWrapper implements IGPSManager {
	
	GPSManager gpsManager;
	
	public GPSManagerWrapper(GPSManager gpsManager) {
		this.gpsManager = gpsManager;
	}
	
	public void addGPSListener(IGPSListener listener) {
		gpsManager.addGPSListener(listener);		
	}
	
	public void removeGPSListener(IGPSListener listener) {
		gpsManager.removeGPSListener(listener);		
	}
	
	public void addGPSConnectionStatusListener(IGPSConnectionStatusListener listener) {
		gpsManager.addGPSConnectionStatusListener(listener);
	}
	
	public void removeGPSConnectionStatusListener(IGPSConnectionStatusListener listener)
	{
		gpsManager.removeGPSConnectionStatusListener(listener);
	}

	/**
	 * The timeout is passed straight through; its unit and meaning are decided by GPSManager.
	 */
	public void addGPSListener(
			IGPSListener listener,
			long timeout) {
		gpsManager.addGPSListener(listener, timeout);		
	}
	
	public GPSManager getGPSManager(){
		return this.gpsManager;
	}

}
