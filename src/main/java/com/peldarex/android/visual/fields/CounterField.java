/*
 * Shows a numeric counter field through a CounterFieldView, which has plus and minus buttons, an
 * editable value text and a note button. initVisual() creates the view, wires the buttons to the
 * inherited increment and decrement actions, attaches the key and focus adapters to the value
 * text, and applies the theme font and color. build() runs it before updateState(). Later updates
 * are queued onto the view's UI thread, where updateState() recomputes _value from the field data
 * and enables each button only while the range allows another step. The field's text is both read
 * and written through the view.
 */
package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.CounterFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.util.NumberUtils;
import fw.visual.dialog.INumberPad;
import fw.visual.fields.CounterField_Generic;

/**
 * Field to represent a Counter field.
 */
public class CounterField extends CounterField_Generic {
	
    private int fitWidth;

    /**
     * Created by initVisual(); every method that touches it assumes build() has already run.
     */
    private FittedLinearLayout _fieldComponent;

	
	/**
	 * @param field
	 * @param controller
	 * @param fieldLabel
	 */
	public CounterField(final FieldSO field,
			        	final IFieldListener controller,
			        	final IFieldLabel fieldLabel) {
		super(field, controller, fieldLabel);
	}
	
	/**
	 * Background updates are ignored on Android.
	 */
	@Override
	protected void updateBackground() {
        // Do nothing for Android.
    }
    
    /**
     * This method builds and prepares the elements to be shown on screen
     */
    @Override
    public void build() {
        // initVisual() must come first, because updateState() posts to the view it creates.
        initVisual();
        updateState();
    }
	
    /**
	 * @return Returns the fieldComponent.
	 */
	@Override
	public Object getFieldComponent() {
		return _fieldComponent;
	}
	
	 /**
     * Overrides this method to return the correct value.
     * 
     * @see fw.visual.fields.Field_Generic#getFieldText()
     */
    @Override
    public String getFieldText() {
        // The text comes straight from the view rather than from the stored field data; the cast
        // assumes the view holds a String.
        return (String) ((CounterFieldView) _fieldComponent).getValue();
    }
    
   /**
    * Overrides this method to publish the right value
    */
    @Override
    public void setFieldText( final String s ) {
    	// When the current context is not null, it is assumed to be an Activity.
    	Activity activity = (Activity) ContextObserver.getCurrentContext(); 
    	Runnable job = new Runnable() {
			@Override
			public void run() {
		        ((CounterFieldView) _fieldComponent).setValue( s );
			}
		};
    	
    	// With an Activity, runOnUiThread sets the text at once if the caller is already on the UI
    	// thread. Otherwise, or when there is no Activity, the job is queued on the view.
    	if (activity != null) {
    		activity.runOnUiThread(job);
    	} else {
    		_fieldComponent.post(job);
    	}
    }
    
    /**
     * No number pad dialog is used here; always returns null.
     */
    @Override
    protected INumberPad buildDialog(String title) {
        return null;
    }
    
    /**
     * Initializes the UI components.
     */
    @Override
    protected void initVisual() {
        // The theme font, size, style and color are read before the view exists and applied at the
        // end; a null color leaves the view's own color in place.
        Typeface typeface = AndroidUtil.getFont(getThemeValueFieldFont());
    	int fontSize = AndroidUtil.getFontSize(getThemeValueFieldFont());
    	int fontStyle = AndroidUtil.getFontStyle(getThemeValueFieldFont());
    	Integer colorCode = AndroidUtil.getColor(getThemeValueFieldColor());
    	
        // the label of this component is set by the container.
    	_fieldComponent = new CounterFieldView(ContextObserver.getCurrentContext(), fieldSO);
    	((CounterFieldView) _fieldComponent).getPlusButtonComponent()
    		.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// clear the focus of the last view used
                    	View currentFocusedView = AndroidComponentFocusAdapter.getCurrentFocusedView();
                    	// Clearing the last focused view fires its focus-lost listener first. For
                    	// the value text this is AndroidComponentFocusAdapter, which may validate
                    	// typed input and hides the keyboard before the step is taken.
                    	if( currentFocusedView != null ) {
                        	currentFocusedView.clearFocus();
                    	}
                    	
                    	plusButton_actionPerformed();
                    }
                });
        
        ((CounterFieldView) _fieldComponent).getMinusButtonComponent()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// clear the focus of the last view used
                    	View currentFocusedView = AndroidComponentFocusAdapter.getCurrentFocusedView();
                    	// Same focus clearing as the plus button, done before the decrement.
                    	if( currentFocusedView != null ) {
                        	currentFocusedView.clearFocus();
                    	}
                    	
                    	minusButton_actionPerformed();
                    }
                });
        
        ((CounterFieldView) _fieldComponent).getValueFieldComponent().setOnKeyListener(
        		new AndroidTextComponent_keyAdapter(this));
        
        ((CounterFieldView) _fieldComponent).getValueFieldComponent().setOnFocusChangeListener(
        		new AndroidComponentFocusAdapter(this));
		
        // Each sub-view is registered with the inherited field as one of its visual components.
        for( Object component : 
            ((CounterFieldView) _fieldComponent).getVisualComponents() ) {
            addVisualComponent( component );
        }

        ((CounterFieldView) _fieldComponent).getNoteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNote();
            }
        });
        
        ((CounterFieldView) _fieldComponent).setTypeFace(typeface, fontStyle);
        ((CounterFieldView) _fieldComponent).setFontSize(fontSize);
        if (colorCode != null) {
        	((CounterFieldView) _fieldComponent).setColor(colorCode);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see fw.visual.fields.Field_Generic#updateState()
     */
    @Override
    public void updateState() {
        // All of the work runs inside the posted job, so _value is updated on the UI thread after
        // this method has returned.
        _fieldComponent.post( new Runnable() {
			@Override
			public void run() {
		        // _value is derived again from the stored string on every call, so the buttons
		        // follow the stored data. A missing field or a null value resets the counter
		        // through initValue().
		        if( fieldDO != null && fieldDO.getStringValue() != null ) {
		            _value = getNumberValue(fieldDO.getStringValue());
		        } else {
		            // if value is null, then initialize the counter field.
		            initValue();
		        }
		        ((CounterFieldView) _fieldComponent).setEnabled(
		        		isEditable() && !isLocked());
		        // Here the note view follows only the lock. Below, plus stays enabled while the
		        // field is unlocked and there is no range, no _max, or
		        // NumberUtils.lessThen(_value, _max) holds; minus mirrors this with _min and
		        // greaterThen. A locked field disables both buttons.
		        if (((CounterFieldView) _fieldComponent).getNoteView() != null) {
		            ((CounterFieldView) _fieldComponent).getNoteView().setEnabled(
		                    !isLocked());
		        }
		        ((CounterFieldView) _fieldComponent).getPlusButtonComponent()
		            .setEnabled(!isLocked() && (!hasRange() || _max == null || NumberUtils.lessThen(_value, _max)));
		        ((CounterFieldView) _fieldComponent).getMinusButtonComponent()
		            .setEnabled(!isLocked() && (!hasRange() || _min == null || NumberUtils.greaterThen(_value, _min)));
			}
		});
    }
    
    /**
     * Sets focus to the field.
     */
    @Override
    public void setFocus() {
        // Focus is moved by a queued job, so it takes effect after the UI thread's current work.
        _fieldComponent.post( new Runnable() {
			@Override
			public void run() {
		        ((CounterFieldView) _fieldComponent).setFocus();
			}
		});
    }
    
    @Override
    protected void _applyTheme() {
        // The theme is read again on the UI thread so a changed theme updates the font, size and
        // style; the color changes only when the theme supplies one.
        _fieldComponent.post( new Runnable() {
            @Override
            public void run() {
            	CounterFieldView view = (CounterFieldView) _fieldComponent;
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

    /**
     * Shows the note marker only when the given icon is "note".
     * 
     * @see fw.visual.fields.CounterField_Generic#setNoteButtonIcon(java.lang.String)
     */
    @Override
    protected void setNoteButtonIcon(final String icon) {
        // Matching ignores case: "note" in any case shows the marker, and null or any other name
        // hides it.
        _fieldComponent.post( new Runnable() {
		    @Override
		    public void run() {
		        ((AbstractFieldView) _fieldComponent)
		                .setHasNote(icon != null && icon.equalsIgnoreCase("note") );
		    }
		});
    }
    
    /**
     * @see fw.visual.fields.CounterField_Generic#setNoteButtonEnabled(boolean)
     */
    @Override
    protected void setNoteButtonEnabled(final boolean value) {
        // This sets the note view directly, whatever the lock state; a later updateState() sets it
        // again from the lock alone.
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
    	// The view is invalidated, then the inherited size calculation runs.
    	_fieldComponent.invalidate();
    	calculateSizes();
    }
    
    /* (non-Javadoc)
     * @see fw.visual.fields.Field_Logic_Generic#fitToWidth(int)
     */
    @Override
    public int fitToWidth(int width) {
    	// The width is applied to the view and returned unchanged.
    	_fieldComponent.fitToWidth(width);
    	return width;
    }

	/* (non-Javadoc)
	 * @see fw.visual.fields.Field_Logic_Generic#getMinimumFieldComponentWidth()
	 */
	@Override
	public int getMinimumFieldComponentWidth() {
        // A fixed minimum width, the same value the button and checkbox fields use.
        return 30;
	}
}
