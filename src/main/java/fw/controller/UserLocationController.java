/*
 * Provides a single, lazily created instance whose constructor starts a GPS user location thread
 * sharing a lock object with this controller. Of the GPS listener callbacks, only newGPSPosition
 * acts: it hands non-null positions to the lock for the thread to use. A stop followed by a start
 * creates a new lock and thread.
 */
package fw.controller;

import fw.action.gps.GPSConnectionEvent;
import fw.action.gps.IGPSListener;
import fw.gps.GPSPosition;
import fw.util.GPSUserLocationLock;
import fw.util.GPSUserLocationThread;
import fw.util.Logger;

/**
 * This class is an implementation of the Singleton pattern: UserLocationController represents the only access point to user locations. 
 *
 */

public class UserLocationController implements fw.action.gps.IGPSListener{

    private GPSUserLocationLock gpsUserLocLock;
    private GPSUserLocationThread gpsUserLocThread;
	static Class userLocationControllerClass;
    
    /**
     * Double-checked locking on the class object. The volatile instance field makes the
     * constructed object visible to other threads.
     */
    public static UserLocationController getInstance(){
        if (instance == null){
			Class lockClass;
            if(userLocationControllerClass == null)
            {
                // The Class is looked up once and cached for later lock acquisition.
                lockClass = loadClass("fw.controller.UserLocationController");
                userLocationControllerClass = lockClass;
            } else
            {
                lockClass = userLocationControllerClass;
            }
            synchronized(lockClass)
            {
                if(instance == null)
                    instance = new UserLocationController();
            }
		}
        
        return instance;
    }
    
    
	private UserLocationController() {
		super();
        // Start UserLocationThread
        startGPSUserLocationThread();
	}
	
	/**
	 * A missing class is rethrown as NoClassDefFoundError, an unchecked error.
	 */
	static Class loadClass(String s){
    	try{
            return Class.forName(s);
        }
        catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	private static volatile UserLocationController instance;
    
    public void captureTimeoutOccurred() {
    }

    public void newGPSNumSat(int numSat) {
    }

    /**
     * Null positions are ignored. setPosition can be interrupted, in which case the error is
     * logged and the position is lost.
     */
    public void newGPSPosition(GPSPosition position) {
        if (position != null){ 
            if (gpsUserLocLock != null){
                try{
                    gpsUserLocLock.setPosition(position);
                }catch(InterruptedException ine){
                    Logger.error(ine);
                }
            }
        }
    }

    public void newGPSSentence(String e) {
    }

    public void newHDOP(double hdop) {
    }

    public void newPDOP(double pdop) {
    }
    
    public void newVDOP(double vdop) {
    }
    
    public void connectionStatusChanged(GPSConnectionEvent ev) {
    }
    
    /**
     * The null check prevents a second thread while one exists. After a stop, a new lock and
     * thread replace the old ones.
     */
    public void startGPSUserLocationThread(){
        if (gpsUserLocThread == null){
            // Create user location lock
            gpsUserLocLock = new GPSUserLocationLock();
            // Create user location thread 
            gpsUserLocThread = new GPSUserLocationThread(gpsUserLocLock);
            // Start thread
            gpsUserLocThread.start();
        }
    }
    
    public void stopGPSUserLocationThread(){
        if (gpsUserLocThread != null){
            gpsUserLocThread.stopThread();
        }
        // Cleared even when already null, so a later start always creates a fresh thread.
        gpsUserLocThread = null;
    }
}
