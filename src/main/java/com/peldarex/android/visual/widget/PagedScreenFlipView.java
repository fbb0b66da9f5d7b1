/*
 * Shows a controller's screens one at a time in a ViewFlipper, building each child lazily from a
 * PagedScreenAdapter the first time it is displayed. Horizontal swipes become next or previous
 * flips. Touches are intercepted once the finger travels beyond a quarter of the width, and on
 * release either the distance or the fling velocity picks the direction. Every flip goes through
 * setDisplayedChild, which asks the listener for consent, pads missing slots with placeholders,
 * swaps in the adapter's view, moves the indicator and then notifies the listener. A counter keeps
 * a new flip from starting while one is in progress.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.peldarex.android.R;

import fw.object.structure.ScreenSO;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewFlipper that shows the screens supplied by a PagedScreenAdapter, flips
 * between them on swipe gestures and reports page changes through callbacks.
 * 
 */
public class PagedScreenFlipView extends ViewFlipper {
	/**
	 * Receives the new index after each completed flip and reads its titles from this view's
	 * adapter.
	 */
	private PagedScreenIndicator mIndicator;

	private PagedScreenAdapter mAdapter;
	private OnViewFlipChangeListener viewListener;

	/**
	 * Obtained on the first touch event and recycled again on up or cancel.
	 */
	private VelocityTracker mVelocityTracker;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	/**
	 * Velocities are computed in pixels per second.
	 */
	private static final int VELOCITY_UNITS = 1000;
	private static final int MINIMUM_PAGE_CHANGE_VELOCITY = 500;
	/**
	 * Set to a quarter of the width in onSizeChanged. It stays zero until the first size change,
	 * so before that any horizontal movement counts as a drag.
	 */
	private int mPageSlop;

	private boolean mIsDragged;
	private int mStartMotionX;

	/**
	 * Nesting depth of setDisplayedChild. While it is above zero, further flips, including ones
	 * from listener or adapter callbacks, are ignored.
	 */
	private int mOperationCounter = 0;


	private Animation mSlideInRight;
	private Animation mSlideInLeft ;
	private Animation mSlideOutRight;
	private Animation mSlideOutLeft;

	/**
	 * Last view the adapter returned for each child index, passed back as convertView so the
	 * adapter can keep a view whose id matches the screen.
	 */
	private Map<Integer, View> recycledViews;

	public PagedScreenFlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// The density turns the 500 dp per second threshold into pixels, rounded to nearest; at
		// density 1.5 it becomes (int)(750 + 0.5) = 750 px/s.
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Sets the minimum velocity
		mMinimumVelocity = (int) (MINIMUM_PAGE_CHANGE_VELOCITY * metrics.density + 0.5f);
		// Sets the maximum velocity
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

		mSlideInRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
		mSlideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
		mSlideOutRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
		mSlideOutLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
		// Sets the ViewFlipper's interval for automatic flipping to 100 ms.
		this.setFlipInterval(100);
		recycledViews = new HashMap<Integer, View>();

	}

	public void setIndicator(PagedScreenIndicator indicator) {
		this.mIndicator = indicator;
		if (mIndicator != null) {
			// The title provider reads this flipper's current adapter at draw time, so it follows
			// later setAdapter calls.
			mIndicator.setTitleProvider(new PagedScreenTitleProvider());
		}
	}

	public void setAdapter(PagedScreenAdapter adapter) {
		this.mAdapter = adapter;
		// Existing children and remembered views belong to the old adapter, so both are dropped.
		// The next setDisplayedChild rebuilds from the new adapter.
		this.removeAllViews();
		recycledViews.clear();

	}

	/*
	 * We need this method to catch swipe gestures before they are
	 * delivered to the children views in the flipper.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/*
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onTouchEvent will be called and we handle the
		 * swipe there.
		 */

		/*
		 * Shortcut the most recurring case: the user is in the dragging state
		 * and he is moving his finger. We want to intercept this motion.
		 */
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && mIsDragged) {
			return true;
		}

		switch (action) {

		case MotionEvent.ACTION_MOVE: {
			final int xDiff = Math.abs((int) ev.getX() - mStartMotionX);
			// Dragging starts only after horizontal travel beyond the page slop; once it is set,
			// later moves return early above.
			mIsDragged = xDiff > mPageSlop;
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			/*
			 * Remember where the motion event started
			 */
			mStartMotionX = (int) ev.getX();

			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag.
			mIsDragged = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the child.
		return mIsDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int direction = 0;
			// A positive deltaX means the finger moved left, which shows the next screen. On a
			// 1000 px view, a start at 400 and an end at 100 gives deltaX 300, above the 250 px
			// slop, so direction is 1.
			int deltaX = mStartMotionX - (int) event.getX();
			if (Math.abs(deltaX) > mPageSlop) {
				if (deltaX > 0) {
					direction = 1;
				} else {
					direction = -1;
				}
			} else {
				// Short drags still flip when fast enough: a positive x velocity, a rightward
				// fling, shows the previous screen.
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(VELOCITY_UNITS, mMaximumVelocity);
				int initialVelocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(initialVelocity) > mMinimumVelocity) {
					if (initialVelocity > 0) {
						direction = -1;
					} else {
						direction = 1;
					}
				}
			}

			if (direction > 0) {
				this.onShowNext();
			} else if (direction < 0) {
				this.onShowPrevious();
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mIsDragged = false;
			break;
		}
		default:
			break;
		}

		// Consumes every event so the whole gesture stays with this view.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, an 800 px wide view gets a 200 px slop.
		mPageSlop = (int) (w * 0.25);
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		// Out-of-range indexes and calls made during another flip return here without touching the
		// counter.
		if (isOperationInProgress() || whichChild >= mAdapter.getCount() || whichChild < 0) {
			return;
		}
		try {
			startOperation();
			// A veto returns before any child changes, and the finally block still decrements the
			// counter.
			if (!onViewFlipBefore(whichChild)) {
				return;
			}
			// Child indexes must match adapter positions, so empty slots before the target get
			// placeholders. With 1 child and target 3, placeholders go to 1 and 2 and the screen
			// view goes to 3.
			if (this.getChildCount() < whichChild) {
				for (int i = this.getChildCount(); i < whichChild; i++) {
					View mockView = new DummyView(this.getContext());
					this.addView(mockView, i);
				}
			}

			View recycledView = recycledViews.get(whichChild);

			View screenView = mAdapter.getView(whichChild, recycledView, this);

			if (screenView != null) {
				// A view can have only one parent, so a view still attached elsewhere is detached
				// first.
				if (screenView.getParent() != null && screenView.getParent() != this) {
					((ViewGroup) screenView.getParent()).removeView(screenView);
				}
				if (screenView.getParent() == null) {
					// Whatever occupies the target slot (a placeholder or an older view) is replaced.
					// A view already a child of this flipper stays where it is.
					if (this.getChildCount() > whichChild) {
						this.removeViewAt(whichChild);
					}
					this.addView(screenView, whichChild);
				}

				// The in and out animations set by onShowNext or onShowPrevious apply to this
				// switch.
				super.setDisplayedChild(whichChild);

				mIndicator.setPosition(whichChild);
				// Remembers this view so a later visit to the same index can pass it back as
				// convertView.
				recycledViews.put(whichChild, screenView);
				onViewFlipAfter(whichChild);
			}
		} finally {
			endOperation();
		}
	}

	/**
	 * Full-size empty placeholder that keeps child indexes aligned with adapter positions until
	 * the real screen view is built.
	 */
	class DummyView extends View {
		public DummyView(Context context) {
			super(context);
			this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	public void setOnViewFlipListener(OnViewFlipChangeListener listener) {
		this.viewListener = listener;
	}

	private void onShowNext() {
		int count = mAdapter.getCount();
		// On the last screen a forward swipe does nothing.
		if (this.getDisplayedChild() < count - 1) {
			// The new screen enters from the right while the old one leaves to the left.
			this.setInAnimation(mSlideInRight);
			this.setOutAnimation(mSlideOutLeft);
			this.setDisplayedChild(this.getDisplayedChild() + 1);
		}
	}

	private void onShowPrevious() {
		if (this.getDisplayedChild() > 0) {
			this.setInAnimation(mSlideInLeft);
			this.setOutAnimation(mSlideOutRight);
			this.setDisplayedChild(this.getDisplayedChild() - 1);
		}
	}

	/**
	 * Without a listener every flip is allowed.
	 */
	private boolean onViewFlipBefore(int newScreenIndex) {
		if (viewListener != null) {
			return viewListener.onViewFlipBefore(newScreenIndex);
		}
		return true;
	}

	/**
	 * setDisplayedChild ignores the listener's return value here.
	 */
	private boolean onViewFlipAfter(int newScreenIndex) {
		if (viewListener != null) {
			return viewListener.onViewFlipAfter(newScreenIndex);
		}
		return true;
	}

	/**
	 * Returning false from onViewFlipBefore cancels the flip. onViewFlipAfter runs once the child
	 * is shown and the indicator has moved.
	 */
	public interface OnViewFlipChangeListener {
		boolean onViewFlipBefore(int newScreenIndex);
		boolean onViewFlipAfter(int newScreenIndex);
	}

	/**
	 * setDisplayedChild pairs startOperation and endOperation around its work by using finally.
	 */
	public boolean isOperationInProgress(){
		return this.mOperationCounter > 0;
	}

	public void startOperation() {
		mOperationCounter++;
	}
	public void endOperation() {
		mOperationCounter--;
	}

	// //////////////////////////////////////////////////////////////////////////
	// INNER CLASS
	// //////////////////////////////////////////////////////////////////////////

	class PagedScreenTitleProvider implements PagedScreenIndicator.PagedScreenIndicatorTitleProvider {
		public int getCount() {
			return mAdapter.getCount();
		}

		public String getTitle(int position) {
			ScreenSO sb = (ScreenSO) mAdapter.getItem(position);
			// A missing item gives an empty title.
			return sb != null ? sb.getNodeName() : "";
		}
	}
}
