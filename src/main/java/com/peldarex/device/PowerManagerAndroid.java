/*
 * Android power manager that installs itself as the shared PowerManager instance when constructed.
 * Listeners are kept by a PowerNotificationReceiver that is registered for battery-change
 * broadcasts on the first add and unregistered once the last listener is removed, so the receiver
 * exists only while someone listens. getPowerStatus does not use that receiver: it reads the
 * sticky battery broadcast directly and converts it with the receiver's static helper.
 */
package com.peldarex.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.peldarex.android.app.Client;
import com.peldarex.android.receiver.PowerNotificationReceiver;
import com.peldarex.android.util.ContextObserver;

import fw.util.Logger;

/**
 * Android implementation of the power manager, notifying clients of changes to power
 */
public class PowerManagerAndroid implements IPowerManager
{	
	private PowerNotificationReceiver mReceiver;
	
	public PowerManagerAndroid()
	{
		// After construction any PowerManager.getInstance call returns this object.
		PowerManager.setInstance(this);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldarex.device.IPowerManager#addPowerStatusListener(com.peldarex.device.IPowerStatusListener)
	 */
	@Override
	public void addPowerStatusListener(IPowerStatusListener aListener)
	{
		// With a null application context registration is skipped and the listener is not added.
		ensureRegistration();
		
		if(mReceiver != null)
		{
			mReceiver.addPowerStatusListener(aListener);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldarex.device.IPowerManager#removePowerStatusListener(com.peldarex.device.IPowerStatusListener)
	 */
	@Override
	public void removePowerStatusListener(IPowerStatusListener aListener)
	{
		if(mReceiver != null)
		{
			mReceiver.removePowerStatusListener(aListener);
			
			// Reaching zero unregisters and drops the receiver; the next add builds a fresh one.
			if(mReceiver.getPowerStatusListenerCount() == 0)
			{
				//We have no more listeners, de-register
				deregister();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldarex.device.IPowerManager#getPowerStatus()
	 */
	@Override
	public IPowerStatus getPowerStatus()
	{
		IPowerStatus status = null;
		
		Context context = ContextObserver.getCurrentContext();
		
		if(context != null)
		{
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// A null receiver only returns the current sticky battery intent; nothing stays
			// registered.
			Intent batteryStatusIntent = ContextObserver.getCurrentContext().registerReceiver(null, ifilter);
			status = PowerNotificationReceiver.createPowerStatus(batteryStatusIntent);
		}
		
		return status;
	}
	
	private void ensureRegistration()
	{
		if(mReceiver == null)
		{
			Context context = Client.getInstance().getApplicationContext();
			
			if(context != null)
			{
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_BATTERY_CHANGED);
				
				mReceiver = new PowerNotificationReceiver();
				
				context.registerReceiver(mReceiver, filter);
				
				Logger.finest("Successfuly registered for power notificaitons");
			}
			else
			{
				Logger.error("Unable to register for power notifications. Context is null");
			}
		}
	}
	
	private void deregister()
	{
		if(mReceiver != null)
		{
			Context context = Client.getInstance().getApplicationContext();
			
			if(context != null)
			{
				context.unregisterReceiver(mReceiver);
			
				// Cleared only after a successful unregister; with a null context the receiver and
				// its listeners stay.
				mReceiver = null;
				
				Logger.finest("Successfully de-registered from power notifications");
			}
			else
			{
				Logger.error("Unable to de-register from power notifications. Context is null");
			}
		}
	}
}
