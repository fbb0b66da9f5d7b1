/*
 * Runs a low-priority background loop that reads the latest GPS position from a shared lock,
 * converts it into a UserLocation and sends it through the user-location update command. Between
 * reads it waits on the lock for up to ten seconds, so a setPosition call on that lock wakes it
 * early. The loop ends when the thread is stopped or when the Framework begins synchronizing.
 */
package fw.util;

import fw.action.Framework;
import fw.command.Command;
import fw.command.CommandManager;
import fw.gps.GPSPosition;
import fw.object.container.UserData;
import fw.object.database.UserLocation;

/**
 * Provides a periodic updating of the current user's location based on GPS positions.
 * 
 * @see GPSUserLocationLock
 * @see GPSPosition
 * @see UserLocation
 *
 */
public class GPSUserLocationThread extends Thread {
	
	private boolean stop;
	private GPSUserLocationLock gpsUserLocLock;
	
	public GPSUserLocationThread(GPSUserLocationLock gpsUserLocLock){
		super("GPSUserLocationThread");
		this.gpsUserLocLock = gpsUserLocLock;
		setPriority(Thread.MIN_PRIORITY);
	}
	
	@Override
	public void run(){
		// Once any condition fails, run returns and the thread does not restart.
		while(!isStopped() && getLockObject() != null && Framework.getInstance() != null && Framework.getInstance().isSynchronizing() == false ){
			
			synchronized(getLockObject()){
						
				try{
					GPSPosition position = getLockObject().getPosition();
					
					if(position != null){
						UserLocation location = new UserLocation();
						
						location.setLatitude(position.getLatitude().getDecimalDegrees());
						location.setLongitude(position.getLongitude().getDecimalDegrees());
						location.setAltitude(position.getAltitude());
						location.setUTCTime(position.getUTCTime());
						
						updateCurrentUserLocation(location);
					}
					// The position is never cleared, so an unchanged position is sent again every
					// cycle.
					getLockObject().wait(10000);
				}catch(InterruptedException ignore){}
			}
		}
	}
	
	public void stopThread(){
		stop = true;
		// Interrupting breaks a pending wait, and the loop then sees the flag.
		interrupt();
	}
	
	public boolean isStopped(){
		return stop;
	}
	
	private GPSUserLocationLock getLockObject(){
		return gpsUserLocLock;
	}
	
	private void updateCurrentUserLocation(UserLocation location){
		Command command = CommandManager.Instance().getCommand("UPDATE_USER_LOCATION_COMMAND");
		
		command.addProperty("USER_ID", new Integer(UserData.getUser().getUserId()));
		command.addProperty("LOCATION", location);
		
		try{
			command.execute();
		}catch(Exception e){
			Logger.error("Unable to update user location", e);
		}
	}
		
}
