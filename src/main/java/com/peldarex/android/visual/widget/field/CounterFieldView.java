/*
 * Shows a numeric counter as an inflated layout with an increment button, an editable number field
 * and a decrement button. The number field holds the value as text and receives all styling,
 * focus, enable and listener calls. The buttons are only handed out through
 * getPlusButtonComponent() and getMinusButtonComponent(), so the caller has to attach whatever
 * changes the number when they are pressed.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peldarex.android.R;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.object.structure.FieldSO;

import java.util.ArrayList;
import java.util.List;

public class CounterFieldView extends AbstractFieldView {

    private EditText numberField;
    private Button plusButton;
    private Button minusButton;

    public CounterFieldView(Context context, FieldSO fieldSO) {
        super(context, fieldSO);
    }

    @Override
    protected View createView() {
        // Inflate
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FittedLinearLayout view = (FittedLinearLayout) inflater.inflate(R.layout.field_counter, null, false);

        // The other methods use these three views without null checks, so the ids must exist in
        // field_counter.
        this.plusButton = (Button) view.findViewById(R.id.field_button_increment);
        this.numberField = (EditText) view.findViewById(R.id.field_counter);
        this.minusButton = (Button) view.findViewById(R.id.field_button_decrement);

        return view;
    }

    @Override
    public void setValue(Object value) {
        if (value == null) {
            this.numberField.setText("");
        } else {
            // The value must be a String; other types fail the cast.
            this.numberField.setText((String) value);
        }
    }

    @Override
    public Object getValue() {
        // Returns the raw text, which may be empty or not a number; parsing is left to the caller.
        String value = null;
        if (this.numberField != null) {
            value = this.numberField.getText().toString();
        }
        return value;
    }

    @Override
    public void setTypeFace(Typeface tf, int style) {
        if (tf != null) {
            this.numberField.setTypeface(tf, style);
        } else {
            this.numberField.setTypeface(null, style);
        }
    }

    @Override
    public void setColor(int color) {
        this.numberField.setTextColor(color);
    }

    @Override
    public void setFocus() {
        this.numberField.requestFocus();

    }

    @Override
    public List<Object> getVisualComponents() {
        List<Object> components = new ArrayList<Object>();

        // Order is plus, number, minus.
        components.add(this.plusButton);
        components.add(this.numberField);
        components.add(this.minusButton);

        return components;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only the number field is toggled; the plus and minus buttons keep their enabled state.
        this.numberField.setEnabled(enable);
    }

    @Override
    public View getValueFieldComponent() {
        return this.numberField;
    }

    public Button getPlusButtonComponent() {
        return this.plusButton;
    }

    public Button getMinusButtonComponent() {
        return this.minusButton;
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        this.numberField.setOnKeyListener(l);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.numberField.setOnFocusChangeListener(l);
    }

    @Override
    public void setFontSize(int size) {
        this.numberField.setTextSize(size);
    }
}
