/*
 * Shows a signature bitmap over a bordered background. The bitmap is shrunk to the view's size
 * when it is larger in either dimension. Touching down marks the view selected and clears focus
 * from whatever view AndroidComponentFocusAdapter reports as focused. Every drawable-state change
 * is pushed into the border drawable, so the border follows pressed, focused and selected states.
 * The changed flag is only set through the protected setter, for subclasses to use.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peldarex.android.R;
import com.peldarex.android.visual.fields.AndroidComponentFocusAdapter;

public class SignatureView extends View {

	private Bitmap signature;
	private Drawable borderBackground;
	private boolean changed;
	
	public SignatureView(Context context) {
		super(context);
		init();
	}
	
	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		// The drawable is kept in a field so drawableStateChanged can pass the view's state to it.
		borderBackground = getResources().getDrawable(R.drawable.signature_field);
		setBackgroundDrawable(borderBackground);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		setDuplicateParentStateEnabled(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    
	    drawSignature(canvas);
	}

	protected void drawSignature(Canvas canvas) {
	    if (signature != null) {
		    Matrix scaleMatrix = getScaleMatrix(signature);
		    Paint paint = new Paint();
		    
		    paint.setAntiAlias(true);
		    paint.setDither(true);
		    paint.setFilterBitmap(true);
		    
		    // With no matrix, the signature is drawn at its natural size at the origin. Otherwise
		    // a view-sized ARGB bitmap is allocated on every draw and the scaled signature is
		    // drawn into it.
		    Bitmap bitmap = signature;
		    if (scaleMatrix != null) {
		    	bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_8888);
		    	Canvas bitmapCanvas = new Canvas(bitmap);
		    	bitmapCanvas.drawBitmap(signature, scaleMatrix, paint);
		    }
		    
		    canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}
	
	private Matrix getScaleMatrix(Bitmap bitmap) {
		Matrix result = null;
		
		if (bitmap != null) {
			// Scaling happens only when the bitmap is larger than the view. X and Y are scaled
			// separately, so the aspect ratio can change: a 300x100 view and a 600x100 bitmap give
			// scaleX 0.5 and scaleY 1.0.
			if (getWidth() < bitmap.getWidth() || getHeight() < bitmap.getHeight()) {
				float scaleX = (float) getWidth() / bitmap.getWidth();
				float scaleY = (float) getHeight() / bitmap.getHeight();
				
				result = new Matrix();
				result.postScale(scaleX, scaleY);
			}
		}
		
		
		return result;
	}
	
	public Bitmap getSignature() {
		return this.signature;
	}
	
	/**
	 * Does not call invalidate, so the new bitmap shows on the next redraw the caller triggers.
	 */
	public void setSignature(Bitmap signature) {
		this.signature = signature;
	}
	
	public boolean isEmpty() {
		return signature == null;
	}
	
	public boolean isChanged() {
		return changed;
	}

	protected void setChanged(boolean changed) {
		this.changed = changed;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super keeps the usual press and click handling; its result is what gets returned.
		boolean result = super.onTouchEvent(event);
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setSelected(true);
			View currentFocusedView = AndroidComponentFocusAdapter.getCurrentFocusedView();
			if (currentFocusedView != null) {
				currentFocusedView.clearFocus();
			}
		}
		
		return result;
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		if (borderBackground != null) {
			borderBackground.setState(getDrawableState());
		}
		
		invalidate();
	}
}
