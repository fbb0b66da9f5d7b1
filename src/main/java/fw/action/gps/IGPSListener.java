/*
 * Combines GPS status and connection-status callbacks and adds one for a capture timeout.
 */
package fw.action.gps;

import fw.gps.IGPSConnectionStatusListener;
import fw.gps.IGPSStatusListener;

/**
 * The <code>IGPSListener</code> interface.
 *
 */
public interface IGPSListener extends IGPSStatusListener, IGPSConnectionStatusListener {

	public void captureTimeoutOccurred();	
}
