/*
 * Displays a list field's value as text in an EditText that does not take focus from touch, so it
 * acts as a tappable display rather than a typing box. No value is chosen here; the value is
 * pushed in through setValue and read back as the box's text by getValue. Key and focus listeners
 * are accepted but ignored.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.peldarex.android.R;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.object.structure.FieldSO;

import java.util.ArrayList;
import java.util.List;

public class ListFieldView extends AbstractFieldView {

    private EditText listFieldButton;

    public ListFieldView(Context context, FieldSO field) {
        super(context, field);
    }

    @Override
    protected View createView() {
        FittedLinearLayout view = (FittedLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.field_list,
                null, false);
        listFieldButton = (EditText) view.findViewById(R.id.field_list);
        // Touch does not focus the box, so tapping it does not bring up the keyboard for editing.
        listFieldButton.setFocusableInTouchMode(false);
        return view;
    }

    @Override
    public void setValue(Object value) {
        // Null is shown as empty text, so getValue afterwards returns "" rather than null.
        if (value == null) {
            listFieldButton.setText("");
        } else {
            // A non-null value must be a String, or the cast throws ClassCastException.
            listFieldButton.setText((String) value);
        }
    }

    @Override
    public Object getValue() {
        String value = null;
        // The result is null only before createView has run; otherwise it is the current text,
        // which may be empty.
        if (listFieldButton != null) {
            value = listFieldButton.getText().toString();
        }
        return value;
    }

    @Override
    public void setTypeFace(Typeface tf, int typeface) {
        if (tf != null) {
            listFieldButton.setTypeface(tf, typeface);
        } else {
            listFieldButton.setTypeface(null, typeface);
        }
    }

    @Override
    public void setColor(int color) {
        listFieldButton.setTextColor(color);
    }

    @Override
    public void setFocus() {
        listFieldButton.requestFocus();
    }

    @Override
    public List<Object> getVisualComponents() {
        List<Object> components = new ArrayList<>();
        components.add(listFieldButton);
        return components;
    }

    @Override
    public void setEnabled(boolean enabled) {
        listFieldButton.setEnabled(enabled);
    }

    @Override
    public View getValueFieldComponent() {
        return listFieldButton;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusListener) {
    }

    @Override
    public void setFontSize(int size) {
        listFieldButton.setTextSize(size);
    }
}
