/*
 * Wraps one EditText, inflated from a layout, as a numeric field, and every field method delegates
 * to that single text box, with values going in and out as strings. The box is created with no
 * input type, and a KeyboardVisibilityHandler subclass is attached as its touch listener,
 * supplying a signed decimal number input type through its setRawInputType hook. createView must
 * run before the other methods, because only getValue checks numberField for null.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.peldarex.android.R;
import com.peldarex.android.visual.util.KeyboardVisibilityHandler;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.object.structure.FieldSO;

import java.util.ArrayList;
import java.util.List;

public class NumberFieldView extends AbstractFieldView {

	private EditText numberField;

	public NumberFieldView(Context context, FieldSO field) {
		super(context, field);
	}

	@Override
	protected View createView() {
		FittedLinearLayout view = (FittedLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.field_number, null, false);
		numberField = (EditText) view.findViewById(R.id.field_number);
		
		numberField.setRawInputType(InputType.TYPE_NULL); // disable keyboard
		// The overridden hook hands the handler the input type to apply: digits with an optional
		// sign and decimal point, so text such as "-3.5" can be typed.
		numberField.setOnTouchListener(new KeyboardVisibilityHandler(){
			@Override
			protected void setRawInputType(EditText view){
				view.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		});
		return view;
	}

	@Override
	public void setValue(Object value) {
		if (value == null) {
			this.numberField.setText("");
		} else {
			// Null clears the box rather than showing "null"; any value that is not a String
			// throws ClassCastException here.
			this.numberField.setText((String)value);
		}
	}

	@Override
	public Object getValue() {
		// Null is returned only before createView has set numberField; after that an empty box
		// gives "" rather than null.
		String value = null;
		if (this.numberField != null) {
			value = this.numberField.getText().toString();
		}
		return value;
	}

	@Override
	public void setTypeFace(Typeface tf, int style) {
		// With a null typeface, Android applies the style to the default typeface.
		if (tf != null) {
			numberField.setTypeface(tf, style);
		} else {
			numberField.setTypeface(null, style);
		}
	}

	@Override
	public void setColor(int color) {
		numberField.setTextColor(color);
	}

	@Override
	public void setFocus() {
		numberField.requestFocus();
	}

	@Override
	public List<Object> getVisualComponents() {
		// Each call builds a new one-element list, so a caller that changes it does not affect the
		// view.
		List<Object> components = new ArrayList<Object>();
		components.add(numberField);
		return components;
	}

	@Override
	public void setEnabled(boolean enabled) {
		numberField.setEnabled(enabled);
	}

	@Override
	public View getValueFieldComponent() {
		return numberField;
	}
	
    @Override
	public void setOnKeyListener(View.OnKeyListener listener) {
        numberField.setOnKeyListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        numberField.setOnFocusChangeListener(listener);
    }

	@Override
	public void setFontSize(int fontSize) {
	    numberField.setTextSize(fontSize);
    }
}
