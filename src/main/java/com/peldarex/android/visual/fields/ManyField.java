/*
 * Shows a single themed button for a field that holds no value of its own: it never collects data,
 * always reports empty and never fails validation. The button can carry an icon decoded from the
 * field's image bytes, plus a separate icon for its disabled state. A click or the default action
 * goes through buttonClicked. buttonClicked uses onFieldButtonBefore as a gate, then runs
 * onFieldButtonAfter and passes fieldSO to the data-panel listener. View work is posted to the
 * view's queue, and theming ends by calling updateState.
 */
package com.peldarex.android.visual.fields;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.peldarex.android.R;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.action.IFieldLabel;
import fw.controller.IDataPanelListener;
import fw.controller.IFieldListener;
import fw.object.attribute.ManyFieldAttribute;
import fw.object.structure.FieldSO;
import fw.visual.Field_Logic;

public class ManyField extends Field_Logic {
	
	private FittedLinearLayout _fieldComponent;
	private IDataPanelListener listener;
	private FieldSO field;
	private long instanceId;
	@SuppressWarnings("unused")
	private ManyFieldAttribute _attribute;
	private Button manyFieldButton;
	
	public ManyField(FieldSO field,
			IDataPanelListener listener, long instanceId,
			IFieldListener fieldListener,
			IFieldLabel fieldLabel) {
		super(field, fieldListener, fieldLabel);
		this.listener = listener;
		this.field = field;
		this.instanceId = instanceId;
		// The cast requires the field's build properties to be a ManyFieldAttribute; any other
		// type throws ClassCastException during construction.
		_attribute = (ManyFieldAttribute)fieldSO.getBuildProperties();
		_initVisual();
	}

	private void _initVisual(){
		// Inflated without a parent, so the layout is not attached here; callers obtain it through
		// getFieldComponent.
		_fieldComponent = (FittedLinearLayout)LayoutInflater.from(ContextObserver.getCurrentContext()).inflate(R.layout.field_many, null, false);
		manyFieldButton = (Button)_fieldComponent.findViewById(R.id.field_many);
		
		if(field.getButtonImageData() != null) {
			byte[] imageByteArr = field.getButtonImageData();
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArr, 0, imageByteArr.length);
			Drawable icon = new BitmapDrawable(bitmap);
			manyFieldButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
		if(field.getButtonDisabledImageData() != null) {
			byte[] imageByteArr = field.getButtonDisabledImageData();
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArr, 0, imageByteArr.length);
			Drawable icon = new BitmapDrawable(bitmap);
			StateListDrawable stateIcon = new StateListDrawable();
			stateIcon.addState(new int[] {-android.R.attr.state_enabled}, icon);
			// Index 0 is the left drawable, which is the normal icon set just above if the field
			// had one. The disabled entry goes in first because a StateListDrawable uses the first
			// matching state, and the empty state set matches every state, so it must come last.
			Drawable enabledIcon = manyFieldButton.getCompoundDrawables()[0];
			if(enabledIcon != null) {
				stateIcon.addState(new int[0], enabledIcon);
			}
			manyFieldButton.setCompoundDrawablesWithIntrinsicBounds(stateIcon, null, null, null);
		}
		
		manyFieldButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// Clearing focus first lets the focused view finish its focus-loss handling before
				// the listener hears about the press.
				View currentFocusedView = AndroidComponentFocusAdapter.getCurrentFocusedView();
				if (currentFocusedView != null) {
					currentFocusedView.clearFocus();				
				}
				
				buttonClicked();
			}
		});
		
		addVisualComponent(manyFieldButton);		
		
		_applyTheme();
	}
	
	private void buttonClicked() {
		// If onFieldButtonBefore returns false nothing else happens; the listener is notified only
		// after onFieldButtonAfter has run.
		if(onFieldButtonBefore()){
			onFieldButtonAfter();
			listener.manyFieldButtonPressed(fieldSO);
		} else {
			return;
		}
	}
	
	@Override
	public Object getFieldComponent() {
		return _fieldComponent;
	}

	@Override
	protected void fieldValueChanged() {
		//nothing
	}

	@Override
	protected void collectFieldData() {
		//nothing	
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public void revalidate() {
		_fieldComponent.invalidate();
		
		
		calculateSizes();
	}

	@Override
	public int fitToWidth(int width) {
		// The layout is fitted to the given width, and that width is returned unchanged.
		_fieldComponent.fitToWidth(width);		
		return width;
	}

	@Override
	public void updateState() {
		_fieldComponent.post(new Runnable() {
			public void run() {				
				// Posted so the change runs on the view's thread; the button is enabled only when
				// the field is editable and not locked.
				boolean val = isEditable() && !isLocked();				
				manyFieldButton.setEnabled(val);
			}			
		});
		
		
	}

	@Override
	public String validateFieldData() {
		//nothing
		return null;
	}

	@Override
	public void setFocus() {
		_fieldComponent.post(new Runnable() {
			public void run() {
				manyFieldButton.requestFocus();
			}
		});
	}

	@Override
	protected void setNoteButtonIcon(String iconText) {
		//nothing
	}

	@Override
	protected void setNoteButtonEnabled(boolean value) {
		//nothing
	}

	@Override
	protected boolean _action_fieldAction(Object sourceComponent) {
		// Clicks only when the field is editable and not locked, but returns true in both cases.
		if(super.isEditable() && !super.isLocked()) {
			buttonClicked();
			return true;
		}
		return true;
	}
	
	@Override
	public void invokeDefaultFieldAction() {
		// Calls buttonClicked without the editable and locked check that _action_fieldAction
		// applies.
		buttonClicked();
	}

	@Override
	protected void _applyTheme() {
		manyFieldButton.post(new Runnable() {
			public void run() {				
				try {
					// Every value comes from the theme's "button" entries; a null colour leaves
					// the button's current text or background colour in place.
					Typeface typeFace = AndroidUtil.getFont(ThemeController.getCurrTheme().getFont("button"));
					int fontSize = AndroidUtil.getFontSize(ThemeController.getCurrTheme().getFont("button"));
					int fontStyle = AndroidUtil.getFontStyle(ThemeController.getCurrTheme().getFont("button"));
					Integer fontColor = AndroidUtil.getColor(ThemeController.getCurrTheme().getColor("button"));
					Integer bgColor = AndroidUtil.getColor(ThemeController.getCurrTheme().getBackgroundColor("button"));
					
					manyFieldButton.setTextSize(fontSize);
					manyFieldButton.setTypeface(typeFace, fontStyle);
					if(fontColor != null) {
						manyFieldButton.setTextColor(fontColor);
					}
					if(bgColor != null) {
						manyFieldButton.getBackground().clearColorFilter();
						
						// MULTIPLY tints the existing background drawable with the theme colour
						// instead of replacing it, so its shape stays.
						manyFieldButton.getBackground().setColorFilter(bgColor.intValue(), PorterDuff.Mode.MULTIPLY);
					}
				} catch(Exception e) {
					Log.w("Unable to set full theme to field: "+e.toString(), e);
				}
				
				updateState();
				
			}
		});
		
		
	}
	
}
