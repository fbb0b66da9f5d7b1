/*
 * Android text field that adapts the generic framework text field to a TextFieldView widget.
 * _initVisual builds the widget and wires its key, focus and note-click listeners. It also
 * registers the widget's child views with the base class and applies the theme font, size and
 * color. Every other method then reads or changes that one widget, and methods that change it wrap
 * the change in a Runnable posted to the view or run on the Activity's UI thread. The base class's
 * notepad hooks are left empty because notes are opened from the widget's note view instead.
 */
package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.TextFieldView;

import fw.action.IFieldLabel;
import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.visual.dialog.INotepad;
import fw.visual.fields.FWTextField_Generic;

public class TextField extends FWTextField_Generic{




    /**
     * Declared as FittedLinearLayout so fitToWidth can be called, but _initVisual always stores a
     * TextFieldView here, and all the casts below rely on that; it stays null until _initVisual
     * runs, so every other method needs that call first.
     */
    private FittedLinearLayout  _fieldComponent;


    /**
     * Constructor
     * @param fieldData Data for this field
     * @param fieldListener Listener to be notified of changes in this field
     * @param fl label
     */
    public TextField(FieldSO fieldData, IFieldListener fieldListener, IFieldLabel fl) {
        super(fieldData, fieldListener,fl );
    }


    /**
     * Create the Visual component
     *
     */
    protected void _initVisual() {
        Typeface font = AndroidUtil.getFont(getThemeValueFieldFont());
        int fSize = AndroidUtil.getFontSize(getThemeValueFieldFont());
        int fontStyle = AndroidUtil.getFontStyle(getThemeValueFieldFont());
        Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
        _fieldComponent = new TextFieldView(ContextObserver.getCurrentContext(), fieldSO);        
        ((TextFieldView)_fieldComponent).setOnKeyListener(new AndroidTextComponent_keyAdapter(this));
        ((TextFieldView)_fieldComponent).setOnFocusChangeListener(new AndroidComponentFocusAdapter(this));
        // Hands each inner view to the base class so it can track them as parts of this field.
        for (Object visualComponent : ((TextFieldView)_fieldComponent).getVisualComponents()) {
            addVisualComponent(visualComponent);
        }

        ((TextFieldView)_fieldComponent).getNoteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editNote();
            }
        });


        ((TextFieldView)_fieldComponent).setTypeFace(font,fontStyle);
        ((TextFieldView)_fieldComponent).setFontSize(fSize);
        // A null color means the theme gives none, so the widget keeps its default text color.
        if (color != null) {
            ((TextFieldView)_fieldComponent).setColor(color);
        }
    }

    /**
     * @return true if the field has no value
     */
    @Override
    public boolean isEmpty() {
        // Empty means either no value or a value whose string form has zero length, so a value of
        // "" counts as empty.
        return (((TextFieldView)_fieldComponent).getValue() == null) || (((TextFieldView)_fieldComponent).getValue().toString().length() == 0);
    }

    /**
     * Build the visual field
     */
    protected void _build()  {
    }

    public Object getFieldComponent() {
        return _fieldComponent;
    }

    public String getFieldStringValue() {
        return (String) ((TextFieldView)_fieldComponent).getValue();
    }

    /**
     * The widget accepts input only when the field is editable and not locked. The note view
     * ignores editability and is enabled when the field is not locked and notes are enabled.
     * Posting defers this to the view's UI-thread queue.
     */
    public void updateState() {
        _fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ((TextFieldView)_fieldComponent).setEnabled(isEditable() == true && !isLocked());
                // The note view may be absent, so it is checked before use.
                if (((TextFieldView)_fieldComponent).getNoteView() != null) {
                    ((TextFieldView) _fieldComponent).getNoteView().setEnabled(isLocked() == false && isNoteEnabled() == true);
                }
            }
        });
    }

    public void setFocus() {
        _fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ((TextFieldView)_fieldComponent).setFocus();
            }
        });
    }

    public Object getValueFieldComponent() {
        return (TextFieldView)_fieldComponent;
    }

    public void setFieldText(final String text) {
        Activity activity = (Activity) ContextObserver.getCurrentContext();
        Runnable job = new Runnable() {
            @Override
            public void run() {
                ((TextFieldView) _fieldComponent).setValue(text);
            }
        };


        // runOnUiThread runs the job at once when already on the UI thread and queues it
        // otherwise; without an Activity the job is posted to the view's own queue.
        if (activity != null) {
            activity.runOnUiThread(job);
        } else {
            _fieldComponent.post(job);
        }
    }

    public String getFieldText() {
        return (String) ((TextFieldView)_fieldComponent).getValue();
    }



    protected void _applyTheme() {
        // Reapplies the theme font, style, size and color on the UI thread, as _initVisual does.
        // It then calls updateState, which posts its own Runnable, so the enabled state is set on
        // a later pass of the queue.
        _fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ((TextFieldView)_fieldComponent).setTypeFace(AndroidUtil.getFont(getThemeValueFieldFont()),AndroidUtil.getFontStyle(getThemeValueFieldFont()));
                ((TextFieldView)_fieldComponent).setFontSize(AndroidUtil.getFontSize(getThemeValueFieldFont()));
                Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
                if (color != null) {
                    ((TextFieldView)_fieldComponent).setColor(color);
                }
                TextField.this.updateState();
            }
        });
    }


    /**
     * Setup the note button in the field
     * @param icon The icon to be displayed in the button
     */
    protected void setNoteButtonIcon(final String icon) {
        // The note indicator is shown only for the icon name "note" in any letter case; for
        // example "NOTE" shows it, while "memo" or null hides it.
        _fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ((AbstractFieldView)_fieldComponent).setHasNote(icon != null && icon.equalsIgnoreCase("note"));
            }
        });
    }

    protected void setNoteButtonEnabled(final boolean value) {
        _fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ((AbstractFieldView)_fieldComponent).getNoteView().setEnabled(value);
            }
        });
    }

    //--------- Disabled methods --------
    @Override
    protected void _showNoteDialog() {
        //Do nothing in Android, showNote is done by the button
    }
    @Override
    protected void _setNotepadText(INotepad notepad) {
        //Do nothing in Android
    }

    /**
     * Returns null, so base-class code gets no notepad object on Android.
     */
    @Override
    protected INotepad _newNotepad(String title, boolean modify, int maxLen) {
        //Do nothing in android
        return null;
    }



    @Override
    protected void _setNotepadTextFont(INotepad notepad, Font font) {
        //not done for Android
    }

    @Override
    protected void _setNotepadTextColor(INotepad notepad, Color color) {
        //not done for Android
    }

    @Override
    protected void _setNotepadTextBgColor(INotepad notepad, Color color) {
        //not done for Android
    }

    /**
     * Schedules a redraw of the widget, then has the base class recompute sizes.
     */
    public void revalidate() {
        _fieldComponent.invalidate();
        calculateSizes();
    }

    /**
     * The widget lays itself out in the given width and the field reports that same width back, so
     * it always claims all the space it is offered.
     */
    public int fitToWidth(int availableWidth) {
        _fieldComponent.fitToWidth(availableWidth);
        return availableWidth;
    }

    /**
     * A fixed minimum that does not depend on font, theme or content.
     */
    public int getMinimumFieldComponentWidth() {
        return 30;
    }

}
