// Stand-in for the GCM client library's com.google.android.gcm.GCMBroadcastReceiver (not served by
// any registry): the manifest's receiver of the c2dm RECEIVE and REGISTRATION intents; it starts
// the app's GCMIntentService, <package>.gcm.GCMReceiver, with the intent.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".gcm.GCMReceiver");
		context.startService(intent);
	}
}
