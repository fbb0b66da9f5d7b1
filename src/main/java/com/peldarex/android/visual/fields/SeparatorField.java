/*
 * Builds a separator row that cannot be edited: a field label placed in a horizontal layout,
 * inflated from a separator layout, styled from the theme and the separator attribute, then sized.
 * The constructor reads the attribute and calls build at once, so the component and the label
 * exist before any other method runs. State and theme updates are posted to the component, so they
 * run on its UI thread. The data, focus and note hooks are empty because a separator holds no
 * value.
 */
package com.peldarex.android.visual.fields;

import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peldarex.android.R;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.action.IFieldLabel;
import fw.action.visual.Margins;
import fw.controller.IFieldListener;
import fw.object.attribute.SeparatorAttribute;
import fw.object.structure.FieldSO;
import fw.theme.SystemTheme;
import fw.util.ApplicationConstants;
import fw.visual.Field_Logic;

/**
 * 
 * SeparatorField
 * 
 */
public class SeparatorField extends Field_Logic {

	/** the attribute */
	private SeparatorAttribute _attribute;

	/** the component */
	private FittedLinearLayout _fieldComponent;
	/**
	 * Created once in build. updateState, revalidate and _applyTheme all read it.
	 */
	private FieldLabel fieldLabel;

	/**
	 * @param fieldSO
	 * @param listener
	 * @param label
	 */

	public SeparatorField(FieldSO fieldSO, IFieldListener listener,
			IFieldLabel label) {
		super(fieldSO, listener, label);
		// Must be set before build runs, because build reads the alignment and the height from it.
		_attribute = (SeparatorAttribute) fieldSO.getBuildProperties();
		build();
	}

	/*
	 * BUILD
	 */

	public void build() {

		_fieldComponent = (FittedLinearLayout) LayoutInflater.from(
				ContextObserver.getCurrentContext()).inflate(
				R.layout.field_separator, null, false);

		String label = null;

		// A null label becomes empty. Otherwise each two-character backslash-n sequence becomes a
		// real line break, so "Part A\nDetails" shows on two lines.
		label = fieldSO.getLabel();
		if (label == null)
			label = "";
		else
			label = label.replace("\\n", "\n");

		// check if the label should wrap or not
		boolean wordWrap = false;

		// A line break forces wrapping even when the attribute turns wrapping off, so the second
		// line is still shown.
		wordWrap = (attribute.getLabelWordWrap() || label.indexOf('\n') >= 0) ? true
				: false;

		// check if the notes button should be enabled or not

		boolean disableNote = (attribute.getTipType() == ApplicationConstants.FIELD_TIP_POPUP) ? true
				: false;

		fieldLabel = new FieldLabel(label, fieldSO.getTip(), fieldSO.getURL(),
				disableNote, wordWrap, false, Layout.Alignment.ALIGN_NORMAL);

		fieldLabel.setFont(getThemeLabelFont());
		fieldLabel.setForeground(getThemeLabelColor());
		fieldLabel.setWordWrap(wordWrap);
		fieldLabel.setAdjustable(attribute.isAdjustable());
		fieldLabel
		.setHorizontalGravity(getTextAlignment(_attribute.getAlignment()));

		LinearLayout contentLayout = new LinearLayout(ContextObserver.getCurrentContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		contentLayout.setLayoutParams(params);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Only a separator with no parent field (id -1) gets the separator background. Its
		// separator label colour replaces the theme colour set a few lines earlier.
		if (fieldSO.getParentFieldId() == -1) {

			contentLayout.setBackgroundColor(AndroidUtil.getColor(SystemTheme.bgcolor_separator));
			fieldLabel.setForeground(SystemTheme.color_separator);
		}

		Margins margin = attribute.getLabelMargins();

		View lbl_panel = (View) fieldLabel.getLabelComponent();
		LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// The margins go on the label's layout params, so they space the label inside the content
		// row, not the row itself.
		cparams.setMargins(margin.left, margin.top, margin.right, margin.bottom);


		// Set the padding for this element according to the defined height of this separator field
		int padding = ((_attribute.getHeight() - 1) / 2) * DEFAULT_HEIGHT;
		// Integer division makes heights 1 and 2 give no padding. Heights 3 and 4 give one
		// DEFAULT_HEIGHT, and height 5 gives two.
		lbl_panel.setPadding(0, 0, 0, padding);

		// Add the label panel
		contentLayout.addView(lbl_panel, cparams);

		_fieldComponent.addView(contentLayout);

		// Runs after both views are attached, so the sizes include the label and its padding.
		this.calculateSizes();

	}

	public Object getFieldComponent() {
		return _fieldComponent;
	}

	/**
	 * Maps the attribute alignment to a horizontal gravity.
	 * 
	 * @param alignment
	 * @return
	 */

	private int getTextAlignment(int alignment) {
		// Any value other than centre or right falls back to left, including unknown values.
		switch (alignment) {
		case ApplicationConstants.SEPARATORFIELD_ALIGNMENT_CENTRE:
			return Gravity.CENTER_HORIZONTAL;
		case ApplicationConstants.SEPARATORFIELD_ALIGNMENT_RIGHT:
			return Gravity.RIGHT;
		}
		return Gravity.LEFT;
	}

	/*
	 * UI UPDATE
	 */

	public void updateState() {

		_fieldComponent.post(new Runnable() {
			public void run() {
				// Only the lock state is used, because a separator has nothing to edit.
				fieldLabel.setEnabled(!isLocked());
			}
		});

	}

	/**
	 * A separator holds no value, so loading and collecting data do nothing.
	 */
	@Override
	protected void fieldValueChanged() {

	}

	@Override
	protected void collectFieldData() {

	}

	@Override
	public void setFocus() {

	}

	@Override
	protected void setNoteButtonIcon(String string) {

	}

	@Override
	protected void setNoteButtonEnabled(boolean enabled) {

	}

	@Override
	public void revalidate() {
		fieldLabel.invalidate();
		_fieldComponent.invalidate();
	}

	/**
	 * Sets theme properties
	 * 
	 * 
	 */
	@Override
	protected void _applyTheme() {

		_fieldComponent.post(new Runnable() {

			public void run() {
				// Change the label font, color and style
				if (fieldLabel != null) {
					// Reapplies the theme font and colour, then refreshes the label without
					// rebuilding the layout.
					fieldLabel.setFont(getThemeLabelFont());
					fieldLabel.setForeground(getThemeLabelColor());
					fieldLabel.refresh();
				}

			}
		});

	}
}
