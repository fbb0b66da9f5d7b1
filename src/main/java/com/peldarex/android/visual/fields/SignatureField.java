/*
 * Wraps a signature drawing view as a form field. The generic signature logic asks it for the
 * captured image and that image's size, and the view reports edits back through two hooks. UI
 * changes are posted to the view so they run on its thread.
 */
package com.peldarex.android.visual.fields;

import android.graphics.Bitmap;

import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.field.SignatureFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.SignatureAttribute;
import fw.object.structure.FieldSO;
import fw.visual.fields.SignatureField_Generic;

/**
 * 
 * SignatureField
 */
public class SignatureField extends SignatureField_Generic {

	private SignatureFieldView fieldView;

	/**
	 * SignatureField
	 * 
	 * 
	 * 
	 * @param fieldSO
	 * @param listener
	 * @param label
	 */
	public SignatureField(FieldSO fieldSO, IFieldListener listener,
			IFieldLabel label) {
		super(fieldSO, listener, label);
		build();
	}

	protected void initVisual() {

		// The anonymous subclass routes the view's callbacks into this field. A new signature is
		// shown and accepted as an edit, and edit requests go to editSignature.
		fieldView = new SignatureFieldView(ContextObserver.getCurrentContext(),
				fieldSO) {

			@Override
			protected void onSignatureChanged(Bitmap image) {
				fieldView.setValue(image);
				acceptEditing();
			}

			@Override
			protected boolean onEditSignature() {
				return editSignature();
			}

		};
	}

	/*
	 * BUILD
	 */

	public void build() {
		// initVisual must run first, because updateState posts to fieldView and would fail while
		// fieldView is still null.
		initVisual();
		updateState();
	}

	@Override
	public void revalidate() {
		if (fieldView != null)
			fieldView.invalidate();
	}

	@Override
	protected void refreshUI() {
		fieldView.post(new Runnable() {
			public void run() {
				fieldView.setValue(getSignatureImage());
			}
		});
	}

	public void updateState() {
		fieldView.post(new Runnable() {
			public void run() {
				// The view is enabled only when the field is both unlocked and editable.
				boolean enabled = (!isLocked() && isEditable()) ? true : false;
				fieldView.setEnabled(enabled);
			}
		});
	}

	@Override
	public void setFocus() {
		fieldView.post(new Runnable() {
			public void run() {
				fieldView.setFocus();
			}
		});
	}

	protected void setNoteButtonIcon(String icon) {
	}

	protected void setNoteButtonEnabled(boolean enabled) {
		fieldView.post(new Runnable() {
			public void run() {
				fieldView.getNoteView().setEnabled(enabled);
			}
		});
	}

	@Override
	protected Object grabUserSignature() {
		return fieldView.getValue();
	}

	@Override
	protected int getWidth(Object image) {
		// The image must be a Bitmap, as the view supplies. Any other type throws a
		// ClassCastException.
		return ((Bitmap) image).getWidth();
	}

	@Override
	protected int getHeight(Object image) {
		return ((Bitmap) image).getHeight();
	}

	@Override
	public Object getFieldComponent() {
		return fieldView;
	}

	@Override
	public int fitToWidth(int width) {
		SignatureAttribute attr = (SignatureAttribute) fieldSO
				.getBuildProperties();
		int signatureW = attr.getWidth();

		// The width never falls below the attribute width. With an attribute width of 300, a
		// request of 200 gives 300 and a request of 400 gives 400. The width actually used is
		// returned.
		width = Math.max(signatureW, width);

		fieldView.fitToWidth(width);
		return width;
	}

	@Override
	public int getMinWidth() {
		SignatureAttribute attr = (SignatureAttribute) fieldSO
				.getBuildProperties();
		return attr.getWidth();
	}

}
