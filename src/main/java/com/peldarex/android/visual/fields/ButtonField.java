/*
 * Shows a single button field backed by a ButtonFieldView. build() reads the button's attributes
 * from the field structure, creates the view, and wires the button and note clicks to the
 * inherited action and note editing. Every later update (label, focus, enabled state, note marker)
 * is queued with post() on that view, so it runs on the view's UI thread. build() must run first,
 * because each of these methods dereferences the view it creates. For sizing, the field reports
 * back whatever width it is given and uses a fixed minimum of 30.
 */
package com.peldarex.android.visual.fields;

import android.view.View;

import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.ButtonFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.ButtonAttribute;
import fw.object.structure.FieldSO;
import fw.visual.fields.ButtonField_Generic;

/**
 * Represents a simple button on the screen.
 */
public class ButtonField extends ButtonField_Generic {
    
    /** The view being used */
    private FittedLinearLayout _fieldComponent;
    
    /** The parameters of this button. */
    private ButtonAttribute attr;
    
    /**
     * @param field
     */
    public ButtonField(FieldSO field, IFieldListener controller, IFieldLabel fieldLabel) {
        super(field, controller, fieldLabel);
    }
    
    /**
     * Builds the field's visual component.
     */
    @Override
    public void build() {
        _initVisual();
    }
    
    /**
     * Initializes the fields visual components with default values.
     */
    private void _initVisual() {
        // attr is kept so that _refreshButton can read the label again later; the cast assumes the
        // field's build properties are a ButtonAttribute.
        attr = (ButtonAttribute) fieldSO.getBuildProperties();
        _fieldComponent = new ButtonFieldView(ContextObserver.getCurrentContext(), fieldSO);
        ((ButtonFieldView) _fieldComponent).getValueFieldComponent()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// clear the focus of the last view used
                    	View currentFocusedView = AndroidComponentFocusAdapter.getCurrentFocusedView();
                    	// Clearing focus on the last focused view fires that view's focus-lost
                    	// listener first, such as AndroidComponentFocusAdapter's validation and
                    	// keyboard hiding, before the button's action runs. The view is held only
                    	// weakly, so it may already be gone and come back as null.
                    	if( currentFocusedView != null ) {
                        	currentFocusedView.clearFocus();
                    	}
                        buttonActionPerformed();
                    }
                });
        
        // Each sub-view of the button view is registered with the inherited field as one of its
        // visual components.
        for( Object component : ((ButtonFieldView) _fieldComponent).getVisualComponents() ) {
            addVisualComponent( component );
        }
        
        ((ButtonFieldView) _fieldComponent).getNoteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNote();
            }
        });
    }
    
    /**
     * @return Returns the fieldComponent.
     */
    @Override
    public Object getFieldComponent() {
        return _fieldComponent;
    }
    
    /**
     * Refreshes the button's label.
     */
    @Override
    protected void _refreshButton() {
        // The label is read from attr inside the queued job, so whatever label attr holds when the
        // job runs is the one shown.
        _fieldComponent.post( new Runnable() {
			@Override
			public void run() {
		        ((ButtonFieldView) _fieldComponent).setValue( attr.getLabel() );
			}
		});
    }
    
    /**
     * Sets focus to the button.
     */
    @Override
    public void setFocus() {
        _fieldComponent.post( new Runnable() {
			@Override
			public void run() {
		        ((ButtonFieldView) _fieldComponent).setFocus();
			}
		});
    }
    
    /**
     * Updates the button's visual properties related to its state,
     */
    @Override
    public void updateState() {
        // The button is enabled only when it is editable and not locked. The note view, if
        // present, is enabled only when the field is not locked and notes are enabled; for
        // example, an editable but locked button disables both.
        _fieldComponent.post( new Runnable() {
			@Override
			public void run() {
		        ((ButtonFieldView) _fieldComponent)
		                .setEnabled(isEditable() && !isLocked());
		        
		        if (((ButtonFieldView) _fieldComponent).getNoteView() != null) {
		            ((ButtonFieldView) _fieldComponent).getNoteView()
		                    .setEnabled(
		                            !isLocked() && isNoteEnabled());
		        }
			}
		});
    }
    
    /**
     * Theme changes are ignored for the button.
     */
    @Override
    protected void _applyTheme() {
    }

    /**
     * Shows the note marker only when the given icon is "note".
     * 
     * @see fw.visual.fields.ButtonField_Generic#setNoteButtonIcon(java.lang.String)
     */
    @Override
    public void setNoteButtonIcon(final String icon) {
        // Matching ignores case, so "Note" or "NOTE" shows the marker, while null or any other
        // icon name hides it.
        _fieldComponent.post( new Runnable() {
		    @Override
		    public void run() {
		        ((AbstractFieldView) _fieldComponent)
		                .setHasNote(icon != null && icon.equalsIgnoreCase("note") );
		    }
		});
    }
    
    /**
     * @see fw.visual.fields.ButtonField_Generic#setNoteButtonEnabled(boolean)
     */
    @Override
    public void setNoteButtonEnabled(final boolean value) {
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
    	// The view is invalidated before the inherited size calculation runs.
    	_fieldComponent.invalidate();
    	calculateSizes();
    }
    
    /* (non-Javadoc)
     * @see fw.visual.fields.Field_Logic_Generic#fitToWidth(int)
     */
    @Override
    public int fitToWidth(int width) {
    	// The given width is passed to the view and returned unchanged as the fitted width.
    	_fieldComponent.fitToWidth(width);
    	return width;
    }

	/* (non-Javadoc)
	 * @see fw.visual.fields.Field_Logic_Generic#getMinimumFieldComponentWidth()
	 */
	@Override
	public int getMinimumFieldComponentWidth() {
        // A fixed minimum that does not depend on the label.
        return 30;
	}
}
