/*
 * Base activity shared by the app's screens. On creation it themes the action bar, registers the
 * activity with ContextObserver and titles the bar with the current application's name. The
 * activity is re-registered on restart, on resume and on an activity result, and unregistered in
 * finish. Analytics is attached in onStart and detached in onStop only if it was attached. Back
 * presses go first to an optional listener. One-shot result listeners are keyed by request code
 * and removed when their result arrives.
 */
package com.peldarex.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.peldarex.android.R;
import com.peldarex.android.controller.DexFileClassLoader;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.analytics.Analytics;

import fw.action.visual.Color;
import fw.controller.ApplicationController_Common;
import fw.controller.EventsLoader;
import fw.util.Logger;
import fw.util.MainContainer;

import java.io.InputStream;
import java.util.HashMap;

public abstract class BaseActivity extends SherlockFragmentActivity {

    /**
     * Lets another component intercept the back press before the activity's default handling.
     */
    public interface IBackButtonListener {
        /**
         * Notify listener when back button is pressed. Return true if event is consumed, in other case return false.
         *
         * @return
         */
        boolean onBackButtonPressed();
    }

    /**
     * Callback registered per request code through the three-argument startActivityForResult. It
     * is called at most once.
     */
    public interface OnActivityResultListener {

        /**
         * activity result listener
         *
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void onResult(int requestCode, int resultCode, Intent data);

    }

    /**
     * Records whether attach ran, so onStop detaches only in that case, even if
     * Analytics.isEnabled changes in between.
     */
    private boolean analyticsStarted;
    private IBackButtonListener backButtonListener;
    /**
     * Request code to pending listener. Registering the same code again replaces the earlier
     * listener.
     */
    private HashMap<Integer, OnActivityResultListener> activityResultListeners = new HashMap<Integer, OnActivityResultListener>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarBackground();

        ContextObserver.attachToContext(this);

        //get application name
        String appName;
        ApplicationController_Common applicationController = MainContainer.getInstance().getApplicationController();
        // With no controller or no current app, the default title string is used instead.
        if (applicationController != null && applicationController.getCurrentApp() != null) {
            appName = applicationController.getCurrentApp().getApplicationName();
        } else {
            appName = getString(R.string.title);
        }
        getSupportActionBar().setTitle(appName);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Every focus change re-runs the full theming, including the logo lookup and menu
        // invalidation.
        setActionBarBackground();
    }

    /**
     * Builds a two-color toolbar gradient from the current theme, sets the window background,
     * loads an optional custom logo and invalidates the menu.
     */
    protected void setActionBarBackground() {
        //set action bar background
        GradientDrawable mDrawable = (GradientDrawable) getBaseContext().getResources().getDrawable(R.drawable.actionbar_background);

        if (mDrawable != null) {
            // Start and end colors use the same "toolbar" theme key with different defaults, so a
            // theme that defines it gives equal colors.
            Color colorStart = ThemeController.getCurrTheme().getBackgroundColor("toolbar",
                    new Color(getBaseContext().getResources().getColor(R.color.action_bar_default_start)));

            Color colorEnd = ThemeController.getCurrTheme().getBackgroundColor("toolbar",
                    new Color(getBaseContext().getResources().getColor(R.color.action_bar_default_end)));

            // Equal colors would give a flat bar. Brightening the end color keeps a visible
            // gradient, for example when the theme defines a toolbar color.
            if (colorStart.getRGB() == colorEnd.getRGB()) {
                colorEnd = colorEnd.brighter();
            }

            // GradientDrawable.setColors needs API 16. Older devices get a solid fill with the
            // start color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mDrawable.setColors(new int[]{AndroidUtil.getColor(colorStart), AndroidUtil.getColor(colorEnd)});
            } else {
                mDrawable.setColor(AndroidUtil.getColor(colorStart));
            }

            getSupportActionBar().setBackgroundDrawable(mDrawable);

            Color backgroundColor = ThemeController.getCurrTheme().getBackgroundColor("general", Color.WHITE);
            getWindow().getDecorView().setBackgroundColor(AndroidUtil.getColor(backgroundColor));

            try {
                Logger.info("Loading cutsom logo (if any)");
                // A custom logo is looked up only when the events class loader is a
                // DexFileClassLoader. The stream is closed in the finally block, and any failure
                // leaves the default logo.
                if (EventsLoader.getInstance().getEventsClassLoader() instanceof DexFileClassLoader) {
                    InputStream logoStream = ((DexFileClassLoader) EventsLoader.getInstance().getEventsClassLoader()).
                            finResourceAsStream("com/peldarex/activity/logo.png");
                    Drawable customLogo;
                    try {
                        customLogo = Drawable.createFromStream(logoStream, "customLogo");
                    } finally {
                        if (logoStream != null) {
                            logoStream.close();
                        }
                    }
                    if (customLogo != null) {
                        getSupportActionBar().setLogo(customLogo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rebuilds the options menu after the new background and logo are applied.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Analytics.isEnabled()) {
            Analytics.attach(BaseActivity.this);
            analyticsStarted = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches only if onStart actually attached analytics.
        if (analyticsStarted) Analytics.detach(BaseActivity.this);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters the activity from ContextObserver once finish is called.
        ContextObserver.detachFromContext(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-registers the activity on restart.
        ContextObserver.attachToContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the activity on resume.
        ContextObserver.attachToContext(this);
    }

    /**
     * Sets the listener notified when back button is pressed
     *
     * @param listener
     */
    public void setBackButtonListener(IBackButtonListener listener) {
        this.backButtonListener = listener;
    }

    @Override
    public void onBackPressed() {
        // A listener returning true consumes the press, and the default behaviour, which normally
        // finishes the activity, is skipped.
        boolean interception = onBackButtonPressed();
        if (!interception) {
            super.onBackPressed();
        }
    }

    /**
     * Fired when back button is pressed
     *
     * @return
     */
    protected boolean onBackButtonPressed() {
        boolean interception = false;
        if (backButtonListener != null) {
            interception = backButtonListener.onBackButtonPressed();
        }
        return interception;
    }

    /**
     * Start activity for result with ability to assign one shot listener
     *
     * @param intent   intent
     * @param code     request code
     * @param listener listener
     */
    public void startActivityForResult(Intent intent, int code, OnActivityResultListener listener) {
        // The listener is stored before launching. The result handler removes it, so it fires
        // once.
        activityResultListeners.put(code, listener);
        super.startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-registers the activity first, so the listener runs with this activity attached.
        ContextObserver.attachToContext(this);
        super.onActivityResult(requestCode, resultCode, data);
        // Removing the entry makes the listener one-shot. Exceptions it throws are logged and do
        // not reach the framework.
        OnActivityResultListener activityResultListener = activityResultListeners.remove(Integer.valueOf(requestCode));
        if (activityResultListener != null) {
            try {
                activityResultListener.onResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
