/*
 * Receives Google Cloud Messaging callbacks and forwards them to the application's SIS controller,
 * which it fetches from the MainContainer singleton on each call. Registration callbacks keep one
 * stored registration id in step with the id the service issues. Unregistration deletes the stored
 * id. Message payloads are wrapped as notifications and handed to the controller, and errors are
 * only logged.
 */
package com.peldarex.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peldarex.android.controller.sis.AndroidSISController;
import com.google.android.gcm.GCMIntentService;

import fw.controller.sis.AbstractSISController;
import com.peldarex.android.controller.sis.AndroidSISNotificationImpl;
import fw.util.Logger;
import fw.util.MainContainer;

public class GCMReceiver extends GCMIntentService{

	public GCMReceiver() {
		// The sender id string is handed to the GCMIntentService superclass.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	public void onRegistered(Context context, String registrationId) {
		AndroidSISController sisController = (AndroidSISController)MainContainer.getInstance().getComponentController().getSISController();
		String device_registrationId = sisController.getRegistration();
		// With no stored id, the new one is stored. A stored id that differs, ignoring case, is
		// replaced by removing it before adding. An equal id leaves everything untouched, and
		// registrationCompleted is not called.
		if(device_registrationId == null){
			sisController.addRegistration(registrationId);
			sisController.registrationCompleted();
		} else if (!device_registrationId.equalsIgnoreCase(registrationId)) {
			sisController.removeRegistration();
			sisController.addRegistration(registrationId);
			sisController.registrationCompleted();
		}
	}

	@Override
	public void onUnregistered(Context context) {
		AndroidSISController sisController = (AndroidSISController)MainContainer.getInstance().getComponentController().getSISController();
		sisController.removeRegistration();
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		// Notification is received
		// do we have any payload sent along the notification?
		Bundle extras = intent.getExtras();
		if (extras!= null) {
			String payload = extras.getString("payload");
			if (payload != null) {
				Logger.info(payload);
				AbstractSISController sisController = MainContainer.getInstance().getComponentController().getSISController();
				// The notification pairs the controller's configured notification action with the
				// raw payload string.
				AndroidSISNotificationImpl notification = new AndroidSISNotificationImpl(sisController.getNotificationAction(), payload);
				sisController.onNewNotification(notification);
			} else {
				Logger.warning("Received GCM message with empty payload");
			}
		}
	}

	@Override
	public void onError(Context context, String errorId) {
		Logger.debug("GCM error. Received errorId: "+ errorId);
	}

}
