/*
 * Turns battery broadcast intents into IPowerStatus values and passes each changed status to
 * registered listeners on an AsyncTask. onReceive builds a status and compares it with the last
 * reported one. When it differs, onReceive copies the listener list into an array for the task and
 * then remembers the status. Listeners are kept in a synchronized list without duplicates, and
 * nothing is built while the list is empty.
 */
package com.peldarex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;

import com.peldarex.android.device.PowerStatusImpl;
import com.peldarex.device.IPowerStatus;
import com.peldarex.device.IPowerStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PowerNotificationReceiver extends BroadcastReceiver {

	private IPowerStatus mLastStatus;
	/**
	 * Synchronized so that add, remove and the toArray snapshot in onReceive each run under the
	 * list's lock.
	 */
	private List<IPowerStatusListener> mListeners = Collections.synchronizedList(new ArrayList<IPowerStatusListener>());
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Don't do anything if there are no listeners
		if (intent != null && ! mListeners.isEmpty()) {
			IPowerStatus status = createPowerStatus(intent);
			if (status != null && shouldReport(status)) {
				// The array snapshot lets the background task iterate without the lock, and
				// listeners added or removed afterwards do not affect this dispatch.
				IPowerStatusListener[] activeListeners = mListeners.toArray(new IPowerStatusListener[0]);
				PowerNotificationTask notificationTask = new PowerNotificationTask(activeListeners);
				notificationTask.execute(status);
				// mLastStatus is set only when a status is reported, so later statuses are
				// compared against that report.
				mLastStatus = status;
			}
		}
	}
	
	public void addPowerStatusListener(IPowerStatusListener listener) {
		if (! mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}
	
	public void removePowerStatusListener(IPowerStatusListener listener) {
		mListeners.remove(listener);
	}
	
	public int getPowerStatusListenerCount() {
		return mListeners.size();
	}
	
	private boolean shouldReport(IPowerStatus status) {
		return ! isEquals(status, mLastStatus);
	}
	
	/**
	 * Null on either side counts as unequal, so the first status after creation, while mLastStatus
	 * is null, is always reported.
	 */
	private boolean isEquals(IPowerStatus one, IPowerStatus two) {
		return (one != null && two != null &&
				one.getACStatus() == two.getACStatus() &&
				one.getBatteryStatus() == two.getBatteryStatus() &&
				one.getBatteryPercent() == two.getBatteryPercent() &&
				one.getBatteryLifeTime() == two.getBatteryLifeTime());
	}
	
	public static IPowerStatus createPowerStatus(Intent intent) {
		PowerStatusImpl status = null;
		if (intent != null) {
			status = new PowerStatusImpl();
			status.setBackupBatteryStatus(IPowerStatus.UNKNOWN);
			// Get current state
			int currentStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			int plugStatus = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			if (plugStatus == BatteryManager.BATTERY_PLUGGED_AC) {
				status.setACStatus(IPowerStatus.AC_STATUS_ONLINE);
			} else {
				// Intent can only provide information whether the AC-adapter is plugged in
				status.setACStatus(IPowerStatus.AC_STATUS_OFFLINE);
			}
			if (currentStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
				status.setBatteryStatus(IPowerStatus.BATTERY_STATUS_CHARGING);
			} else if (currentStatus == BatteryManager.BATTERY_STATUS_FULL) {
				status.setBatteryStatus(IPowerStatus.BATTERY_STATUS_HIGH);
			} else if (currentStatus == BatteryManager.BATTERY_STATUS_UNKNOWN) {
				status.setBatteryStatus(IPowerStatus.UNKNOWN);
			}
			// The percentage is computed only for a known battery state; for example, level 3 on
			// scale 4 gives (3/4)*100 = 75.
			if (status.getBatteryStatus() != IPowerStatus.UNKNOWN && 
					status.getBatteryStatus() != IPowerStatus.NO_BATTERY) {
				// Get current battery level
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int batteryPct = (int)(((float)level / (float)scale) * 100f);
				status.setBatteryPercent(batteryPct);
			}
		}
		return status;
	}
	
	class PowerNotificationTask extends AsyncTask<IPowerStatus, Void, Void> {
		
		private IPowerStatusListener[] listeners;
		
		public PowerNotificationTask(IPowerStatusListener[] listeners) {
			this.listeners = listeners;
		}
		
		@Override
		protected Void doInBackground(IPowerStatus... params) {
			if (params != null && listeners != null) {
				IPowerStatus status = params[0];
				for (int i = 0; i < listeners.length; i++) {
					if (listeners[i] != null) {
						listeners[i].onPowerStatusChange(status);
					}
				}
			}
			return null;
		}
		
	}

}
