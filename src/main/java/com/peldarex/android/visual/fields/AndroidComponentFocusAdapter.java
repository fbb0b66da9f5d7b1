package com.peldarex.android.visual.fields;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.peldarex.android.util.ContextObserver;

import fw.util.MainContainer;
import fw.visual.Field_Logic;

import java.lang.ref.WeakReference;

/**
 * Adapter to handle focus lost events in Android components
 */
public class AndroidComponentFocusAdapter implements View.OnFocusChangeListener {

	/**
	 * Holds the last focused view
	 */
	private static WeakReference<View> currentFocusedView;
	
	private Field_Logic field;
	
	/**
	 * @param field
	 */
	public AndroidComponentFocusAdapter( Field_Logic field ) {
		this.field = field;
	}

	/**
	 * Validates the data entered in the fields on focus lost and hide the keyboard.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus-lost handling runs first: validate if the field asks for it, then reset the input
		// type and hide the keyboard. A focus gain only records the view.
		if( !hasFocus ) {
			if( field.isValidateOnFocusLost() ) {
			    // If the entered value cannot be stored, focus is pulled back to this field and
			    // the application refreshed, so the user stays on the rejected entry.
			    if( !field.updateFieldValue() ) {
			    	MainContainer.getInstance().getComponentController().grabFocus(field);
			        MainContainer.getInstance().getApplicationController().refresh();
			    }
			}
			
			if (v instanceof TextView) {
				((TextView)v).setRawInputType(Configuration.KEYBOARD_UNDEFINED);
			}
			
			if (ContextObserver.getCurrentContext() != null) {
				InputMethodManager imm = 
					(InputMethodManager)ContextObserver.getCurrentContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else {
				Log.w( getClass().getName(), "onFocusChange(View, boolean): Null detected and avoided! May cause memory leak..." );
			}
		} else {
			// A weak reference lets the view be collected once its screen is gone.
			currentFocusedView  = new WeakReference<View>(v);
		}
	}
	
	/**
	 * @return the last view that gained focus, or null if there is none.
	 */
	public static View getCurrentFocusedView() {
		// Null before any view gained focus and after the recorded view was collected.
		return currentFocusedView != null ? currentFocusedView.get() : null;
	}

}
