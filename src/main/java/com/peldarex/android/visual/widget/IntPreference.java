/*
 * Stores an int setting that is edited in a number-only EditText shown inside a dialog. The
 * EditText is built once in init and moved into the dialog layout's container on every bind. When
 * the dialog closes with a positive result, its text is parsed and passed to setValue, which
 * persists the int and notifies dependents if their blocking state flips. Integer.MIN_VALUE in
 * mIntValue means no value yet. A non-persistent preference keeps its value across configuration
 * changes through SavedState.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.peldarex.android.R;

/**
 * An int preference that can be displayed as an {@link EditText} in a dialog.
 * 
 */
public class IntPreference extends DialogPreference {
	private EditText mEditText;
	/**
	 * Integer.MIN_VALUE means unset: it is the fallback passed to getPersistedInt on restore, and
	 * onDialogClosed checks for it before rejecting blank input.
	 */
	private int mIntValue = Integer.MIN_VALUE;
	
	public IntPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public IntPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	private void init(AttributeSet attrs) {
		setDialogLayoutResource(R.layout.preference_dialog_int);

		// Built with the preference's own attrs so that XML attributes reach the EditText, and
		// kept for the preference's lifetime so every dialog shows this same widget.
		mEditText = new EditText(getContext(), attrs);
		
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEditText.setEnabled(true);
	}

	protected boolean needInputMethod() {
		return true;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		EditText editText = mEditText;
		editText.setText(String.valueOf(getValue()));
		
		// The same EditText is reused, so it must leave the previous dialog's layout first,
		// because ViewGroup.addView throws IllegalStateException for a child that already has a
		// parent.
		ViewParent oldParent = editText.getParent();
		if (oldParent != view) {
			if (oldParent != null) {
				((ViewGroup) oldParent).removeView(editText);
			}
			onAddEditTextToDialogView(view, editText);
		}
	}

	/** Adds the EditText widget of this preference to the dialog's view. */
	protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
		final ViewGroup container = (ViewGroup) dialogView
				.findViewById(R.id.preference_int_container);
		if (container != null) {
			container.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Clears any error message left by an earlier rejected attempt before the new text is
		// checked.
		setDialogMessage(null);
		if (positiveResult) {
			String value = mEditText.getText().toString();
			int prevValue = getValue();
			
			// Blank text while no value was ever set reopens the dialog with the invalid-number
			// message; the code below still runs.
			if( ((value == null) || (value.trim().length() == 0)) && prevValue == Integer.MIN_VALUE ) {
				setDialogMessage(R.string.settings_error_invalid_number);
				showDialog(null);
			}
			
			// The change listener receives the raw String. Integer.valueOf turns "42" into 42 but
			// throws for blank, non-numeric or out-of-range text such as "3000000000", and the
			// catch then leaves the stored value unchanged.
			if (callChangeListener(value)) {
				try{
					setValue(Integer.valueOf(value));
				}catch(Exception e){
					
				}
			}
		}
	}	
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// On restore, the persisted int is read with mIntValue (still MIN_VALUE here) as the
		// fallback; otherwise the XML default from onGetDefaultValue is used, which is 0 when
		// absent.
		setValue(restore ? getPersistedInt(mIntValue) : (Integer) defaultValue);
	}

	@Override
	public boolean shouldDisableDependents() {
		return super.shouldDisableDependents();
	}
	
	public EditText getEditText(){
		return mEditText;
	}

	public int getValue() {
		return mIntValue;
	}

	public void setValue(int intValue) {
		// Dependents are notified only when shouldDisableDependents answers differently before and
		// after the write, not on every change.
		final boolean wasBlocking = shouldDisableDependents();

		mIntValue = intValue;
		persistInt(mIntValue);

		final boolean isBlocking = shouldDisableDependents();
		if (isBlocking != wasBlocking) {
			notifyDependencyChange(isBlocking);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		if (isPersistent()) {
			// No need to save instance state since it's persistent
			return superState;
		}

		// Only a non-persistent preference carries its value through the saved instance state.
		final SavedState myState = new SavedState(superState);
		myState.intValue = getValue();
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// An exact class match is required, so state from the superclass or another preference
		// goes straight to the superclass.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		setValue(myState.intValue);
	}

	private static class SavedState extends Preference.BaseSavedState {
		int intValue;

		public SavedState(Parcel source) {
			super(source);
			// Reads the int after the superclass state, in the same order writeToParcel writes it.
			intValue = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(intValue);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
