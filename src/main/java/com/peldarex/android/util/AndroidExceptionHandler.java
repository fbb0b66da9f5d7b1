/*
 * Logs every handled error. When a context is attached and the message is non-empty, it also shows
 * the message as a short toast.
 */
package com.peldarex.android.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import fw.util.ExceptionHandler;
import fw.util.Logger;

public class AndroidExceptionHandler extends ExceptionHandler {

	private static final int DURATION = Toast.LENGTH_SHORT;
	
	/**
	 * Created with no argument, so it posts to the Looper of the thread that constructs this
	 * handler object.
	 */
	private Handler uiHandler = new Handler();
	
	/**
	 * @see fw.util.ExceptionHandler#handleError(java.lang.Throwable, java.lang.String, java.lang.String)
	 */
	@Override
	public void handleError(Throwable ex, final String message, String title) {
		Logger.error(message,ex);
		// Show a toast if possible:
		final Context contextInstance = ContextObserver.getCurrentContext();
		if (contextInstance != null && message != null && ! message.isEmpty()) {
			uiHandler.post(
				new Runnable() {
					@Override
					public void run() {
						Toast.makeText(contextInstance, message, 
								DURATION).show();
					}
				}
			);
		}
	}
}
