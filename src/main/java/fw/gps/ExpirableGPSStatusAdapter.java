package fw.gps;

import fw.action.gps.GPSConnectionEvent;
import fw.action.gps.IGPSListener;
import fw.controller.IActivityListener;
import fw.controller.InactivityTimeoutThread;

/**
 * Wraps an object which implements the fw.action.gps.IGPSListener interface and
 * forwards all GPS events to it. This class also allows for a timeout to occur,
 * after which the wrapped listener is notified through captureTimeoutOccurred.
 *
 * 
 */
public class ExpirableGPSStatusAdapter implements IGPSListener, IActivityListener {

    /**
     * Listener that the events are passed on to.
     */
    private IGPSListener listener;

    /**
     * Thread that runs and checks to see if the inactivity timeout 
     * has occurred.
     */
    private InactivityTimeoutThread inactivityThread;

    /**
     * Time out value. This is the value that determines how long
     * the listener will last, before captureTimeoutOccurred
     * is called on the wrapped listener.
     */
    private long timeout;
    /**
     * The last time a GPS position was received by this class. This is used by
     * the inactivity thread to determine when it has been silent for too long,
     * so that the timeout can be triggered.
     */
    private long lastActivityTime;

    /**
     * Constructor.
     * 
     * Any value greater than 0 will cause an inactivity timeout thread to be started.
     * After the given period of time, if no positions arrive on 
     * this listener, the wrapped listener is notified of the timeout.
     * 
     * @param listener IGPSListener an object which implements the fw.action.gps.IGPSListener interface
     * @param timeout long timeout value; 0 or less disables the timeout.
     */
    public ExpirableGPSStatusAdapter(IGPSListener listener, long timeout) {
        super();
        this.listener = listener;
        this.timeout = timeout;
        // 0 means no position has been received yet.
        this.lastActivityTime = 0;

        // A timeout of 0 or less leaves inactivityThread null, so no timeout fires and stop does
        // nothing.
        if (timeout > 0) {
            startInactivityThread();

        }
    }

    /**
     * Starts the inactivity thread if it is not running yet and passes it the current timeout.
     */
    private void startInactivityThread() {

        // A finished Java thread cannot be started again, so a new one is created when none exists
        // or the old one has died.
        if (this.inactivityThread == null || !this.inactivityThread.isAlive()) {

            this.inactivityThread = new InactivityTimeoutThread(this.timeout,
                                                                this);
            this.inactivityThread.start();
        }

        // update the timeout value with this new timeout value.
        this.inactivityThread.setTimeout(this.timeout);

    }

    /**
     * Method that will pass the new GPS position sattelite count.
     * @param int
     *            numsat number of satelites
     */
    public void newGPSNumSat(int numsat) {

        if (this.listener != null) {
                this.listener.newGPSNumSat(numsat);
            }

        }
        

    /**
     * Method that updates the listeners with the GPS position object
     * @param GPSPosition
     *            p
     */
    public void newGPSPosition(GPSPosition p) {

        if (this.listener != null) {
                this.listener.newGPSPosition(p);
            }

            // Only positions count as activity, and they count even without a listener. Sentences,
            // DOP, satellite and connection events do not postpone the timeout.
            updateLastActivityTime();
           
        
    }

    /**
     * Method that passes the new GPS sentence to the listener.
     * @param String
     *            s nmea GPS sentence.
     */
    public void newGPSSentence(String s) {

        if (this.listener != null) {
                this.listener.newGPSSentence(s);
            }

        

    }

    /**
     * Method that passes the new HDOP value to the listener.
     * @param double
     *            hdop Horizontal dilution of precision
     */
    public void newHDOP(double hdop) {
        
            if (this.listener != null) {
                this.listener.newHDOP(hdop);
            }

        

    }

    /**
     * Method that passes the new PDOP, Positional Dilution of Precision, to the listener.
     * @param double
     *            pdop PDOP Positional (3D) dilution of precision
     */
    public void newPDOP(double pdop) {
        
            if (this.listener != null) {
                this.listener.newPDOP(pdop);
            }

       

    }

    /**
     * Method that passes the new VDOP, Vertical Dilution of Precision, to the listener.
     * @param double
     *            vdop Vertical Dilution of Precision
     */
    public void newVDOP(double vdop) {
        
            if (this.listener != null) {
                this.listener.newVDOP(vdop);
            }

      
    }

    /**
     * returns current value of the lastActivityTime.
     * @return long 
     */
    public long getLastActivityTime() {
        return this.lastActivityTime;
    }

    /**
     * Handles the inactivity timeout by stopping the thread and notifying the listener.
     */
    public void lockComponent() {
        // IActivityListener entry point; here it is handled as a GPS capture timeout.
        captureTimeoutOccurred();

    }

    /**
     * Update the time when the last time an action occurred on the listener.
     */
    public void updateLastActivityTime() {
        this.lastActivityTime = System.currentTimeMillis();

    }

    /**
     * Stops the inactivity thread and calls the inactivity timeout on the listener.
     *
     */
    public void captureTimeoutOccurred() {
        // The thread is stopped before the listener is told. Both steps are skipped when no
        // listener is wrapped.
        if (this.listener != null) {
            stop();
                this.listener.captureTimeoutOccurred();
            }

        
    }

    /**
     * Passes the connectionStatusChanged event on to the listener.
     * 
     * @param GPSConnectionEvent
     *            event
     */
    public void connectionStatusChanged(GPSConnectionEvent event) {

        if (this.listener != null) {
                this.listener.connectionStatusChanged(event);
        }

    }

    /**
     * Stops the inactivity thread from ticking and alerting
     * the listener that the time has expired.
     * 
     */
    public void stop() {
        // stopThread is sent only to a live thread, so repeated calls, or calls with no thread, do
        // nothing.
        if (this.inactivityThread != null && this.inactivityThread.isAlive()) {
            this.inactivityThread.stopThread();
        }
    }

    /**
     * Compares against the wrapped listener, so that an adapter equals the
     * listener it wraps.
     */
    public boolean equals(Object o) {

        boolean equals = false;
        // An adapter is itself an IGPSListener. With a listener set, even another adapter is
        // judged by listener.equals, so the identity branch is reached only when this adapter
        // wraps null.
        if (o != null && this.listener != null
                && o instanceof IGPSListener) {

            equals = this.listener.equals(o);

        } else if (o != null && o instanceof ExpirableGPSStatusAdapter) {

            if (o == this) {

                equals = true;
            } else {
                equals = false;
            }

        }
        return equals;

    }

}
