/*
 * Connects the SIS notification service to Google Cloud Messaging on Android and turns incoming
 * notification text into JSONSISNotification objects. start() runs the base start first, then
 * registers the device with GCM; any exception there marks the start as failed. The registration
 * id is stored and read through an AndroidSISHelper. When registration finishes, a system
 * notification is shown that reopens the workspace with a sync request.
 */
package com.peldarex.android.controller.sis;

import android.content.Context;
import android.content.Intent;

import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.app.Client;
import com.peldarex.android.util.AndroidSISHelper;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.util.AndroidNotifierImpl;
import com.google.android.gcm.GCMRegistrar;

import fw.controller.sis.AbstractSISController;
import fw.controller.sis.ISISNotification;
import fw.controller.sis.JSONDateDeserializer;
import fw.controller.sis.JSONSISNotification;
import fw.util.Logger;
import fw.visual.util.Notifier;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidSISController extends AbstractSISController {
	
	private AndroidSISHelper sisHelper = null;
	
	private JSONDateDeserializer dateDeserializer = null;
	
	public AndroidSISController(){
		this.sisHelper = new AndroidSISHelper();
		this.dateDeserializer = new JSONDateDeserializer();
	}

	@Override
	public boolean start() {
		// GCM registration is tried only when the base controller has started.
		boolean started = super.start();
		if(started){
			try{
				if(sisHelper != null) {
					// Both branches end in register(), so a device that is already registered
					// registers again.
					if(sisHelper.isRegistered())
						validRegister();
					else
						register();
				}
			}
			catch(Exception e){
				// A registration failure is logged and reported as a failed start instead of being
				// thrown.
				Logger.error("Unable to start AndroidSISController", e);
				started = false;
			}
		}
		
		return started;
	}

	@Override
	public void stop() {
		super.stop();
	}
	
	private void validRegister(){
		register();
	}

	private void register(){
		GCMRegistrar.register(ContextObserver.getCurrentContext(), "YOUR_GCM_SENDER_ID");
	}
	
	private void unregister(){
		GCMRegistrar.unregister(ContextObserver.getCurrentContext());
	}

	public String getRegistration() {
		
		String registrationId = null;
		if(sisHelper != null)
			registrationId = sisHelper.getRegisteredId();
		
		return registrationId;
	}

	public void addRegistration(String registrationId) {
		
		if(sisHelper != null)
			sisHelper.addRegistration(registrationId);
	}
	
	public void removeRegistration(){
		
		if(sisHelper != null)
			sisHelper.removeRegistration();
	}

	
	public void registrationCompleted(){
		
        Context ctx = ContextObserver.getCurrentContext();
        // Without a current activity context, the application context is used so the notification
        // can still be built.
        if(ctx == null) ctx = Client.getInstance().getApplicationContext();
		
        CharSequence text = ctx.getText(R.string.sis_registration_message);
        CharSequence title = ctx.getText(R.string.sis_registration_title);
        
        Intent intent = new Intent(ctx, WorkspaceActivity.class);
      	intent.putExtra("com.peldarex.android.syncRequest", true);
      	
      	// NEW_TASK allows starting from a non-activity context, and CLEAR_TOP reuses an existing
      	// WorkspaceActivity instead of stacking another one.
      	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		((AndroidNotifierImpl)Notifier.getInstance()).notify(text, title, intent);
	}
	
	@Override
	public JSONSISNotification deserialize(ISISNotification notification){
		JSONSISNotification deserialized = null;
		try{
			// Expects a JSON object with a "subject" string and a "content" object holding
			// "reqId", "message" and "timestamp" strings.
			JSONObject jNotification = new JSONObject(notification.getMessage());
			
			JSONObject content = jNotification.getJSONObject("content");
			if(content != null){
				deserialized = new JSONSISNotification();
				
				deserialized.setSubject(jNotification.getString("subject"));
				JSONSISNotification.JSONSISContent jcontent =  new JSONSISNotification.JSONSISContent();
				jcontent.setReqId(content.getString("reqId"));
				jcontent.setMessage(content.getString("message"));
				jcontent.setTimestamp(dateDeserializer.deserialize(content.getString("timestamp")));
				deserialized.setContent(jcontent);
			}
		}
		catch(JSONException e){
			// Invalid JSON or a missing "content" object gives a null result, because the parse
			// error is logged and not thrown.
			Logger.error("Unable to parse SIS notification", e);
		}
		
		return deserialized;
	}
	
}
