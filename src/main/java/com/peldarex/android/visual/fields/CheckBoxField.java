package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;

import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.CheckBoxFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.visual.fields.CheckboxField_Generic;

import java.util.Vector;

/**
 * This class represents a field for a group of checkboxes.
 */
public class CheckBoxField extends CheckboxField_Generic {
	
    /**
     * Holds the panel with the components.
     */
    private FittedLinearLayout _fieldComponent;
    
	/**
	 * @param field
	 * @param controller
	 * @param language
	 * @param fieldLabel
	 */
	public CheckBoxField(final FieldSO field,
			         	 final IFieldListener controller,
			         	 final int language,
			         	 final IFieldLabel fieldLabel) {
		super(field, controller, language, fieldLabel);
	}

    /**
     * Initializes the UI components.
     */
    @Override
    protected void initVisual() {
        // Theme values are read before the view exists and applied once the listeners are
        // attached.
        Typeface typeface = AndroidUtil.getFont(getThemeValueFieldFont());
    	int fontSize = AndroidUtil.getFontSize(getThemeValueFieldFont());
    	int fontStyle = AndroidUtil.getFontStyle(getThemeValueFieldFont());
    	Integer colorCode = AndroidUtil.getColor(getThemeValueFieldColor());
    	
        // the label of this component is set by the container.
    	_fieldComponent = new CheckBoxFieldView(ContextObserver.getCurrentContext(), fieldSO);

        // Every visual component is cast to CheckBox, so the view must supply only checkboxes here
        // or this throws.
        for( Object component : 
            ((CheckBoxFieldView) _fieldComponent).getVisualComponents() ) {
            ((CheckBox) component).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each click goes through selectionChanged, which may refuse the change.
                    selectionChanged();
                }
            });
            addVisualComponent( component );
        }
        ((CheckBoxFieldView) _fieldComponent).getNoteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNote();
            }
        });
        ((CheckBoxFieldView) _fieldComponent).setTypeFace(typeface, fontStyle);
        ((CheckBoxFieldView) _fieldComponent).setFontSize(fontSize);
        // Without a theme color the view keeps its own color.
        if (colorCode != null) {
        	((CheckBoxFieldView) _fieldComponent).setColor(colorCode);
        }
    }
    
    /**
     * This method builds and prepares the elements to be shown on screen
     */
    @Override
    public void build() {
        // updateState must follow initVisual, since it posts to the view created there.
        initVisual();
        updateState();
    }
    
    /**
     * This method returns an array with the selected values of the checkboxes.
     * 
     * @return Returns an array with the selected checkboxes value.
     */
    public String[] getSelectedValues() {
        return ((CheckBoxFieldView) _fieldComponent).getSelectedValues();
    }
    
    /**
     * This method will return wether or not there are selected checkboxes.
     * 
     * @return Returns true if there is at least one selected checkbox, false if
     *         not.
     */
    public boolean isCheckboxSelected() {
        return ((CheckBoxFieldView) _fieldComponent).isCheckboxSelected();
    }
    
    /**
     * This method will return the value associated with the checkbox in the
     * index position.
     * 
     * @param i
     *            The index from which the checkbox value will be returned.
     * @return The value of the checkbox in the index position.
     */
    public String getValueAt(final int i) {
        return ((CheckBoxFieldView) _fieldComponent).getValueAt(i);
    }
    
    /**
     * This method will return the label associated with the checkbox in the
     * index position.
     * 
     * @param i
     *            The index from which the checkbox label will be returned.
     * @return The label of the checkbox in the index position.
     */
    public String getLabelAt(final int i) {
        return ((CheckBoxFieldView) _fieldComponent).getLabelAt(i);
    }
    
    /**
     * @return Returns the fieldComponent.
     */
    @Override
    public Object getFieldComponent() {
        return _fieldComponent;
    }
    
    /**
     * This event handles when the checkbox selection is changed by the user.
     */
    private void selectionChanged() {
		// verify if the component can change the value.
        if( !this.onFieldButtonBefore() ){
        	// When the change is refused, the stored value is shown again, so the user's click is
        	// undone on screen.
        	fieldValueChanged();
        } else { // allow the value to be changed
        	// Otherwise the after hook runs first, then the new selection is stored.
        	this.onFieldButtonAfter();
        	updateFieldValue();
        }
    }
    
    /**
     * Updates the field state depending on the field state.
     */
    @Override
    public void updateState() {
        // Posted to the view's queue so it runs on the UI thread; the states are read when the job
        // runs.
        _fieldComponent.post( new Runnable() {
			@Override
			public void run() {
		        ((CheckBoxFieldView) _fieldComponent)
		                .setEnabled(!isLocked() && isEditable());
		        
		        if (((CheckBoxFieldView) _fieldComponent).getNoteView() != null) {
		            ((CheckBoxFieldView) _fieldComponent).getNoteView()
		                    .setEnabled(
		                            !isLocked() && isNoteEnabled());
		        }
			}
		});
    }

    /**
     * Shows the stored values in the checkboxes on the UI thread.
     */
    @Override
    protected void fieldValueChanged() {
    	// The cast throws if the current context is not an Activity; with no context the job is
    	// posted to the view instead.
    	Activity activity = (Activity) ContextObserver.getCurrentContext(); 
    	Runnable job = new Runnable() {
			@Override
			public void run() {
				// The stored value is read when the job runs, so the latest stored selection is
				// shown.
				int []values = (int[])fieldDO.getNativeValue();
				((CheckBoxFieldView) _fieldComponent).setSelectedValues(values);
			}
		};
    	
    	if (activity != null) {
    		activity.runOnUiThread(job);
    	} else {
    		_fieldComponent.post(job);
    	}
    }
    
    /**
     * Method to save the current values of the checkboxes.
     */
    @Override
    protected void collectFieldData() {
        // tests for equality.
        Vector v = ((CheckBoxFieldView) _fieldComponent).getSelectedCheckbox();
        // The stored value is replaced and the field marked dirty only when the selection differs,
        // so storing an unchanged selection leaves the dirty flag as it was.
        int oldVal[] = (int []) fieldDO.getNativeValue();
		int newValue[] = listToIntArray(v);
		
		if (!isSame(oldVal, newValue)) { 
            setDirty(true);
            fieldDO.setNativeValue(newValue);
        }
    }
    
    /**
     * Sets focus to the field.
     */
    @Override
    public void setFocus() {
        _fieldComponent.post( new Runnable() {
			@Override
			public void run() {
		        ((CheckBoxFieldView) _fieldComponent).setFocus();
			}
		});
    }
    
    @Override
    protected void _applyTheme() {
        // Theme values are read again inside the job, so the theme current when it runs is used.
        _fieldComponent.post( new Runnable() {
            @Override
            public void run() {
            	CheckBoxFieldView view = (CheckBoxFieldView) _fieldComponent;
                view.setTypeFace(
                        AndroidUtil.getFont(getThemeValueFieldFont()),
                        AndroidUtil.getFontStyle(getThemeValueFieldFont()));
                view.setFontSize(AndroidUtil.getFontSize(getThemeValueFieldFont()));
                Integer colorCode = AndroidUtil.getColor(getThemeValueFieldColor());
                if (colorCode != null) {
                    view.setColor(colorCode);
                }
            }
        });
    }

    /* (non-Javadoc)
     * @see fw.visual.fields.CheckboxField_Generic#setNoteButtonIcon(java.lang.String)
     */
    @Override
    protected void setNoteButtonIcon(final String icon) {
        // The match ignores case; null or any other icon hides the note marker.
        _fieldComponent.post( new Runnable() {
		    @Override
		    public void run() {
		        ((AbstractFieldView) _fieldComponent)
		                .setHasNote(icon != null && icon.equalsIgnoreCase("note") );
		    }
		});
    }
    
    /**
     * @see fw.visual.fields.CheckboxField_Generic#setNoteButtonEnabled(boolean)
     */
    @Override
    protected void setNoteButtonEnabled(final boolean value) {
        _fieldComponent.post( new Runnable() {
		    @Override
		    public void run() {
		    	((AbstractFieldView) _fieldComponent).getNoteView().setEnabled( value );
		    }
		});
    }

    /* (non-Javadoc)
     * @see fw.visual.fields.Field_Logic_Generic#revalidate()
     */
    @Override
    public void revalidate() {
    	// Invalidate only schedules a redraw; the sizes are recomputed right away.
    	_fieldComponent.invalidate();
    	calculateSizes();
    }
    
    /* (non-Javadoc)
     * @see fw.visual.fields.Field_Logic_Generic#fitToWidth(int)
     */
    @Override
    public int fitToWidth(int width) {
    	// The whole given width is taken and reported back unchanged.
    	_fieldComponent.fitToWidth(width);
    	return width;
    }

	/* (non-Javadoc)
	 * @see fw.visual.fields.Field_Logic_Generic#getMinimumFieldComponentWidth()
	 */
	@Override
	public int getMinimumFieldComponentWidth() {
        // Fixed minimum, independent of the labels and font.
        return 30;
	}
}
