/*
 * Provides the Android view for a number-entry field whose value logic lives in
 * NumberField_Generic. build runs initVisual, which creates a NumberFieldView, attaches key and
 * focus adapters, registers its sub-views, routes note clicks to editNote and applies theme font
 * and colours. build then runs updateState. The value is read as a String, writes go through the
 * UI thread, and losing focus trims surrounding whitespace.
 */
package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.NumberFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.visual.Field_Logic;
import fw.visual.dialog.INumberPad;
import fw.visual.fields.NumberField_Generic;

/**
 * Represents a NumberField.
 */
public class NumberField extends NumberField_Generic {
		
	/**
	 * Null until build runs initVisual; every method that touches it assumes build has already
	 * run.
	 */
	private FittedLinearLayout _fieldComponent;

	public NumberField(FieldSO fieldSO,
						IFieldListener fieldListener,
						IFieldLabel fieldLabel)
	{
		super(fieldSO, fieldListener, fieldLabel);		
	}
	
	/**
	 * Where the number view is initialized, and listeners are added
	 * Called from build
	 */
	@Override
	protected void initVisual() {
		Typeface typeFace = AndroidUtil.getFont(this.getThemeValueFieldFont());
		int fontSize = AndroidUtil.getFontSize(this.getThemeValueFieldFont());
		int fontStyle = AndroidUtil.getFontStyle(this.getThemeValueFieldFont());
		Integer color = AndroidUtil.getColor(this.getThemeValueFieldColor());
		Integer backgroundColor = AndroidUtil.getColor(this.getThemeValueFieldBackgroundColor());
		
		// Kept as a FittedLinearLayout for fitToWidth and cast back to NumberFieldView wherever
		// number-specific methods are needed.
		_fieldComponent = new NumberFieldView(ContextObserver.getCurrentContext(), fieldSO);
		((NumberFieldView) _fieldComponent).setOnKeyListener(new AndroidTextComponent_keyAdapter(this));
		((NumberFieldView) _fieldComponent).setOnFocusChangeListener(new AndroidNumberFocusAdapter(this));
		for (Object component : ((NumberFieldView) _fieldComponent).getVisualComponents()) {
			addVisualComponent(component);
		}	
		((NumberFieldView) _fieldComponent).getNoteView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				editNote();
			}
		});
		
		((NumberFieldView) _fieldComponent).setTypeFace(typeFace, fontStyle);
		((NumberFieldView) _fieldComponent).setFontSize(fontSize);
		if(color != null) {
			((NumberFieldView) _fieldComponent).setColor(color);
		}
		// Only when the theme gives a background colour is the default drawable dropped and
		// replaced by that plain colour.
		if(backgroundColor != null) {
			((NumberFieldView) _fieldComponent).setBackground(null);
			((NumberFieldView) _fieldComponent).setBackgroundColor(backgroundColor);
		}
	}

	@Override
	public void build() {
		
		initVisual();
		
		// Must follow initVisual, because updateState posts to the view that initVisual creates.
		updateState();
	}
	
	public Object getValueFieldComponent(){
		return (NumberFieldView) _fieldComponent;
	}

	@Override
	public Object getFieldComponent(){
		return _fieldComponent;
	}
	
	/**
	 * Empty means no value or a zero-length string; a value of two spaces has length 2 and counts
	 * as not empty.
	 */
	public boolean isEmpty() {
		return ((NumberFieldView) _fieldComponent).getValue() == null ||
				((NumberFieldView) _fieldComponent).getValue().toString().length() == 0;
	}

	/**
	 * The cast assumes the view holds its value as a String.
	 */
	public String getFieldText() {
		return (String)((NumberFieldView) _fieldComponent).getValue();
	}
	
	public void setFieldText(final String s) {
		// Assumes the current context is an Activity; when it is null the update is posted to the
		// view instead.
		Activity activity = (Activity)ContextObserver.getCurrentContext();
		Runnable r = new Runnable() {
			public void run() {
				((NumberFieldView) _fieldComponent).setValue(s);
			}
		};
		// runOnUiThread runs the setter at once when already on the UI thread and queues it
		// otherwise, while post always queues it.
		if(activity != null) {
			activity.runOnUiThread(r);
		}else {
			_fieldComponent.post(r);
		}
	}
	
	@Override
	public void updateState() {
		_fieldComponent.post(new Runnable() {
			public void run() {
				boolean valueFieldState = isEditable() && !isLocked();
				
				((NumberFieldView)_fieldComponent).setEnabled(valueFieldState);
	    		// The note view follows lock state and note permission only, so a non-editable but
	    		// unlocked field can still open its note.
	    		if(((NumberFieldView)_fieldComponent).getNoteView() != null) {
					((NumberFieldView)_fieldComponent).getNoteView().setEnabled(!isLocked() && isNoteEnabled());					
				}
			}
		});
		
	}

	public void setFocus() {		
		_fieldComponent.post(new Runnable() {
			public void run() {
				((NumberFieldView)_fieldComponent).setFocus();
			}
		});
		
	}

	/**
	 * Reapplies font and text colour but not the background colour that initVisual may set, then
	 * refreshes the enabled state.
	 */
	protected void _applyTheme() {		
		_fieldComponent.post(new Runnable() {
			public void run() {
				((NumberFieldView)_fieldComponent).setTypeFace(AndroidUtil.getFont(getThemeValueFieldFont()), AndroidUtil.getFontStyle(getThemeValueFieldFont()));
				((NumberFieldView)_fieldComponent).setFontSize(AndroidUtil.getFontSize(getThemeValueFieldFont()));
				Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
				if (color != null) {
					((NumberFieldView)_fieldComponent).setColor(color);
				}
				updateState();
			}
		});
		
		
	}

	@Override
	protected INumberPad buildDialog(String title) {
		return null;
	}
	
	@Override
	public void revalidate() {
		
		_fieldComponent.invalidate();
		
		
		calculateSizes();
	}

	@Override
	protected void setNoteButtonIcon(final String iconText) {
		// Shows the note marker only for the text "note" in any letter case; "NOTE" shows it,
		// while null or any other text hides it.
		_fieldComponent.post(new Runnable() {
			public void run() {
				((AbstractFieldView)_fieldComponent).setHasNote(iconText != null && iconText.equalsIgnoreCase("note"));
			}
		});
	}
	
	@Override
	protected void setNoteButtonEnabled(final boolean value) {
		_fieldComponent.post(new Runnable() {
			public void run() {
				((AbstractFieldView)_fieldComponent).getNoteView().setEnabled(value);
			}
		});
	}
	
	@Override
	protected void updateBackground() {
		
    }

	@Override
	public int fitToWidth(int width) {
		_fieldComponent.fitToWidth(width);
		return width;
	}

	@Override
	public int getMinimumFieldComponentWidth() {
		return 30;
	}

	/**
	 * Trims the text when the view loses focus; for example " 12 " becomes "12", and text with
	 * nothing to trim is not rewritten.
	 */
	class AndroidNumberFocusAdapter extends AndroidComponentFocusAdapter {
		
		public AndroidNumberFocusAdapter(Field_Logic field) {
			super(field);
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus) {
				String fText = getFieldText();
				if(fText != null) {
					String trimmedText = fText.trim();
					if(fText.compareTo(trimmedText) != 0) {
						setFieldText(trimmedText);
					}
				}
			}
			// Focus callbacks arrive on the UI thread, so when an Activity is current the trimmed
			// text is already set before the base handler runs.
			super.onFocusChange(v, hasFocus);
		}
	}
}
