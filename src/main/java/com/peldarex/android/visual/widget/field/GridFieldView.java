/*
 * Supplies an empty horizontal container for grid fields: createView returns a FittedLinearLayout
 * that fills its parent and is centred horizontally. Every other field method does nothing or
 * returns null, and no child views are added here.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.object.structure.FieldSO;

import java.util.List;

public class GridFieldView extends AbstractFieldView {

    public GridFieldView(Context context, FieldSO field) {
        super(context, field);
    }

    @Override
    protected View createView() {

        FittedLinearLayout view = new FittedLinearLayout(getContext());
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Gravity on LinearLayout.LayoutParams places this view inside a LinearLayout parent; it
        // does not arrange the view's own children.
        viewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setLayoutParams(viewLayoutParams);
        return view;
    }

    @Override
    public void setValue(Object value) {
        // Not used
    }

    @Override
    public Object getValue() {
        // Not used
        return null;
    }

    @Override
    public void setTypeFace(Typeface tf, int typeface) {
        // Not used
    }

    @Override
    public void setColor(int color) {
        // Not used
    }

    @Override
    public void setFocus() {
        // Not used
    }

    @Override
    public List<Object> getVisualComponents() {
        // Not used
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Not used
    }

    @Override
    public View getValueFieldComponent() {
        // Not used
        return null;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        // Not used
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusListener) {
        // Not used
    }

    @Override
    public void setFontSize(int size) {
        // Not used
    }
}
