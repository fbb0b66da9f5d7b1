/*
 * Keeps the most recent GPS readings (sentence, time, satellite count, dilution values, speed,
 * course, altitude, position) and fans them out to three listener lists: manager listeners, status
 * listeners and connection-status listeners. Subclasses implement gpsDataReady, store readings in
 * the protected fields and raise the matching "new" flags. They then call the two notify methods,
 * which deliver only the flagged values. Expirable listeners are kept twice: in the status list
 * and as an ExpirableGPSStatusAdapter in a cache keyed by the listener, so removal has to clear
 * both.
 */
package fw.gps;

import fw.action.gps.GPSConnectionEvent;
import fw.action.gps.IGPSListener;
import fw.util.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class GPSManager {
    protected int protocol;
    protected Vector listeners;
    protected String lastSentence;
    protected Date lastSentenceTime;
    protected int lastNumSat;
    protected double lastHDOP;
    protected double lastPDOP;
    protected double lastVDOP;
    protected double lastSpeed;
    protected double lastCourse;
    protected double lastAlt;
    protected Vector statusListeners;
    protected Vector connectionStatusListeners;
    /**
     * Each flag marks its value as changed since the last delivery. Notify methods read them, and
     * resetFlags or setNewFlags write them.
     */
    protected boolean newNumSat;
    protected boolean newPos;
    protected boolean newSent;
    protected boolean newHDOP;
    protected boolean newPDOP;
    protected boolean newVDOP;
    protected boolean newSpeed;
    protected boolean newCourse;
    /**
     * Maps each IGPSListener to the ExpirableGPSStatusAdapter created for it, so removal can stop
     * that adapter.
     */
    protected Hashtable expirableListenersCache;
    protected boolean velocityFilterOn;
    protected GPSPosition lastPos;

    public GPSManager(int protocol) {
        this.protocol = protocol;
        this.listeners = new Vector();
        this.lastSentence = null;
        this.lastSentenceTime = null;
        // The readings hold these starting values (-1 satellites, 99.0 for each dilution value)
        // until a subclass stores real readings.
        this.lastNumSat = -1;
        this.lastHDOP = 99.0;
        this.lastPDOP = 99.0;
        this.lastVDOP = 99.0;
        this.lastSpeed = 0.0;
        this.lastCourse = 0.0;
        this.lastAlt = 0.0;
        this.statusListeners = new Vector();
        connectionStatusListeners = new Vector();
        this.newNumSat = false;
        this.newPos = false;
        this.newSent = false;
        this.newHDOP = false;
        this.newPDOP = false;
        this.newVDOP = false;
        this.newSpeed = false;
        this.newCourse = false;
        expirableListenersCache = new Hashtable();
        velocityFilterOn = true;
    }

    /**
     * The parameter is a fw.gpsid.GPSPosition, not the fw.gps.GPSPosition held in lastPos.
     */
    public abstract void gpsDataReady(fw.gpsid.GPSPosition pos);

    public String getLastSentence() {
        return (lastSentence);
    }

    public Date getLastSentenceTime() {
        return (lastSentenceTime);
    }

    public int getLastNumSat() {
        return (lastNumSat);
    }

    public GPSPosition getLastPos() {
        return (lastPos);
    }

    /**
     * Connection-status listeners are left registered. Each cached adapter is stopped before the
     * cache is emptied.
     */
    public void clearListeners() {
        listeners.removeAllElements();
        statusListeners.removeAllElements();
        Enumeration expireableListeners = expirableListenersCache.keys();
        while (expireableListeners.hasMoreElements()) {
            IGPSListener listener = (IGPSListener) expireableListeners.nextElement();
            removeExpirableListener(listener);
        }
        expirableListenersCache.clear();
    }

    /**
     * Connection-status listeners hear the disconnect first, then the other listener lists are
     * cleared.
     */
    public void disconnect() {
        //dispatch event
        processGPSConnectionEvent(new GPSConnectionEvent(GPSConnectionEvent.GPS_DISCONNECTED));
        //clear listeners
        clearListeners();
    }

    public void addListener(IGPSManagerListener l) {
        listeners.addElement(l);
        // Adding a listener clears six pending "new" flags, so changes stored earlier are not
        // delivered on the next notify unless flagged again.
        resetFlags();
    }

    public void removeListener(IGPSManagerListener l) {
        listeners.removeElement(l);
    }

    public void addStatusListener(IGPSStatusListener l) {
        statusListeners.addElement(l);
        resetFlags();
    }

    public void addGPSListener(IGPSListener l) {
        addStatusListener(l);
        resetFlags();
    }

    // The listener is used both as an expirable listener and as a status listener
    public void addGPSListener(IGPSListener defaultGPSListener, long timeout) {
        addExpirableListener(defaultGPSListener, timeout);
        resetFlags();
    }

    public void removeStatusListener(IGPSStatusListener l) {
        statusListeners.removeElement(l);
    }

    /**
     * Both removals run, so this works whether or not the listener was added with a timeout.
     */
    public void removeGPSListener(IGPSListener l) {
        removeStatusListener(l);
        removeExpirableListener(l);
    }

    public void addGPSConnectionStatusListener(IGPSConnectionStatusListener listener) {
        // Unlike the other lists, this one rejects duplicates, so each listener receives an event
        // once.
        if (!connectionStatusListeners.contains(listener)) {
            connectionStatusListeners.add(listener);
        }
    }

    public void removeGPSConnectionStatusListener(IGPSConnectionStatusListener listener) {
        connectionStatusListeners.remove(listener);
    }

    private void addExpirableListener(IGPSListener defaultGPSListener, long timeout) {
        // Registration in the status list happens on every call. The adapter is created only for a
        // listener not yet in the cache.
        addGPSListener(defaultGPSListener);
        if (!expirableListenersCache.containsKey(defaultGPSListener)) {
            ExpirableGPSStatusAdapter expListener = new ExpirableGPSStatusAdapter(defaultGPSListener, timeout);
            expirableListenersCache.put(defaultGPSListener, expListener);
        }
    }

    private void removeExpirableListener(IGPSListener defaultGPSListener) {
        ExpirableGPSStatusAdapter expListener = (ExpirableGPSStatusAdapter) expirableListenersCache.remove(defaultGPSListener);
        if (null != expListener) {
            expListener.stop();
        }
    }

    protected void _notifyManagerListeners() {
        try {
            // The listeners are copied to an array first, so a callback that adds or removes
            // listeners does not change the list being walked.
            IGPSManagerListener[] gpsManListeners = (IGPSManagerListener[]) listeners.toArray(new IGPSManagerListener[0]);
            Logger.finest("listener size: " + gpsManListeners.length + " newCourse: " + newCourse + " newSpeed: " + newSpeed);
            for (int x = 0; x < gpsManListeners.length; x++) {
                IGPSManagerListener l = gpsManListeners[x];
                // Speed and course are sent only when a subclass has set newSpeed or newCourse.
                // Neither setNewFlags nor resetFlags touches those two flags.
                if (newSpeed) {
                    l.newSpeed(lastSpeed);
                    Logger.finest("new speed: " + lastSpeed + " km/h");
                }
                if (newCourse) {
                    l.newCourse(lastCourse);
                    Logger.finest("new course: " + lastCourse + " deg");
                }
                if (newPos) {
                    // Invalid positions are logged but not passed on. With the default
                    // isPositionValid, every position is passed on.
                    boolean valid = isPositionValid(lastPos);
                    if (valid) l.newGPSPosition(lastPos);
                    Logger.finest("new pos: " + lastPos + " valid: " + valid);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    protected void _notifyStatusListeners() {
        try
        {
            IGPSStatusListener[] listeners = (IGPSStatusListener[]) statusListeners.toArray(new IGPSStatusListener[0]);
            for (int x = 0; x < listeners.length; x++)
            {
                IGPSStatusListener    l = listeners[x];
                if( newNumSat )
                {
                    l.newGPSNumSat( lastNumSat );
                    Logger.finest("new numsat: "+lastNumSat);
                }
                if( newSent )
                    l.newGPSSentence( lastSentence );
                if( newHDOP )
                {
                    l.newHDOP( lastHDOP );
                    Logger.finest("new hdop: "+lastHDOP);
                }
                if( newVDOP )
                {
                    l.newVDOP( lastVDOP );
                    Logger.finest("new vdop: "+lastVDOP);
                }
                if( newPDOP  )
                {
                    l.newPDOP( lastPDOP );
                    Logger.finest("new pdop: "+lastPDOP);
                }
                if( newPos )
                {
                    boolean valid = isPositionValid(lastPos);
                    if (valid) l.newGPSPosition( lastPos );
                    Logger.finest("new pos: "+ lastPos + " valid: " + valid);
                }
            }
        }
        catch( Exception e )
        {
            Logger.error(e);
        }

        // This runs even after a logged exception. It sets the six flags back to true, so a later
        // pass sends those values again unless resetFlags runs in between.
        setNewFlags();
    }

    /**
     * This sends the stored values to manager listeners and then status listeners whether or not
     * they changed. For example, with lastNumSat 7, every status listener gets newGPSNumSat(7).
     */
    public void forceNotify() {
        setNewFlags();
        // Manager listeners get speed and course only if those flags were already set, plus the
        // position if it is valid.
        _notifyManagerListeners();
        setNewFlags();
        _notifyStatusListeners();
    }

    private void setNewFlags() {
        newNumSat = true;
        newPos = true;
        newHDOP = true;
        newSent = true;
        newVDOP = true;
        newPDOP = true;
    }

    protected void resetFlags() {
        newNumSat = false;
        newPos = false;
        newHDOP = false;
        newSent = false;
        newVDOP = false;
        newPDOP = false;
    }

    public int getProtocol() {
        return protocol;
    }

    private void processGPSConnectionEvent(GPSConnectionEvent event) {
        try {
            // Each listener is called from a copied array. The first exception is logged and ends
            // delivery to the rest.
            IGPSConnectionStatusListener[] connStatusListeners = (IGPSConnectionStatusListener[]) connectionStatusListeners.toArray(new IGPSConnectionStatusListener[0]);
            for (int i = 0; i < connStatusListeners.length; i++) {
                connStatusListeners[i].connectionStatusChanged(event);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void setVelocityFilterOn(boolean enabled) {
        // Only stored and read in this class, and true from construction.
        velocityFilterOn = enabled;
    }

    public boolean isVelocityFilterOn() {
        return velocityFilterOn;
    }

    // Accepts every position; subclasses may override to filter
    protected boolean isPositionValid(GPSPosition pos) {
        // Both notify methods call this before passing on a position, so an override decides which
        // positions reach listeners.
        return true;
    }
}
