// Stand-in for the GCM client library's base service (not served by any registry), under the name
// com.google.android.gcm.GCMIntentService that the app extends: it hands each intent from
// GCMBroadcastReceiver to the matching callback on its worker thread.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class GCMIntentService extends IntentService {

	/**
	 * @param senderIds the sender ids this service takes pushes from; they name its worker thread
	 */
	protected GCMIntentService(String... senderIds) {
		super("GCMIntentService-" + TextUtils.join(",", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			if (intent.getStringExtra(GCMRegistrar.EXTRA_ERROR) != null) {
				onError(context, intent.getStringExtra(GCMRegistrar.EXTRA_ERROR));
			} else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
				onUnregistered(context);
			} else {
				onRegistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}
}
