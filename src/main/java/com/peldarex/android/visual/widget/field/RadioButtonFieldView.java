/*
 * Builds radio buttons from the field's CheckboxAttribute71 build properties, one for each entry
 * in its value array, and reports the selection as the index of the checked button, or -1. The
 * buttons are kept in the radioButton array and the components list in the same order, and inside
 * a group held in radioGroup. That group is a vertical RadioGroup when isDisplayOnSeparateLines is
 * set and a horizontal CustomRadioGroup otherwise, and every use casts it by that same flag. An
 * optional clear-button image is added after the group in a disabled state. createView must run
 * first, because setValue and the layout checks read attribute.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peldarex.android.R;
import com.peldarex.android.visual.widget.CustomRadioGroup;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.object.attribute.CheckboxAttribute71;
import fw.object.structure.FieldSO;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonFieldView extends AbstractFieldView {

	private RadioButton[] radioButton;
    /**
     * Declared as Object because it holds either a RadioGroup or a CustomRadioGroup; each cast
     * must follow isDisplayOnSeparateLines, the flag that chose the type.
     */
    private Object radioGroup;
    private CheckboxAttribute71 attribute;
    private ImageView clearButton;

	/**
	 * Filled in button order, so a position in this list equals the option index used by setValue
	 * and getValue; it stays null when the value array is empty.
	 */
	List<Object> components;
	protected String[] radioButtonValues;
	protected String[] labels;
	
	public RadioButtonFieldView(Context context, FieldSO field){
		super(context, field);
	}
	
	@Override
	protected View createView() {
		FittedLinearLayout view = new FittedLinearLayout(getContext());
		LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		viewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(viewLayoutParams);

		attribute = (CheckboxAttribute71) field.getBuildProperties();
		radioButtonValues = attribute.getValue();
		labels = attribute.getLabel();

		int length = this.radioButtonValues.length;
		this.radioButton = new RadioButton[length];
		for (int i = 0; i < length; i++) {
			// A button is hidden with GONE unless a non-empty label exists at its index; for
			// example, three values with labels ["A", ""] leave only button 0 visible, because
			// index 1 is empty and index 2 is out of range.
			boolean hidden = true;
			String label = "";

			if (i < labels.length && labels[i] != null
					&& labels[i].length() > 0) {
			    label = this.labels[i];
			    hidden = false;
			}

			// Hiding labels only blanks the text; visibility was already decided above, so
			// labelled buttons still show, without text.
			if (attribute.isHideLabels()) {
			    label = "";
			}

			this.radioButton[i] = new RadioButton(getContext());
			// Button ids are the option indexes 0 to n-1.
			this.radioButton[i].setId(i);
			this.radioButton[i].setText(label);
			if (hidden) {
				this.radioButton[i].setVisibility(View.GONE);
			} else {
				this.radioButton[i].setVisibility(View.VISIBLE);
			}

			// The group is created on the first pass of the loop, so with no values it stays null
			// and the block below adds nothing.
			if (this.radioGroup == null) {
				if (attribute.isDisplayOnSeparateLines()) {
					this.radioGroup = new RadioGroup(getContext());
				} else {
					this.radioGroup = new CustomRadioGroup(getContext());
				}
			}
			
			if (attribute.isDisplayOnSeparateLines()) {
				((RadioGroup) this.radioGroup).addView(this.radioButton[i]);
			} else {
				((CustomRadioGroup) this.radioGroup).addView(this.radioButton[i]);
			}

			if (this.components == null) {
				this.components = new ArrayList<Object>();
			}
			this.components.add(this.radioButton[i]);
		}

		if (radioGroup != null) {
			if (attribute.isDisplayOnSeparateLines()) {
				((RadioGroup) this.radioGroup).setOrientation(LinearLayout.VERTICAL);
				((RadioGroup) this.radioGroup).setGravity(Gravity.TOP);
				view.addView((RadioGroup) this.radioGroup, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			} else {
				((CustomRadioGroup) this.radioGroup).setOrientation(LinearLayout.HORIZONTAL);
				((CustomRadioGroup) this.radioGroup).setGravity(Gravity.LEFT);
				view.addView((CustomRadioGroup) this.radioGroup, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			}
		}
		
		// Nothing here enables the clear button or gives it a click action; it is reachable
		// through getClearButtonComponent.
		if (!attribute.isHideClearButton()) {
			clearButton = new ImageView(getContext());
			clearButton.setBackgroundResource(R.drawable.btn_dialog);
			clearButton.setEnabled(false);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.TOP;
			
			view.addView(clearButton, layoutParams);
		}

		return view;
	}
	
	@Override
	public void setValue(Object value) {
		// The group is emptied and unchecked, then each button is re-added in order with only the
		// one at position value checked; for example, value 2 with three buttons checks the third.
		if (this.components != null) {
			if (this.radioGroup != null) {
				if (attribute.isDisplayOnSeparateLines()) {
					((RadioGroup) this.radioGroup).removeAllViews();
					((RadioGroup) this.radioGroup).clearCheck();
				} else {
					((CustomRadioGroup) this.radioGroup).removeAllViews();
					((CustomRadioGroup) this.radioGroup).clearCheck();
				}
			}
			// The value must be an Integer, and null throws NullPointerException on unboxing; -1
			// or an out-of-range index leaves every button unchecked.
			int newVal = (Integer)value;
			int index = 0;
			for (Object component : this.components) {
				RadioButton radioButton = (RadioButton)component;
				if (radioButton != null) {
					radioButton.setChecked(newVal == index);
					
					if (attribute.isDisplayOnSeparateLines()) {
						((RadioGroup) this.radioGroup).addView(radioButton);
					} else {
						((CustomRadioGroup) this.radioGroup).addView(radioButton);
					}
				}
				
				index++;
			}
		}
	}

	@Override
	public Object getValue() {
		// -1 is returned when nothing is checked or no buttons exist; otherwise the first checked
		// position is returned as an Integer, the same form setValue takes.
		int val = -1;
		if (this.components != null) {
			int index = 0;
			for (Object component : components) {
				RadioButton radioButton = (RadioButton)component;
				if (radioButton != null && radioButton.isChecked()) {
					val = index;
					break;
				}
				
				index++;
			}
		}
		return val;
	}

	@Override
	public void setTypeFace(Typeface tf, int style) {
		if (this.components != null) {
			for (Object component : components) {
				RadioButton radioButton = (RadioButton)component;
				if (radioButton != null) {
					if (tf != null) {
						radioButton.setTypeface(tf, style);
					} else {
						radioButton.setTypeface(null, style);
					}
				}
			}
		}
	}
	
	@Override
	public void setColor(int color) {
		if (this.components != null) {
			for (Object component : components) {
				RadioButton radioButton = (RadioButton)component;
				if (radioButton != null) {
					radioButton.setTextColor(color);
				}
			}
		}
	}

	public View getClearButtonComponent() {
		return this.clearButton;
	}

	public Object getVisualComponentsGroup() {
		return this.radioGroup;
	}
	
	@Override
	public void setFocus() {
		if (this.radioButton != null && this.radioButton.length > 0) {
			this.radioButton[0].requestFocus();
		}
	}

	@Override
	public List<Object> getVisualComponents() {
		// Returns the field itself, not a copy, so changes to the list affect setValue and
		// getValue; it is null when createView made no buttons.
		return this.components;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (this.components != null) {
			for (Object component : components) {
				RadioButton radioButton = (RadioButton)component;
				if (radioButton != null) {
					radioButton.setEnabled(enabled);
				}
			}
		}
	}
	

	@Override
	public View getValueFieldComponent() {
		// The value is spread across the buttons, which are reachable through getVisualComponents
		// or getVisualComponentsGroup.
		return null;
	}
	
    /**
     * Key and focus listeners are ignored for this field.
     */
    @Override
	public void setOnKeyListener(View.OnKeyListener listener) {
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
    }

	@Override
	public void setFontSize(int fontSize) {
		if (this.components != null) {
			for (Object component : components) {
				RadioButton radioButton = (RadioButton)component;
				if (radioButton != null) {
					radioButton.setTextSize(fontSize);
				}
			}
		}
    }
}
