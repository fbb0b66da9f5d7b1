package fw.gps;

import fw.action.gps.GPSConnectionEvent;

/**
 * Implementations are only told about changes between working and not working, and each event
 * carries both the old and the new status.
 */
public interface IGPSConnectionStatusListener {

    /**
     * Will be called when the gps connection status has changed between working
     * and not working. This does not mean that the the status is not working
     * even if you connect some bluetooth device and the driver will be loaded.
     * The device can still be not available, because the configuration would
     * give proper data but there is no device behind it.
     * 
     * @param event contains old and new connection status.
     */
    void connectionStatusChanged (GPSConnectionEvent event);

}
