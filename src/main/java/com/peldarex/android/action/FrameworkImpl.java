/*
 * Android implementation of the framework's dialog, search and component services. Each public
 * dialog overload fills in defaults (no icon, default button text, no listener) and hands off to
 * either the six-argument showConfirmDialog or the private showDialog. Both post a Runnable to the
 * current Activity's UI thread. That Runnable builds the dialog with createDialog, adds buttons
 * through setDialogButtons or setConfirmDialogButtons, and shows it. Button clicks reach the
 * caller's listener through the inner adapter classes. The context held by ContextObserver is
 * shared by every dialog and is also returned as the frame.
 */
package com.peldarex.android.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.action.search.SearchEngine;
import com.peldarex.android.action.visual.ComponentFactory;
import com.peldarex.android.util.ContextObserver;

import fw.action.ApplicationWrapper_Generic;
import fw.action.Framework_Common;
import fw.action.IApplication;
import fw.action.IFramework;
import fw.action.search.ISearchEngine;
import fw.serial.ISerialPort;

public class FrameworkImpl extends Framework_Common {

	/**
	 * Replaces the inherited component factory, so field components are built as Android views.
	 */
	public FrameworkImpl() {
		super();
		_componentFactory = new ComponentFactory();
	}

	@Override
	public Object getFrame() {
		// The frame is the context ContextObserver currently holds; the dialog methods below cast
		// that same object to Activity.
		return ContextObserver.getCurrentContext();
	}
	
    @Override
    public boolean showConfirmDialog(final String message, final String title) {
    	// The dialog is only queued on the UI thread, so this returns false at once rather than
    	// the user's answer; with a null listener the choice is reported to no one.
    	showConfirmDialog(message, title, IFramework.ICON_NONE, null, null, null);
    	return false;
    }
    
    @Override
    public boolean showConfirmDialog(final String message, final String title, final int icon, final String okButtonText) {
    	showConfirmDialog(message, title, icon, okButtonText, null, null);
    	return false;
    }
    
    @Override
    public boolean showConfirmDialog(final String message, final String title, final int icon, final String okButtonText, final String cancelButtonText) {
    	showConfirmDialog(message, title, icon, okButtonText, cancelButtonText, null);
    	return false;
    }
	
	@Override
	public void showErrorDialog(final String message, final String title) {
		showErrorDialog(message, title, null);
	}

	@Override
	public void showInfoDialog(final String message, final String title,
			final int icon) {
		showInfoDialog(message, title, icon, null);
	}

    @Override
    public ISerialPort newSerialPortWrapper(String port, int baudRate, int dataBits, int stopBits, int parity) {
        return null;
    }

	@Override
	public void showConfirmDialog(final String message, final String title, final IFramework.IConfirmDialogListener listener) {
		showConfirmDialog(message, title, IFramework.ICON_NONE, null, null, listener);
	}
	
	@Override
	public void showConfirmDialog(final String message, final String title, final int icon, final String okButtonText, final IFramework.IConfirmDialogListener listener) {
		showConfirmDialog(message, title, icon, okButtonText, null, listener);
	}
	
	@Override
	public void showConfirmDialog(final String message, final String title, final int icon, final String okButtonText, final String cancelButtonText,    final IFramework.IConfirmDialogListener listener) {
		// The current context must be an Activity, or the cast throws ClassCastException.
		// runOnUiThread lets callers on any thread show the dialog, because the views must be
		// built on the UI thread.
		Activity activity = (Activity) ContextObserver.getCurrentContext();
		
	    activity.runOnUiThread(new Runnable() {
	        @Override
			public void run() {
	        	AlertDialog.Builder builder = createDialog(message, title, icon);
	        	setConfirmDialogButtons(builder, okButtonText, cancelButtonText, listener);
		        AlertDialog alert = builder.create();
		        alert.show();
	        }
	    });
	}

	@Override
	public void showErrorDialog(final String message, final String title, final IFramework.IDialogListener listener) {
		showDialog(message, title, IFramework.ICON_ERROR, null, listener);
	}

	@Override
	public void showInfoDialog(final String message, final String title, final int icon, final IFramework.IDialogListener listener) {
		showDialog(message, title, icon, null, listener);
	}

	private void showDialog(final String message, final String title, final int icon, final String okButtonText, final IFramework.IDialogListener listener) {
		Activity activity = (Activity) ContextObserver.getCurrentContext();
	    Runnable uiJob = new Runnable() {
	        @Override
			public void run() {
	        	AlertDialog.Builder builder = createDialog(message, title, icon);
	        	setDialogButtons(builder, okButtonText, listener);
		        AlertDialog alert = builder.create();
		        alert.show();
	        }
	    };
		activity.runOnUiThread(uiJob);
	}
	
	/**
	 * Wraps the context in a ContextThemeWrapper with AlertDialogTheme, so the builder and any
	 * view created here use that style.
	 */
	private AlertDialog.Builder createDialog(final String message, final String title, final int icon) {
		Context context = ContextObserver.getCurrentContext();
		ContextThemeWrapper contextWrapper = new ContextThemeWrapper(context, R.style.AlertDialogTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper);
        builder.setTitle(title);
        // Before Honeycomb the message goes into a hand-made TextView with medium text appearance
        // and 5-pixel padding, instead of through setMessage.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
        	TextView tv = new TextView(contextWrapper);
        	tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        	tv.setPadding(5, 5, 5, 5);
        	tv.setTextAppearance(contextWrapper, android.R.style.TextAppearance_Medium);
        	tv.setText(message);
        	builder.setView(tv);
        } else {
        	builder.setMessage(message);
        }
        // A back-key cancel closes the dialog without a button click, so neither adapter runs and
        // no listener is told.
        builder.setCancelable(true);
        // A code that resolves to no theme icon returns 0, and the icon is then left unset.
        if (icon != IFramework.ICON_NONE) {
	        int iconResId = getIconResId(context, icon);
	        if (iconResId != 0) {
	        	builder.setIcon(iconResId);
	        }
        }
		return builder;
	}
	
	private void setDialogButtons(AlertDialog.Builder builder, final String okButtonText, final IFramework.IDialogListener listener) {
		DialogAdapter adapter = new DialogAdapter(listener);
        // Blank text such as "  " fails the trim check and falls back to the OK string resource.
        if (okButtonText != null && okButtonText.trim().length() != 0) {
        	builder.setPositiveButton(okButtonText, adapter);
        } else {
            builder.setPositiveButton(R.string.dlg_button_ok, adapter);
        }
	}

	private void setConfirmDialogButtons(AlertDialog.Builder builder, final String okButtonText, final String cancelButtonText, final IFramework.IConfirmDialogListener listener) {
   	    // One adapter serves both buttons and tells them apart by the which argument.
   	    ConfirmDialogAdapter adapter = new ConfirmDialogAdapter(listener);
        if (okButtonText != null && okButtonText.trim().length() != 0) {
        	builder.setPositiveButton(okButtonText, adapter);
        } else {
            builder.setPositiveButton(R.string.dlg_button_ok, adapter);
        }
        if (cancelButtonText != null && cancelButtonText.trim().length() != 0) {
        	builder.setNegativeButton(cancelButtonText, adapter);
        } else {
        	builder.setNegativeButton(R.string.dlg_button_cancel, adapter);
        }
	}
	
	/**
	 * Maps a framework icon code to a theme attribute and resolves that attribute to a drawable
	 * resource id. Warning and error share alertDialogIcon. Resolution uses the plain context's
	 * theme, not the AlertDialogTheme wrapper.
	 */
	private int getIconResId(Context context, int icon) {
		int iconResourceId = 0;
		switch(icon) {
		case IFramework.ICON_INFO : iconResourceId = android.R.attr.dialogIcon; break;
		case IFramework.ICON_WARNING : iconResourceId = android.R.attr.alertDialogIcon; break;
		case IFramework.ICON_ERROR : iconResourceId = android.R.attr.alertDialogIcon; break;
		}
		TypedValue iconValue = new TypedValue();
		Resources.Theme theme = context.getTheme();
		theme.resolveAttribute(iconResourceId, iconValue, true);
		// If resolution finds nothing, resourceId keeps the new TypedValue's default of 0.
		return iconValue.resourceId;
	}
	
	@Override
    public ISearchEngine getSearchEngine(IApplication appWrap) {
    	// appWrap must be an ApplicationWrapper_Generic or the cast throws; each call builds a new
    	// engine.
    	return new SearchEngine((ApplicationWrapper_Generic)appWrap);
    }
	
	/**
	 * Passes an Android button click on to IDialogListener.onClose. With a null listener the click
	 * only closes the dialog.
	 */
	class DialogAdapter implements DialogInterface.OnClickListener {
		
		private IFramework.IDialogListener listener;

		public DialogAdapter(IFramework.IDialogListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (listener != null) {
				listener.onClose();
			}
		}
	}
	
	class ConfirmDialogAdapter implements DialogInterface.OnClickListener {
		
		private IFramework.IConfirmDialogListener listener;
		
		public ConfirmDialogAdapter(IFramework.IConfirmDialogListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (listener != null) {
				// OK arrives as BUTTON_POSITIVE and gives onClose(true); Cancel arrives as
				// BUTTON_NEGATIVE and gives onClose(false).
				listener.onClose(which == DialogInterface.BUTTON_POSITIVE);
			}
		}
	}
	
}
