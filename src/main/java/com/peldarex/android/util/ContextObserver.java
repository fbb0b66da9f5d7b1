/*
 * Holds the current Context weakly, so a static lookup never keeps it alive.
 */
package com.peldarex.android.util;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextObserver {
	
	private static WeakReference<Context> context;

	public static void attachToContext(Context contextInstance) {
		context = new WeakReference<Context>(contextInstance);
	}
	
	public static void detachFromContext(Context contextInstance) {
		// Clears only if the same instance is still attached, so a stale detach leaves a newer
		// context in place.
		if(context != null && context.get() == contextInstance) {
			context.clear();
			context = null;
		}
	}
	
	public static Context getCurrentContext() {
		return (context != null) ? context.get() : null;
	}
}
