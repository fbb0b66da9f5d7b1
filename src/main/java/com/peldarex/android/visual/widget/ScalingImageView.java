package com.peldarex.android.visual.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.metalev.multitouch.controller.MultiTouchController;
import org.metalev.multitouch.controller.MultiTouchController.MultiTouchObjectCanvas;
import org.metalev.multitouch.controller.MultiTouchController.PointInfo;
import org.metalev.multitouch.controller.MultiTouchController.PositionAndScale;

/**
 * A {@link android.widget.ImageView} whose image can be scaled and dragged,
 * with the help of {@link org.metalev.multitouch.controller.MultiTouchController}.
 *
 */
public class ScalingImageView extends ImageView 
								implements MultiTouchObjectCanvas<ScalingImageView> {

	/* Information about positioning and scaling for the dragged/scaled image. */
	private float mPosX;
	private float mPosY;
	private float mScaleFactor = 1.0f;
	private Rect mDrawableBoundary = new Rect();

	/* Use MultiTouchController to handle dragging and scaling.
	 * Only one object (this view) is handled here. */
	private MultiTouchController<ScalingImageView> mTouchController;


	public ScalingImageView(Context context) {
		super(context);
		
		this.mTouchController = new MultiTouchController<ScalingImageView>(this);
	}

	/**
	 * Passes touch events to the MultiTouchController.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// without a Drawable there is nothing to drag or scale, so the event is ignored
		if (getDrawable() == null) {
			return false;
		}
		
		return mTouchController.onTouchEvent(ev);
	}


	@Override
	public void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			canvas.save();
			
			// (0,0) doubles as "not yet placed". resetScaling() sets it so the next draw
			// re-centres, and a drag that ends exactly at the origin is also re-centred.
			if (mPosX == 0 && mPosY == 0) {
				/**
				 * This code block initially centers the image smaller than the view.
				 */
				Rect dBounds = drawable.getBounds();
				int dwidth = dBounds.width();
				int dheight = dBounds.height();
				int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
				int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
				
				// Rounds half the spare space. Example: view 400 and drawable 300 give (100 * 0.5
				// + 0.5) = 50.5, which becomes 50. A drawable wider than the view gives a negative
				// offset, and the cast truncates that toward zero.
				mPosX = (int) ((vwidth - dwidth) * 0.5f + 0.5f);
				mPosY = (int) ((vheight - dheight) * 0.5f + 0.5f);
			}

			// The image is translated first and then scaled, so scaling grows it from its top-left
			// at (mPosX, mPosY), not from the view origin.
			canvas.translate(mPosX, mPosY);
			canvas.scale(mScaleFactor, mScaleFactor);

			drawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Reset comes first so the new drawable is drawn at scale 1 and re-centred.
		resetScaling();
		super.setImageDrawable(drawable);
	}

	public void setZoom(float scale) {
		this.mScaleFactor = scale;
		invalidate();
	}

	public float getZoom() {
		return this.mScaleFactor;
	}

	/**
	 * Resets any previous scaling on the image.
	 */
	private void resetScaling() {
		this.mScaleFactor = 1.0f;
		this.mPosX = 0;
		this.mPosY = 0;
	}
	
	/**
	 * @return the rect (top left and bottom right), in image view coordinates,
	 *         of the currently shown drawable. Drawable coord system starts at (0,0).
	 */
	private Rect getDrawableBoundary() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// Negative offsets are clamped to 0, so the hit area starts no further left or up than
			// the view edge. The size is the unscaled intrinsic size, and mScaleFactor is not
			// applied.
			int x = Math.max(0, (int) this.mPosX);
			int y = Math.max(0, (int) this.mPosY);
			mDrawableBoundary.set(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
		} else {
			mDrawableBoundary.set(0, 0, 0, 0);
		}
		// The same Rect instance is returned on every call, so callers must not keep it.
		return mDrawableBoundary;
	}

	
	/* --------------- MultiTouchObjectCanvas implementation --------------- */
	
	public ScalingImageView getDraggableObjectAtPoint(PointInfo touchPoint) {
		// is there an image set?
	    if (getDrawable() == null) {
	        return null;
	    } else {
	        Rect drawableBoundary = getDrawableBoundary();
	        // return self if touching drawable, null otherwise
	        if (drawableBoundary.contains((int) touchPoint.getX(), (int) touchPoint.getY())) {
	        	// keep the parent from intercepting the following touch events
				getParent().requestDisallowInterceptTouchEvent(true);
				
	            return this;
	        } else {
	        	return null;
	        }
	    }
	}

	public void getPositionAndScale(ScalingImageView obj, PositionAndScale objPosAndScaleOut) {
		// Only a uniform scale is reported. The separate X/Y scale and rotation flags are false,
		// so the controller leaves them alone.
		objPosAndScaleOut.set(this.mPosX, this.mPosY, true, this.mScaleFactor, false, 0.0f, 0.0f, false, 0.0f);
	}

	public boolean setPositionAndScale(ScalingImageView obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint) {
		// Values are taken as given, with no limits on scale or offset.
		this.mScaleFactor = (newObjPosAndScale.getScale());
		this.mPosX = (newObjPosAndScale.getXOff());
		this.mPosY = (newObjPosAndScale.getYOff());
		invalidate();
		return true;
	}

	public void selectObject(ScalingImageView obj, PointInfo touchPoint) {
	}

}
