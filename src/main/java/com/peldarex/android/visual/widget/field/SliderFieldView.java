/*
 * Pairs an EditText and a SeekBar from one layout as a numeric field whose value is the text box's
 * string. Nothing here links the two controls, and the slider is reachable only through
 * getSliderComponent and getVisualComponents. Focus goes to the slider, while values, styling,
 * enabling and listeners all apply to the text box.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.peldarex.android.R;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.object.structure.FieldSO;

import java.util.ArrayList;
import java.util.List;

public class SliderFieldView extends AbstractFieldView {

	private EditText numberField;
	private SeekBar slider;
	
	public SliderFieldView(Context context, FieldSO field) {
		super(context, field);
	}

	@Override
	protected View createView() {
		View view = (FittedLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.field_slider, null, false);
		numberField = (EditText) view.findViewById(R.id.field_slider_text);
		slider = (SeekBar) view.findViewById(R.id.field_slider);
		return view;
	}

	@Override
	public void setValue(Object value) {
		// Null clears the box; any value that is not a String throws ClassCastException.
		if (value == null) {
			this.numberField.setText("");
		} else {
			this.numberField.setText((String)value);
		}
	}

	@Override
	public Object getValue() {
		// Null is returned only before createView; after that an empty box gives "".
		String value = null;
		if (this.numberField != null) {
			value = this.numberField.getText().toString();
		}
		return value;
	}

	@Override
	public void setTypeFace(Typeface tf, int style) {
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
		// Focus goes to the slider, not to the text box returned by getValueFieldComponent.
		slider.requestFocus();
	}

	@Override
	public List<Object> getVisualComponents() {
		// The text box comes first, then the slider, in a new list on each call.
		List<Object> components = new ArrayList<Object>();
		components.add(numberField);
		components.add(slider);
		return components;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the text box is enabled or disabled; the slider's enabled state is not changed
		// here.
		numberField.setEnabled(enabled);
	}

	@Override
	public View getValueFieldComponent() {
		return numberField;
	}

	public SeekBar getSliderComponent() {
		return this.slider;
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
