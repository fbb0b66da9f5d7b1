/*
 * Provides the Android view for a single-choice radio field whose value logic lives in
 * RadioButtonField_Generic. build runs initVisual, which reads the field's CheckboxAttribute71
 * build properties and creates a RadioButtonFieldView. initVisual then registers its sub-views and
 * wires the radio group, the optional clear button and the note view. Both a new selection and a
 * clear pass through onFieldButtonBefore; when it refuses, fieldValueChanged runs instead. The
 * clear button is enabled only while the int[] native value holds a choice, and every view change
 * is posted to the view's queue.
 */
package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioGroup;

import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.CustomRadioGroup;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.RadioButtonFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.structure.FieldSO;
import fw.visual.fields.RadioButtonField_Generic;

/**
 * Represents a RadioButtonField.
*/
public class RadioButtonField extends RadioButtonField_Generic {
	
	private FittedLinearLayout _fieldComponent;
	/**
	 * Set by initVisual, so it is null until build has run.
	 */
	CheckboxAttribute71 attribute;

	public RadioButtonField(FieldSO fieldSO,
								IFieldListener fieldListener,
								int currLnCode,
								IFieldLabel fieldLabel)
	{
		super(fieldSO, fieldListener, currLnCode, fieldLabel);		
	}
	
	/**
	 * Where radioboxes are initialized, and listeners are added
	 * Called from build
	 */
	public void initVisual() {
		Typeface typeFace = AndroidUtil.getFont(this.getThemeValueFieldFont());
		int fontSize = AndroidUtil.getFontSize(this.getThemeValueFieldFont());
		int fontStyle = AndroidUtil.getFontStyle(this.getThemeValueFieldFont());
		Integer color = AndroidUtil.getColor(this.getThemeValueFieldColor());
		Integer backgroundColor = AndroidUtil.getColor(this.getThemeValueFieldBackgroundColor());
		
		attribute = (CheckboxAttribute71) fieldSO.getBuildProperties();
		
		_fieldComponent = new RadioButtonFieldView(ContextObserver.getCurrentContext(), fieldSO);
		
		for (Object component : ((RadioButtonFieldView) _fieldComponent).getVisualComponents()) {
			addVisualComponent(component);
		}
		
		// The group's type depends on the layout: with separate lines it must be a platform
		// RadioGroup, otherwise a CustomRadioGroup, and a mismatch throws ClassCastException at
		// the cast.
		Object radioGroup = ((RadioButtonFieldView) _fieldComponent).getVisualComponentsGroup();
		if(radioGroup != null) {
			if(attribute.isDisplayOnSeparateLines())
				((RadioGroup) radioGroup).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// RadioGroup reports -1 when its check is cleared, so clearing does not
						// count as a new selection.
						if(checkedId != -1) {	
							selectionChanged();
						}
					}
				});
			else			
				((CustomRadioGroup) radioGroup).setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
						if(checkedId != -1) {	
							selectionChanged();
						}							
					}
				});
		}
		
		// When the clear button is hidden it is neither registered nor given a click listener.
		if(!attribute.isHideClearButton()) {
			addVisualComponent(((RadioButtonFieldView) _fieldComponent).getClearButtonComponent());
			((RadioButtonFieldView) _fieldComponent).getClearButtonComponent().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					clearSelection();
				}
			});
		}
			
		((RadioButtonFieldView) _fieldComponent).getNoteView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				editNote();
			}
		});
		
		((RadioButtonFieldView) _fieldComponent).setTypeFace(typeFace, fontStyle);
		((RadioButtonFieldView) _fieldComponent).setFontSize(fontSize);
		if(color != null) {
			((RadioButtonFieldView) _fieldComponent).setColor(color);
		}
		if(backgroundColor != null) {
			((RadioButtonFieldView) _fieldComponent).setBackground(null);
			((RadioButtonFieldView) _fieldComponent).setBackgroundColor(backgroundColor);
		}
	}
		
	public void build() {		
		initVisual();
	}
	
	public Object getFieldComponent(){
		return _fieldComponent;
	}
	
	/*
	* Clear selection
	*/
	private void clearSelection(){
		// The native value is set to null before updateClearButtonState, so the clear button
		// disables itself; unlike selectionChanged, this path also marks the field dirty.
		if(onFieldButtonBefore()){
			onFieldButtonAfter();
			setFieldNativeValue(null);
			setDirty(true);
			updateFieldValue();
			updateClearButtonState();
		} else {
			// When the gate refuses, the native value is left as it was and fieldValueChanged runs
			// instead.
			fieldValueChanged();
		}
			
	}
	
	private void selectionChanged() {
		if(onFieldButtonBefore()){
			onFieldButtonAfter();
			updateFieldValue();
			updateClearButtonState();
		} else {
			fieldValueChanged();
		}
			
	}

	@Override
	protected int getFieldValue() {
		// Unboxing throws NullPointerException if the view returns null.
		return (Integer)((RadioButtonFieldView)_fieldComponent).getValue();
	}

	@Override
	protected void setFieldValue(final int value) {
		// Assumes the current context is an Activity; with none, the update is posted to the view,
		// and on the UI thread runOnUiThread applies it at once.
		Activity context = (Activity)ContextObserver.getCurrentContext();
		Runnable r = new Runnable() {
			public void run() {
				((RadioButtonFieldView) _fieldComponent).setValue(value);
			}
		};
		if(context != null) {
			context.runOnUiThread(r);
		} else {
			_fieldComponent.post(r);
		}		
	}

	@Override
	public void updateState() {
		_fieldComponent.post(new Runnable() {
			public void run() {
				boolean valueFieldState = !isLocked() && isEditable();
				// updateClearButtonState posts its own runnable, so the clear button changes after
				// this runnable finishes.
				updateClearButtonState();
				((RadioButtonFieldView)_fieldComponent).setEnabled(valueFieldState);
	    		// The note view ignores editability and follows lock state and note permission
	    		// only.
	    		if(((RadioButtonFieldView)_fieldComponent).getNoteView() != null) {
					((RadioButtonFieldView)_fieldComponent).getNoteView().setEnabled(!isLocked() && isNoteEnabled());						
				}	
			}
		});
		
	}

	@Override
	public void setFocus() {		
		_fieldComponent.post(new Runnable() {
			public void run() {
				((RadioButtonFieldView)_fieldComponent).setFocus();
			}
		});
		
	}

	@Override
	protected void _applyTheme() {		
		// Reapplies font and text colour only; it neither reapplies the background colour nor
		// refreshes the enabled state.
		_fieldComponent.post(new Runnable() {
			public void run() {
				((RadioButtonFieldView)_fieldComponent).setTypeFace(AndroidUtil.getFont(getThemeValueFieldFont()), AndroidUtil.getFontStyle(getThemeValueFieldFont()));
				((RadioButtonFieldView)_fieldComponent).setFontSize(AndroidUtil.getFontSize(getThemeValueFieldFont()));
				Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
				if (color != null) {
					((RadioButtonFieldView)_fieldComponent).setColor(color);
				}
			}
		});
		
	}
	
	protected void updateClearButtonState() {
		_fieldComponent.post(new Runnable() {
			public void run() {				
				if(((RadioButtonFieldView) _fieldComponent).getClearButtonComponent() != null) {
					int[] currentSelection = (int[])getFieldNativeValue();
					
					// Null, an empty array or a first element of -1 means no choice; for example
					// {2} enables the button when the field is unlocked and editable, while {-1}
					// disables it.
					boolean enable = !(currentSelection == null || currentSelection.length == 0 || currentSelection[0] == -1);
					((RadioButtonFieldView) _fieldComponent).getClearButtonComponent().setEnabled(!isLocked() && isEditable() && enable);
				}
			}
		});
	}

	@Override
	protected void setNoteButtonIcon(final String iconText) {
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
	public void revalidate() {
		
		_fieldComponent.invalidate();
		
		
		calculateSizes();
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
		
}
