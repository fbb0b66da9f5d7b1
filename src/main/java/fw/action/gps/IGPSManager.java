/*
 * Registration contract for GPS listeners; the second addGPSListener also takes a timeout, and
 * connection-status listeners are registered separately from full GPS listeners.
 */
package fw.action.gps;

import fw.gps.IGPSConnectionStatusListener;

public interface IGPSManager {
	public void addGPSListener( IGPSListener in_listener);
	public void removeGPSListener( IGPSListener in_listener);	
	public void addGPSConnectionStatusListener(IGPSConnectionStatusListener in_listener);
	public void removeGPSConnectionStatusListener(IGPSConnectionStatusListener in_listener);	
	public void addGPSListener( IGPSListener in_listener, long timeout);
}
