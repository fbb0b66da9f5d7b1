package com.peldarex.android.activity.integrator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.peldarex.android.activity.BaseActivity;
import com.peldarex.android.util.ContextObserver;

/**
 * Bridges results from activities launched by framework code to a plain listener.
 */
public class ActivityIntegrator {
	/**
	 * Launches an Intent for a result from the current framework activity and passes the result to the listener.
	 * @param intent
	 * @param requestCode
	 * @param listener
	 * @throws RuntimeException if the current context is not a framework activity
	 */
	public static void startActivityForResult(Intent intent, int requestCode, ActivityIntegratorListener listener) {

		// check if the listener actually exists, if so, pass it in.
		if (listener != null) {
			// A null listener launches nothing. Otherwise the current context must be a
			// BaseActivity or a RuntimeException is thrown.
			Context activity = ContextObserver.getCurrentContext();
			if (activity != null && activity instanceof BaseActivity) {
				ActivityIntegratorListenerAdapter adapter = new ActivityIntegratorListenerAdapter(listener);
				((BaseActivity) activity).startActivityForResult(intent, requestCode, adapter);
			} else {
				throw new RuntimeException("Invalid activity");
			}
		}
	}
	static class ActivityIntegratorListenerAdapter implements BaseActivity.OnActivityResultListener{
		private ActivityIntegratorListener listener;

		public ActivityIntegratorListenerAdapter(ActivityIntegratorListener listener){
			this.listener = listener;
		}
		@Override
		public void onResult(final int requestCode, final int resultCode, final Intent data) {
			if (listener != null){

				// deliver the result on the main thread
				Handler handler = new Handler(ContextObserver.getCurrentContext().getMainLooper());
				handler.post(new Runnable(){

					@Override
					public void run() {
						listener.onResult(requestCode, resultCode, data);
					}
				});

			}
		}		
	}

	public interface ActivityIntegratorListener{
		/**
		 * The result of the invoked activity.
		 * @param requestCode the request code
		 * @param resultCode the result code
		 * @param data the resulting intent
		 */
		public void onResult(int requestCode, int resultCode, Intent data);
	}

}
