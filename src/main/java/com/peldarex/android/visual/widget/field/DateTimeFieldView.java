/*
 * Shows a date or time value as text in a TextView inflated from the date layout. The text is set
 * and read as a plain String, and styling, focus and listener calls go straight to that view.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldarex.android.R;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.object.structure.FieldSO;

import java.util.ArrayList;
import java.util.List;

public class DateTimeFieldView extends AbstractFieldView {

	private TextView dateField;

	public DateTimeFieldView(Context context, FieldSO fieldSO) {
		super(context, fieldSO);
	}

	@Override
	protected View createView() {
		// Inflate
		LayoutInflater inflater = LayoutInflater.from(getContext());

		FittedLinearLayout view = (FittedLinearLayout) inflater.inflate(
				R.layout.field_date, null, false);
		this.dateField = (TextView) view.findViewById(R.id.field_date);
		// Without touch-mode focus, a tap fires the view's click listener directly instead of
		// first moving focus to it.
		this.dateField.setFocusableInTouchMode(false);

		return view;
	}

	@Override
	public void setValue(Object value) {
		if (value == null) {
			this.dateField.setText("");
		} else {
			this.dateField.setText((String) value);
		}
	}

	@Override
	public Object getValue() {
		// Null only if dateField was never set; after construction this returns the text, possibly
		// empty.
		String value = null;
		if (this.dateField != null) {
			value = this.dateField.getText().toString();
		}
		return value;
	}

	@Override
	public void setTypeFace(Typeface tf, int style) {
		if (tf != null) {
			this.dateField.setTypeface(tf, style);
		} else {
			this.dateField.setTypeface(null, style);
		}
	}

	@Override
	public void setColor(int color) {
		this.dateField.setTextColor(color);
	}

	@Override
	public void setFocus() {
		// In touch mode this request fails, because the view is not focusable in touch mode.
		this.dateField.requestFocus();
	}

	@Override
	public List<Object> getVisualComponents() {
		List<Object> components = new ArrayList<Object>();
		
		components.add(dateField);
		return components;
	}

	@Override
	public void setEnabled(boolean enable) {
		dateField.setEnabled(enable);
	}

	@Override
	public View getValueFieldComponent() {
		return this.dateField;
	}

	@Override
	public void setOnKeyListener(OnKeyListener l) {
		dateField.setOnKeyListener(l);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		dateField.setOnFocusChangeListener(l);
	}

	@Override
	public void setFontSize(int size) {
		dateField.setTextSize(size);
	}

}
