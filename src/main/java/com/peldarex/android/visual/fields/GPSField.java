/*
 * Binds a GPS-feature field to an Android GPSFieldView. initVisual must run first: it creates the
 * view, wires the GPS, navigation and note buttons and key and focus listeners, registers the
 * view's parts and applies the theme font and color. The other methods cast _fieldComponent to
 * GPSFieldView or AbstractFieldView and post their work to the view, so UI changes run on its
 * thread. The navigation button is enabled at build time only when the field has a value.
 */
package com.peldarex.android.visual.fields;

import android.graphics.Typeface;
import android.view.View;

import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.GPSFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureSO;
import fw.util.Logger;
import fw.visual.fields.GPSField_Generic;

public class GPSField extends GPSField_Generic {

    /**
     * Always holds the GPSFieldView created in initVisual, and is null before that; every method
     * casts it back to the view type.
     */
    private FittedLinearLayout _fieldComponent;

    public GPSField(FieldSO fieldSO, IFieldListener fieldListener, IFieldLabel label) {
        super(fieldSO, fieldListener, label);
    }

    /**
     * These wrappers call the superclass handlers directly, so the button listeners reach
     * GPSField_Generic's behavior.
     */
    private void _gpsButtonPressed() {
        super.gpsButtonPressed();
    }

    private void _navButtonPressed() {
        super.navButtonPressed();
    }

    @Override
    public void initVisual() {

        Typeface typ = AndroidUtil.getFont(this.getThemeValueFieldFont());
        int size = AndroidUtil.getFontSize(this.getThemeValueFieldFont());
        int style = AndroidUtil.getFontStyle(this.getThemeValueFieldFont());
        Integer clr = AndroidUtil.getColor(this.getThemeValueFieldColor());

        // The view is built from the current context, and its button and focus wiring below
        // depends on this instance.
        this._fieldComponent = new GPSFieldView(ContextObserver.getCurrentContext(), this.fieldSO);
        ((GPSFieldView) this._fieldComponent).getGPSButtonComponent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is cleared from whatever view holds it before the GPS action runs; the
                // navigation button below does the same.
                View focused = AndroidComponentFocusAdapter.getCurrentFocusedView();
                if (focused != null) {
                    focused.clearFocus();
                }
                _gpsButtonPressed();
            }
        });

        ((GPSFieldView) this._fieldComponent).getNavButtonComponent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View focused = AndroidComponentFocusAdapter.getCurrentFocusedView();
                if (focused != null) {
                    focused.clearFocus();
                }
                _navButtonPressed();
            }
        });
        ((GPSFieldView) this._fieldComponent).getNavButtonComponent().setEnabled(!this.isEmpty());

        ((GPSFieldView) this._fieldComponent).setOnKeyListener(new AndroidTextComponent_keyAdapter(this));
        ((GPSFieldView) this._fieldComponent).setOnFocusChangeListener(new AndroidComponentFocusAdapter(this));

        // Each sub-view the GPSFieldView exposes is registered with the field, not only the outer
        // layout.
        for (Object component : ((GPSFieldView) this._fieldComponent).getVisualComponents()) {
            this.addVisualComponent(component);
        }

        ((GPSFieldView) this._fieldComponent).getNoteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the note view opens the note editor for this field.
                editNote();
            }
        });

        ((GPSFieldView) this._fieldComponent).setTypeFace(typ, style);
        ((GPSFieldView) this._fieldComponent).setFontSize(size);
        if (clr != null) {
            ((GPSFieldView) this._fieldComponent).setColor(clr);
        }
    }

    @Override
    public Object getFieldComponent() {
        return this._fieldComponent;
    }

    @Override
    public void updateState() {
        this._fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                // The field view is enabled only when editable and unlocked.
                boolean enabled = isEditable() && !isLocked();
                ((GPSFieldView) _fieldComponent).setEnabled(enabled);
                // The note view is separately disabled when the field is locked or notes are off.
                // For example, an unlocked field with notes enabled gets an enabled note view even
                // if it is not editable.
                if (((GPSFieldView) _fieldComponent).getNoteView() != null) {
                    ((GPSFieldView) _fieldComponent).getNoteView().setEnabled(isLocked() || !isNoteEnabled() ? false : true);
                }
            }
        });
    }

    @Override
    protected void fieldValueChanged() {
        this._fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                // The view is updated only when the GPS panel is not being shown; otherwise the
                // value is left as it is.
                if (!getShowGPSPanel()) {
                    Logger.finest("GPSField.fieldValueChanged(): this.fieldSO: " + GPSField.this.fieldSO);
                    // The native value is read as a GPSFeatureSO and may be null, which is passed
                    // to setValue unchanged.
                    GPSFeatureSO feature = (GPSFeatureSO) GPSField.this.fieldDO.getNativeValue();
                    Logger.finest("featureSO: " + feature);
                    if (feature != null) {
                        Logger.finest("size: " + feature.size());
                    }
                    ((GPSFieldView) _fieldComponent).setValue(feature);
                }
            }
        });
    }

    @Override
    protected void collectFieldData() {
    }

    @Override
    public void setFocus() {
        this._fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ((GPSFieldView) _fieldComponent).setFocus();
            }
        });
    }

    @Override
    protected void _applyTheme() {
        this._fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ((GPSFieldView) _fieldComponent).setTypeFace(AndroidUtil.getFont(getThemeValueFieldFont()), AndroidUtil.getFontStyle(getThemeValueFieldFont()));
                ((GPSFieldView) _fieldComponent).setFontSize(AndroidUtil.getFontSize(getThemeValueFieldFont()));
                Integer clr = AndroidUtil.getColor(getThemeValueFieldColor());
                if (clr != null) {
                    ((GPSFieldView) _fieldComponent).setColor(clr);
                }
                updateState();
            }
        });
    }

    @Override
    protected void setNoteButtonIcon(final String imageResource) {
        // The note marker is on only when the resource name equals "note" ignoring case; for
        // example, "NOTE" turns it on, while null or "note_empty" turns it off.
        this._fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ((AbstractFieldView) _fieldComponent).setHasNote((imageResource != null) && (imageResource.equalsIgnoreCase("note")));
            }
        });
    }

    @Override
    protected void setNoteButtonEnabled(final boolean value) {
        this._fieldComponent.post(new Runnable() {
            @Override
            public void run() {
                ((AbstractFieldView) _fieldComponent).getNoteView().setEnabled(value);
            }
        });
    }

    @Override
    public int getMinimumFieldComponentWidth() {
        // A fixed minimum width of 30 is reported for the field component, whatever its content.
        return 30;
    }

    @Override
    public void revalidate() {
        this._fieldComponent.invalidate();
        // The view is invalidated to force a redraw, and then the field's sizes are recalculated.
        this.calculateSizes();
    }

    @Override
    public int fitToWidth(int width) {
        this._fieldComponent.fitToWidth(width);
        // The view is fitted to the given width, and that same width is returned as the used
        // width.
        return width;
    }
}
