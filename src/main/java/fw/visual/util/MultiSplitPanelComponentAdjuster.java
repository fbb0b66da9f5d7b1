package fw.visual.util;

import fw.visual.IViewComponent;

/**
 * Abstract class to adjust the size of a component in a horizontal or vertical split panel based on a percentage value.
 */
public abstract class MultiSplitPanelComponentAdjuster {
	
	/**
	 * Orientation codes for the abstract hooks: horizontal adjusts width, vertical adjusts height.
	 */
	protected static final int HORIZONTAL_SPLIT = 0;
	protected static final int VERTICAL_SPLIT = 1; 

	private static MultiSplitPanelComponentAdjuster instance;

	public static void adjustWidth(IViewComponent component, double percentage) {
		if(instance!=null) {
			// The bounds are exclusive, so 0.0 and 1.0 throw. With no instance installed, the
			// value is not checked.
			if(percentage>0.0 && percentage<1.0)
				instance.adjustComponentWidth(component, percentage);
			else	
				throw new RuntimeException("Percentage adjustment value must be > 0.0 and < 1.0");
		}
	}

	public static void adjustHeight(IViewComponent component, double percentage) {
		if(instance!=null) {
			if(percentage>0.0 && percentage<1.0)
				instance.adjustComponentHeight(component, percentage);
			else	
				throw new RuntimeException("Percentage adjustment value must be > 0.0 and < 1.0");
		}
	}
	
	protected MultiSplitPanelComponentAdjuster() {}
	
	public void adjustComponentWidth(IViewComponent component, double percentage) {
		adjustComponent(component, percentage, HORIZONTAL_SPLIT);
	}

	public void adjustComponentHeight(IViewComponent component, double percentage) {
		adjustComponent(component, percentage, VERTICAL_SPLIT);
	}
	
	private void adjustComponent(IViewComponent component, double percentage, int orientation) {
		// If there is no split pane in this orientation, the call does nothing.
		Object splitPane = findSplitPane(component, orientation);
		if(splitPane!=null) {
			double adjustmentValue = percentage;
			// The split value is relative to the left/top component. If this
			// is not the left/top component then we flip the split value.
			if(!isFirstChild(component, orientation))
				adjustmentValue = 1.0-adjustmentValue;
			// For example, a right/bottom child asked for 0.3 sets the split to 0.7.
			setSplitValue(splitPane, adjustmentValue);
		}	
		
	}

	/**
	 * The static adjustWidth and adjustHeight use whichever implementation was installed last.
	 */
	protected void setInstance(MultiSplitPanelComponentAdjuster instanceImpl) {
		instance = instanceImpl;
	}

	// Returns the split pane holding component in the given orientation, or null if none.
	protected abstract Object findSplitPane(IViewComponent component, int orientation);

	// Should return true if component is the first component in its
	// split pane container -- left/top side.
	protected abstract boolean isFirstChild(IViewComponent component, int orientation);

	// Value relative to the left/top component.
	protected abstract void setSplitValue(Object splitPane, double value);

}
