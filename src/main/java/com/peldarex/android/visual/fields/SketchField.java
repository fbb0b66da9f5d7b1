/*
 * Lets the user draw a sketch and keeps it as the field's value in an image holder. The view's
 * button hooks forward to the generic field button handlers, and the before hook first loads the
 * stored image into the view. The change hook updates the holder, marks the field dirty and pushes
 * the value. fieldValueChanged fills the holder from the stored value, which may be raw bytes or a
 * holder, and collectFieldData writes it back.
 */
package com.peldarex.android.visual.fields;

import android.graphics.Bitmap;

import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.util.ImageHelper;
import com.peldarex.android.visual.widget.field.SketchFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.visual.FWImageHolder;
import fw.visual.Field_Logic;

/**
 *         <p>
 *         SketchField
 * 
 */
public class SketchField extends Field_Logic {

	/** The sketch field's view object */
	private SketchFieldView view;

	/**
	 * Null means no sketch. This holder is the value passed between the view and the field data.
	 */
	private FWImageHolder _image = null;

	/**
	 * SketchField
	 * 
	 * 
	 * 
	 * 
	 * @param fieldSO
	 * @param listener
	 * @param label
	 */
	public SketchField(FieldSO fieldSO, IFieldListener listener,
			IFieldLabel label) {
		super(fieldSO, listener, label);

		build();
	}

	/*
	 * BUILD
	 */

	public void build() {

		view = new SketchFieldView(ContextObserver.getCurrentContext(),
				fieldSO) {

			@Override
			protected boolean onButtonBefore() {
				return onSketchButtonBefore();
			}

			@Override
			protected boolean onButtonAfter() {
				return onSketchButtonAfter();
			}

			@Override
			protected void onValueChanged(Bitmap image) {
				SketchField.this.onValueChanged(image);
			}
		};
		updateState();

		_applyTheme();
	}// build

	/**
	 * Loads the current image into the view before the field button runs.
	 * 
	 * @return
	 */
	private boolean onSketchButtonBefore() {
		// The load is posted, so it runs on the UI thread after onFieldButtonBefore has already
		// returned its result.
		view.post(new Runnable() {
			public void run() {
				if (_image != null) {
					view.setValue(_image.getImage());

				} else {
					view.setValue(null);

				}
			}
		});
		return onFieldButtonBefore();
	}

	/**
	 * @return
	 */
	private boolean onSketchButtonAfter() {
		return onFieldButtonAfter();
	}

	/**
	 * Stores the new sketch and marks the field dirty if it changed.
	 * 
	 * @param image
	 */
	private void onValueChanged(Bitmap image) {

		boolean changed = true;
		// Only the case where no sketch existed and none arrived counts as unchanged. A new image
		// always counts as a change, even if it looks the same, and clearing an existing sketch
		// also counts.
		if (image == null && _image == null) {
			changed = false;

		} else if (image != null) {
			// The holder keeps the Bitmap itself along with its width and height.
			_image = new FWImageHolder(image.getWidth(), image.getHeight(),
					image);

		} else
			_image = null;

		if (changed) {
			setDirty(true);
			updateFieldValue();
		}
	}

	@Override
	public void revalidate() {
		view.invalidate();
	}

	/*
	 * UI UPDATE
	 */

	public void updateState() {

		view.post(new Runnable() {
			public void run() {
				boolean enabled = (!isLocked() && isEditable()) ? true : false;
				view.setEnabled(enabled);
			}
		});

	}

	/*
	 * DATA CONTROLING
	 */
	protected void fieldValueChanged() {
		Object value = fieldDO.getNativeValue();

		if (value == null) {
			_image = null;

		} else {

			// Bytes are decoded into a Bitmap and stored as its pixels with the decoded width and
			// height. A value of any other type leaves the current image as it is.
			if (value instanceof byte[]) {

				// Create a bitmap from the stored bytes
				Bitmap img = (Bitmap) ImageHelper.instance().createImage(
						(byte[]) value);

				int width = img.getWidth();
				int height = img.getHeight();

				_image = new FWImageHolder(width, height,
						ImageHelper.instance().getPixels(img));

			} else if (value instanceof FWImageHolder) {
				_image = (FWImageHolder) value;
			}
		}
	}

	protected void collectFieldData() {

		// A missing sketch is written as null; otherwise the holder itself is stored.
		if (_image == null) {
			fieldDO.setNativeValue(null);
		} else {
			fieldDO.setNativeValue(_image);
		}
	}

	@Override
	public void setFocus() {
		view.post(new Runnable() {
			public void run() {
				view.setFocus();
			}
		});
	}

	@Override
	protected void setNoteButtonIcon(String icon) {

	}

	@Override
	protected void setNoteButtonEnabled(boolean enabled) {
		view.post(new Runnable() {
			public void run() {
				view.getNoteView().setEnabled(enabled);
			}
		});

	}

	@Override
	protected void _applyTheme() {
	}

	/*
	 * UTIL
	 */
	@Override
	public Object getFieldComponent() {
		return view;
	}

}
