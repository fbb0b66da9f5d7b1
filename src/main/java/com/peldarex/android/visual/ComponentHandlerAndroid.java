/*
 * Android implementation of the framework ComponentHandler. Components arrive as plain Objects and
 * are cast to View, TextView or ViewGroup. Framework Color, Font and Constraints are translated
 * into Android colours, typefaces and LinearLayout parameters. Some methods test the type with
 * instanceof and do nothing on a mismatch. Others cast directly and throw ClassCastException for
 * an object that is not a View.
 */
package com.peldarex.android.visual;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarex.android.util.AndroidUtil;

import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.action.visual.Size;
import fw.util.Constraints;
import fw.visual.ComponentHandler;

public class ComponentHandlerAndroid extends ComponentHandler {
	public ComponentHandlerAndroid () 
	{
	    // Writes this object into the inherited _instance field, so each newly constructed handler
	    // replaces the earlier value.
	    _instance = this;
	}

	@Override
	public void requestFocus(Object component) {
		((View)component).requestFocus();		
	}

	@Override
	public void setBackground(Object component, Color color) {
		if (component instanceof View) {
			((View)component).setBackgroundColor(AndroidUtil.getColor(color));
		}
	}

	@Override
	public boolean isEnabled(Object component) {
		return ((View)component).isEnabled();
	}

	@Override
	public boolean isVisible(Object component) {
		// isShown is true only when this view and all of its ancestors are visible and attached to
		// a window, not merely when the view's own visibility flag is set.
		return ((View)component).isShown();
	}

	@Override
	public boolean isFocusable(Object component) {
		return ((View)component).isFocusable();
	}

	@Override
	public void validate(Object component) {
		
	}

	@Override
	public void repaint(Object component) {
		if (component instanceof View) {
			((View)component).invalidate();
		}
	}

	@Override
	public Size getMinimumSize(Object component) {
		// Returns the current laid-out width and height, which are 0 before the view has been laid
		// out, rather than a measured minimum.
		int width = ((View)component).getWidth();
		int height = ((View)component).getHeight();
		return new Size(width, height);
	}

	@Override
	public void setFont(Object component, Font font) {
		Typeface face = AndroidUtil.getFont(font);
		if (face != null && component instanceof TextView) {
			((TextView)component).setTypeface(face);
		}
	}

	@Override
	public void setForeground(Object component, Color color) {
		if (component instanceof TextView) {
			((TextView)component).setTextColor(AndroidUtil.getColor(color));
		}
	}

	@Override
	public void removeFromParent(Object parent, Object child) {
		if (parent instanceof ViewGroup && child instanceof View) {
			((ViewGroup)parent).removeView((View)child);
		}
	}

	@Override
	public void addToParent(Object parent, Object child, Constraints constraints) {
		// Any layout params the child already has are replaced by ones built from the constraints.
		// A parent that is not a ViewGroup leaves the child untouched.
		if (parent instanceof ViewGroup) {
			((View)child).setLayoutParams(fromConstraints(constraints));
			((ViewGroup)parent).addView((View)child);
		}
	}
	
	@Override
	public void addToParent(Object parent, Object child, String direction) {
		if (parent instanceof ViewGroup) {			
			// "center", in any case, makes the child fill the parent's width. For any other
			// direction, including null, existing layout params are kept, and only missing ones
			// default to wrap content in both directions.
			if (direction != null && direction.equalsIgnoreCase("center")) {
				((View) child).setLayoutParams(new LinearLayout.LayoutParams(
					        LinearLayout.LayoutParams.MATCH_PARENT,
					        LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			else {
				if (((View) child).getLayoutParams() == null) {
					((View) child).setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			((ViewGroup)parent).addView((View)child);
		}
	}

	/**
	 * Hiding uses INVISIBLE, not GONE, so a hidden view still takes up its space in the layout.
	 */
	@Override
	public void setVisible(Object component, boolean visible) {
		((View)component).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setEnabled(Object component, boolean enabled) {
		((View)component).setEnabled(enabled);
	}
	
	@Override
	public void applyCurrentTheme(Object component) {
	}

	@Override
	public void applyCurrentTheme(String style, Object component) {
	}

	/**
	 * Fill values other than 1 to 3, including 0, wrap content in both directions. constraints
	 * must not be null, since fill is read directly. FILL_PARENT is the older Android name for
	 * MATCH_PARENT.
	 */
	private LinearLayout.LayoutParams fromConstraints(Constraints constraints)
	{
		LinearLayout.LayoutParams params;
		// fill: 1 = both, 2 = horizontal, 3 = vertical
		if (constraints.fill == 1) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		}
		else if (constraints.fill == 2) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		else if (constraints.fill == 3) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		}
		else
		{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		return params;
	}
}
