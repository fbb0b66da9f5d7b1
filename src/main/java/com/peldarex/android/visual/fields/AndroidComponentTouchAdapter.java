package com.peldarex.android.visual.fields;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.peldarex.android.util.ContextObserver;

/**
 * Adapter to handle touches of Android components.
 */
public abstract class AndroidComponentTouchAdapter implements View.OnTouchListener {
	
	private MotionEvent downStart = null;
	
	/**
	 * This value is cached for performance.
	 */
	private static int touchSlop;

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch( event.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			// A copy is kept because the framework may reuse the event it passed in after
			// dispatch.
			downStart = MotionEvent.obtain(event);
			break;
			
		case MotionEvent.ACTION_UP:
	    	float deltaX = event.getX() - downStart.getX();
	    	float deltaY = event.getY() - downStart.getY();
    		// Zero means not yet read; the slop is read once from the current context and shared
    		// by all instances.
    		if( touchSlop == 0 ) {
		        ViewConfiguration conf = ViewConfiguration.get(ContextObserver.getCurrentContext()); 
		        touchSlop = conf.getScaledTouchSlop();
    		}
	    	// A tap is an up within the slop of its down on both axes, e.g. slop 8 and a move of 5
	    	// by 3.
	    	if( Math.abs(deltaX) < touchSlop &&
	    		Math.abs(deltaY) < touchSlop ) {
	    		return onTouch(v);
	    	}
	    	break;
		}
		return false;
	}
	
	/**
	 * Event listener called when a touch in a component takes place.
	 */
	public abstract boolean onTouch(View v);

}
