/*
 * Shows the framework's text notifications in the Android status bar. The constructor registers
 * this object as the shared Notifier instance. The two-argument and Runnable variants both forward
 * to the Intent variant with a new empty Intent. Every notification uses the same id, so each new
 * one replaces the last and clear removes it. The context is fetched from ContextObserver on each
 * call, so a current context must exist.
 */
package com.peldarex.android.visual.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;

import fw.visual.util.Notifier;

public class AndroidNotifierImpl extends Notifier {

    /**
     * One fixed id for all notifications: NotificationManager replaces any showing notification
     * posted with the same id, and clear cancels by this id.
     */
    private static final int NOTIFICATION_ID = Integer.MIN_VALUE + 1;
              
	public AndroidNotifierImpl() {
		setInstance(this);
	}

	public void notify(String text, String title) {
        notify(text, title, new Intent());
    }

    public void notify(String text, String title, Runnable runnable) {
        notify(text, title, new Intent());
    }

    public void notify(CharSequence text, CharSequence contentTitle, Intent notificationIntent) {
        Context context = ContextObserver.getCurrentContext();

        // Request code 0 is used for every call; the pending intent's extras are updated each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The logo used as the large icon is decoded from resources on every call.
        Bitmap notificationLargeIcon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.fw_logo);

        // Auto-cancel removes the notification once it is tapped, the lights blink 300 ms on and
        // 2000 ms off, and a tap starts the activity named by the intent.
        Notification notification =
                (new NotificationCompat.Builder(context))
                        .setContentTitle(contentTitle)
                        .setContentText(text)
                                .setTicker(contentTitle)
                                .setAutoCancel(true)
                                .setLights(0xff00ff00, 300, 2000)
                                .setContentIntent(contentIntent)
                                .setSmallIcon(R.drawable.fw_logo_small)
                                .setLargeIcon(notificationLargeIcon)
                                .getNotification();

        this.getNotificationManager(context).notify(NOTIFICATION_ID, notification);

        }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void clear() {
        Context context = ContextObserver.getCurrentContext();
        this
                .getNotificationManager(context)
                .cancel(NOTIFICATION_ID);
    }
	
}
