// Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar (not served by any
// registry). A push service, so a plain stand-in: nothing is sent anywhere. register keeps a
// registration id on this device (made once, kept in the shared preferences until unregister)
// and unregister drops it; each hands the app's GCMBroadcastReceiver the REGISTRATION intent that
// the push service would send, so the app's GCMIntentService gets its callback.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	static final String EXTRA_REGISTRATION_ID = "registration_id";

	static final String EXTRA_UNREGISTERED = "unregistered";

	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "com.google.android.gcm";

	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String registrationId = prefs.getString(PROPERTY_REG_ID, null);
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
			prefs.edit().putString(PROPERTY_REG_ID, registrationId).commit();
		}
		new GCMBroadcastReceiver().onReceive(context,
				new Intent(ACTION_REGISTRATION).putExtra(EXTRA_REGISTRATION_ID, registrationId));
	}

	public static void unregister(Context context) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(PROPERTY_REG_ID).commit();
		new GCMBroadcastReceiver().onReceive(context,
				new Intent(ACTION_REGISTRATION).putExtra(EXTRA_UNREGISTERED, context.getPackageName()));
	}
}
