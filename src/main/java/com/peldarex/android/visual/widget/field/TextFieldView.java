/*
 * Shows a form field's text value in an EditTextTouchInterceptor inflated from a layout, set up
 * either as a single line or as a fixed-height multi-line box that scrolls its own text.
 * createView must run first, because every other method dereferences the textField it stores.
 * Touches reach two handlers. The ScrollInterceptTouchAdapter listener asks the parent to stop
 * intercepting while two or more pointers are down, then hands on to the keyboard handling it
 * extends. onTouchEvent, the interceptor callback, keeps a disabled field scrolling by feeding its
 * events to the field's movement method.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.visual.util.KeyboardVisibilityHandler;
import com.peldarex.android.visual.widget.EditTextTouchInterceptor;

import fw.object.attribute.TextAttribute;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for views of fields of type text.
 */
public class TextFieldView extends AbstractFieldView
		implements EditTextTouchInterceptor.OnTouchInterceptor {

	private EditTextTouchInterceptor textField;

	private boolean mInterceptTouch;

	private float mLastDownPositionX;
	private float mLastDownPositionY;

	public TextFieldView(Context context, FieldSO field) {
		super(context, field);
	}

	@Override
	protected View createView() {
		View textFieldsLayout = LayoutInflater.from(getContext()).inflate(
				R.layout.field_text, null, false);
		this.textField = (EditTextTouchInterceptor) textFieldsLayout
				.findViewById(R.id.field_text);
		this.textField.setOnTouchInterceptor(this);

		// setRawInputType changes only the input type reported to the input method, leaving the
		// key listener and text transformation as they are.
		this.textField.setRawInputType(InputType.TYPE_NULL);
		this.textField.setClickable(true);

		// The line type comes from the field's TextAttribute, and any value other than the
		// single-line constant gives the multi-line setup. There, the row count fixes the height,
		// text starts at the top, and ScrollingMovementMethod lets the text scroll within that
		// height.
		if (((TextAttribute) field.getBuildProperties()).getLineType() == ApplicationConstants.TEXTFIELD_LINE_TYPE_SINGLE) {
			this.textField.setSingleLine(true);
		} else {
			this.textField.setSingleLine(false);
			this.textField.setLines(((TextAttribute) field
					.getBuildProperties()).getNumberOfRows());
			this.textField.setScrollbarFadingEnabled(true);
			this.textField.setGravity(Gravity.TOP);
			this.textField.setMovementMethod(new ScrollingMovementMethod());
			this.textField.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		}
		// Clickable and long-clickable are set again after setMovementMethod, which in the
		// multi-line case can adjust these flags itself, so taps and long presses keep reaching
		// the view.
		this.textField.setOnTouchListener(new ScrollInterceptTouchAdapter());
		this.textField.setClickable(true);
		this.textField.setLongClickable(true);

		return textFieldsLayout;
	}

	@Override
	public void setValue(Object value) {
		// A null value is shown as an empty field; any other value must be a String, or the cast
		// throws ClassCastException.
		if (value == null) {
			this.textField.setText("");
		} else {
			this.textField.setText((String) value);
		}
	}

	@Override
	public Object getValue() {
		// Returns null only when createView has not yet run; after setValue(null) it returns an
		// empty string.
		String value = null;

		if (this.textField != null) {
			value = this.textField.getText().toString();
		}

		return value;
	}

	@Override
	public void setTypeFace(Typeface tf, int style) {
		// With a null typeface, TextView picks a default typeface for the given style, so the
		// style still applies in both branches.
		if (tf != null) {
			this.textField.setTypeface(tf, style);
		} else {
			this.textField.setTypeface(null, style);
		}
	}

	@Override
	public void setColor(int color) {
		this.textField.setTextColor(color);
	}

	@Override
	public void setFocus() {
		this.textField.requestFocus();
	}

	@Override
	public List<Object> getVisualComponents() {
		List<Object> components = new ArrayList<Object>();
		components.add(this.textField);
		return components;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.textField.setEnabled(enabled);
	}

	@Override
	public View getValueFieldComponent() {
		return this.textField;
	}

	@Override
	public void setOnKeyListener(View.OnKeyListener onKeyListener) {
		this.textField.setOnKeyListener(onKeyListener);
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
		this.textField.setOnFocusChangeListener(onFocusChangeListener);
	}

	@Override
	public void setFontSize(int fontSize) {
		// TextView.setTextSize(float) takes scaled pixels, so the int is read as sp.
		this.textField.setTextSize(fontSize);
	}


	//Touch listener that keeps the parent from intercepting multi-pointer gestures on the field
	class ScrollInterceptTouchAdapter extends KeyboardVisibilityHandler {

		@Override
		public boolean onTouch(View v, MotionEvent event) {


			// The parent is locked out from a second pointer's down until ACTION_UP. Example: one
			// finger down changes nothing; a second finger raises the pointer count to 2 and stops
			// the parent taking the events; lifting the last finger releases the lock.
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
				//if view has more pointers on down, disallow intercept of touch events

				v.getParent().requestDisallowInterceptTouchEvent(true);
			}

			if (event.getActionMasked() == MotionEvent.ACTION_UP) {//restore the intercept of events
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}

			// Every event still goes on to KeyboardVisibilityHandler, whose return value becomes
			// this listener's result.
			return super.onTouch(v, event);
		}
	}

	/**
	 * Only disabled TextViews get special handling: their movement method is driven directly, so a
	 * disabled multi-line field can still scroll, with the same parent lock as the touch listener.
	 * Enabled views are left alone, and the method reports true in every case.
	 */
	@Override
	public boolean onTouchEvent(View v, MotionEvent event) {


		if (!v.isEnabled() && v instanceof TextView) {
			Editable editable = ((TextView) v).getEditableText();

			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
				//if view has more pointers on down, disallow intercept of touch events

				v.getParent().requestDisallowInterceptTouchEvent(true);
			}

			MovementMethod relevantMovementMethod = ((TextView) v).getMovementMethod();

			if (relevantMovementMethod != null) {
				relevantMovementMethod.onTouchEvent((TextView) v, editable, event);
			}

			if (event.getActionMasked() == MotionEvent.ACTION_UP) {//restore the intercept of events
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}


		}
		return true;
	}
}
