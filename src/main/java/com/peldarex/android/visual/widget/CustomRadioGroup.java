package com.peldarex.android.visual.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * A radio group whose buttons flow onto several lines like a FlowLayout. As in RadioGroup, checking
 * one button unchecks the one checked before, and the listener gets the id of the checked button
 * (-1 after clearCheck).
 */
public class CustomRadioGroup extends FlowLayout {

	private RadioButton checkedButton;
	private OnCheckedChangeListener onCheckedChangeListener;
	private boolean protectFromCheckedChange;

	private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (!protectFromCheckedChange && isChecked) {
				setCheckedButton((RadioButton) buttonView);
			}
		}
	};

	public CustomRadioGroup(Context context) {
		super(context);
	}

	/**
	 * A button that comes in checked becomes the checked one.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof RadioButton) {
			RadioButton button = (RadioButton) child;
			button.setOnCheckedChangeListener(childListener);
			if (button.isChecked() && button != checkedButton) {
				setCheckedButton(button);
			}
		}
		super.addView(child, index, params);
	}

	public void clearCheck() {
		setCheckedButton(null);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	private void setCheckedButton(RadioButton button) {
		if (checkedButton != null && checkedButton != button) {
			protectFromCheckedChange = true;
			checkedButton.setChecked(false);
			protectFromCheckedChange = false;
		}
		checkedButton = button;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, button != null ? button.getId() : -1);
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(CustomRadioGroup group, int checkedId);
	}
}
