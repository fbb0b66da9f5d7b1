/*
 * Android lookup of the SplitPaneLayout that controls a framework component, used by the
 * framework's split-panel adjuster. Both lookups walk up the view parents from the component's
 * view to the first SplitPaneLayout whose orientation matches the requested split.
 * HORIZONTAL_SPLIT maps to horizontal and any other value to vertical. setSplitValue then moves
 * that pane's splitter.
 */
package com.peldarex.android.visual.util;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.peldarex.android.visual.widget.SplitPaneLayout;

import fw.visual.IViewComponent;

public class MultiSplitPanelComponentAdjuster extends
	fw.visual.util.MultiSplitPanelComponentAdjuster {

	public MultiSplitPanelComponentAdjuster() {
		setInstance(this);
	}

	protected Object findSplitPane(IViewComponent component, int alignment) {
		Object parent = null;
		int align = LinearLayout.VERTICAL;
		if (component != null) {
			if (alignment == HORIZONTAL_SPLIT) {
				align = LinearLayout.HORIZONTAL;
			}
			
			
			View visualComponent = (View) component.getComponent();
			if (visualComponent != null) {
				ViewParent p = visualComponent.getParent();
				// The loop stops at the first match, because parent becomes non-null, or at the
				// top of the tree; null is returned when no matching pane exists.
				while (p!=null && parent == null) {
					if (p instanceof SplitPaneLayout && ((SplitPaneLayout) p).getOrientation() == align) {
						parent = p;
						continue;
					}
					p = p.getParent();
				}
			}
		}
		return parent;
	}

	protected boolean isFirstChild(IViewComponent component, int alignment) {
		boolean result = false;
		int align = LinearLayout.VERTICAL;
		if (component != null) {
			if (alignment == HORIZONTAL_SPLIT) {
				align = LinearLayout.HORIZONTAL;
			}

			View visualComponent = (View) component.getComponent();
			if (visualComponent != null) {
				ViewParent p = visualComponent.getParent();
				result = isLeftComponent(visualComponent, p, align);
			}
		}
		return result;
	}

	/**
	 * Climbs one level per call, carrying the view that is the direct child of p, so at the
	 * matching pane it checks whether the branch holding the component is the pane's first child.
	 */
	private boolean isLeftComponent(View child, ViewParent p, int align) {
		if (child != null && p != null) {
			if (p instanceof SplitPaneLayout && ((SplitPaneLayout) p).getOrientation() == align) {
					return ((SplitPaneLayout) p).getChildAt(0)==child;
			} else {
				return isLeftComponent((View)p, p.getParent(), align);
			}
		}
		return false;
	}

	protected void setSplitValue(Object splitPane, double d) {
		if (splitPane instanceof SplitPaneLayout) {
			// The fraction becomes a rounded percentage: 0.25 gives 25 and 0.333 gives 33.
			final int percentajeTable = (int)Math.round(d * 100);
			
			final SplitPaneLayout splitPaneL = (SplitPaneLayout)splitPane;
			splitPaneL.setSplitterPosition(percentajeTable);
			// Layout and redraw are posted so they run on the UI thread after the splitter
			// position has been set.
			Runnable r = new Runnable() {
				
				@Override
				public void run() {
					splitPaneL.requestLayout();
					splitPaneL.invalidate();
				}
			};
			
			
			splitPaneL.post(r);
			
		}
	}

}
