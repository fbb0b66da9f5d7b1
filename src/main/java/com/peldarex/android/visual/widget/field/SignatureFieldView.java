/*
 * Shows a stored signature bitmap in a SignatureView and edits it in a modal dialog that opens on
 * touch or click. The dialog holds a DrawableSignatureView seeded with the current bitmap and the
 * attribute's minimum size. OK passes the drawn bitmap to the onSignatureChanged hook, Clear wipes
 * the drawing, and Cancel closes the dialog. The onEditSignature hook can stop the dialog from
 * opening, and the displayed view changes only through setValue.
 */
package com.peldarex.android.visual.widget.field;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.fields.AndroidComponentTouchAdapter;
import com.peldarex.android.visual.widget.DrawableSignatureView;
import com.peldarex.android.visual.widget.SignatureView;

import fw.object.attribute.SignatureAttribute;
import fw.object.structure.FieldSO;

import java.util.ArrayList;
import java.util.List;

public class SignatureFieldView extends AbstractFieldView {

	private SignatureView signatureView;

	public SignatureFieldView(Context context, FieldSO field) {
		super(context, field);
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.field_signature, null, false);
		SignatureAttribute attribute =  (SignatureAttribute)field.getBuildProperties();
		signatureView = (SignatureView)view.findViewById(R.id.field_signature);
		// The attribute's width and height set only a minimum size, so the layout may make the
		// view larger.
		signatureView.setMinimumWidth(attribute.getWidth());
		signatureView.setMinimumHeight(attribute.getHeight());
		signatureView.setOnTouchListener(new AndroidComponentTouchAdapter() {
			@Override
			public boolean onTouch(View v) {
				showSignatureDialog();
				return true;
			}
		});
		signatureView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSignatureDialog();
			}
		});
		return view;
	}
	
	@Override
	public void setValue(Object value) {
		// The value must be a Bitmap or null; invalidate makes the view redraw with the new
		// bitmap.
		this.signatureView.setSignature((Bitmap)value);
		this.signatureView.invalidate();
	}

	@Override
	public Object getValue() {
		return this.signatureView.getSignature();
	}

	/**
	 * Text styling does not apply to a signature, so this and setColor do nothing.
	 */
	@Override
	public void setTypeFace(Typeface tf, int style) {
	}

	@Override
	public void setColor(int color) {
	}

	@Override
	public void setFocus() {
		if (signatureView != null) {
			signatureView.requestFocus();
		}
	}

	@Override
	public List<Object> getVisualComponents() {
		List<Object> components = new ArrayList<Object>();
		components.add(signatureView);
		return components;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.signatureView.setEnabled(enabled);
	}

	@Override
	public View getValueFieldComponent() {
		return this.signatureView;
	}
	
    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        signatureView.setOnFocusChangeListener(listener);
    }

	private void showSignatureDialog() {
		if (onEditSignature()) {
			// The dialog builder and the inflation both use ContextObserver's current context
			// rather than this view's own context.
			Context context = ContextObserver.getCurrentContext();
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			// holder for asynch initialisation
			final AlertDialog[] dialogInstance = new AlertDialog[1];
			final SignatureAttribute attribute = (SignatureAttribute) field.getBuildProperties();

			dialog.setTitle(field.getLabel());
			
			View view = LayoutInflater.from(context).inflate(R.layout.signature_dialog, null, false);
			final DrawableSignatureView sigView = (DrawableSignatureView) view.findViewById(R.id.signatureView);
			sigView.setSignatureMinSize(attribute.getWidth(), attribute.getHeight());
			sigView.setSignature(signatureView.getSignature());
			dialog.setView(view);

			View okBtn = view.findViewById(R.id.dlg_btn_ok);
			okBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    Bitmap signature = sigView.getSignature();
					// The new bitmap goes only to the hook; signatureView keeps showing the old
					// one until setValue is called.
					onSignatureChanged(signature);
					dialogInstance[0].dismiss();
				}
			});
			
			View clearBtn = view.findViewById(R.id.dlg_btn_clear);
			clearBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clear leaves the dialog open; only OK and Cancel close it.
					sigView.clear();
					sigView.requestFocus();
				}
			});
			
			View cancelBtn = view.findViewById(R.id.dlg_btn_cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogInstance[0].dismiss();
				}
			});

			// A non-cancelable dialog ignores the back key and touches outside it, so it can only
			// be closed through OK or Cancel.
			dialog.setCancelable(false);
			// The shown dialog is stored in the array here so that the OK and Cancel listeners,
			// created before it existed, can dismiss it.
			dialogInstance[0] = dialog.show();
		}
	}

    /**
     * Subclasses return false to keep the dialog from opening.
     */
    protected boolean onEditSignature() {
    	return true;
    }

    /**
     * Does nothing by default; a subclass overrides it to receive the bitmap confirmed with OK.
     */
    protected void onSignatureChanged(Bitmap value) {
    }

	@Override
	public void setFontSize(int fontSize) {
    }

}
