/*
 * Builds a horizontal row for one form field: the subclass's value widget on the left and a note
 * icon on the right. The constructor stores the FieldSO and then calls init(), which calls the
 * subclass's createView() and then createNoteButton(). Both run before any subclass constructor
 * body or field initializer. Subclasses therefore keep widgets made in createView() in fields
 * without initializers, because Java would run such initializers afterwards and overwrite them.
 * The abstract methods let callers read, write, style and wire up the value widget without knowing
 * its type.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.peldarex.android.R;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.object.structure.FieldSO;

import java.util.List;

public abstract class AbstractFieldView extends FittedLinearLayout {
    protected ImageView noteButton;
    protected FieldSO field;

    public AbstractFieldView(Context context, FieldSO fieldSO) {
        super(context);

        // Must be set before init(), because createView() and createNoteButton() read the field's
        // build properties.
        this.field = fieldSO;

        // Init view
        init();
    }

    private void init() {
        // Field
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        params.gravity = Gravity.TOP;
        // Weight 1 lets the value widget take the width left over after the note icon.
        params.weight = 1;
        addView(createView(), params);

        // Note
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        addView(createNoteButton(), params);
    }

    /**
     * Creates the view of the field
     */
    protected abstract View createView();

    public abstract void setValue(Object value);

    public abstract Object getValue();

    public abstract void setTypeFace(Typeface tf, int style);

    public abstract void setColor(int color);

    public abstract void setFontSize(int size);

    /**
     * Focus the cursor in that field
     */
    public abstract void setFocus();

    public abstract List<Object> getVisualComponents();

    /**
     * Enables/Disables the field
     */
    @Override
    public abstract void setEnabled(boolean enable);

    @Override
    public abstract void setOnKeyListener(OnKeyListener l);

    @Override
    public abstract void setOnFocusChangeListener(OnFocusChangeListener l);

    public abstract View getValueFieldComponent();

    /**
     * Creates the button for notes
     */
    protected View createNoteButton() {
        noteButton = new ImageView(getContext());
        noteButton.setImageResource(R.drawable.ic_menu_compose);

        // The icon is created even when notes are off, so getNoteView() and setHasNote() have a
        // view to act on. GONE keeps it from taking any space.
        if (!this.field.getBuildProperties().isNote()) {
            noteButton.setVisibility(View.GONE);
        }

        return noteButton;
    }

    /**
     * Returns the widget that represents the note part of the field in the actual view
     */
    public View getNoteView(){
        return this.noteButton;
    }
    
    /**
     * Sets the icon if the field has a note
     * 
     * @param hasNote
     */
    public void setHasNote(boolean hasNote) {
        if (noteButton != null) {
            // The compose icon is also the one set at creation, so a field shows the has-note icon
            // until this is called with false.
            if (hasNote) {
                noteButton.setImageResource(R.drawable.ic_menu_compose);
            } else {
                noteButton.setImageResource(R.drawable.ic_menu_edit);
            }
        }
    }
}
