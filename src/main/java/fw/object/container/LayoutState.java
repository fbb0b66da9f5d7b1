/*
 * Keeps the view state of one layout: a current flag held as a string property through
 * PropertiesContainer, and a table of SubLayoutState objects keyed by their SubLayoutSO. reset
 * clears the inherited properties and rebuilds the sub-layout table from the layout when the
 * counts differ. It then resets every sub-layout state.
 */
package fw.object.container;

import fw.object.structure.LayoutSO;
import fw.object.structure.SubLayoutSO;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class LayoutState extends PropertiesContainer {
    public static final String CURRENT_PROP = "current";

    private Hashtable subLayoutStates = new Hashtable();

    private LayoutSO layoutSO;

    public LayoutState(LayoutSO layout) {
	layoutSO = layout;
    }

    public LayoutState(LayoutSO layout, Properties initProps) {
	super(initProps);
	layoutSO = layout;
    }

    public LayoutSO getLayout() {
	return layoutSO;
    }

    /**
     * A missing property reads as false, and Boolean.valueOf treats any text other than true, in
     * any letter case, as false.
     */
    public boolean isCurrent() {
	String strCurrent = getProperty(CURRENT_PROP, String.valueOf(false));
	return Boolean.valueOf(strCurrent).booleanValue();
    }

    public void setCurrent(boolean current) {
	setProperty(CURRENT_PROP, String.valueOf(current));
    }

    public SubLayoutState getSubLayoutState(int index) {
	return getSubLayoutState(layoutSO.getSubLayoutAt(index));
    }

    public SubLayoutState getSubLayoutState(SubLayoutSO subLayout) {
	return (subLayout == null) ? null : (SubLayoutState) subLayoutStates
		.get(subLayout);
    }

    public void setSubLayoutState(SubLayoutSO subLayout, SubLayoutState info) {
	if (subLayout != null) {
	    if (info == null) {
		subLayoutStates.remove(subLayout);
	    } else {
		subLayoutStates.put(subLayout, info);
	    }
	}
    }

    /**
     * Counts the stored states, which can differ from the layout's own sub-layout count until
     * reset runs.
     */
    public int getSubLayoutsCount() {
	return subLayoutStates.size();
    }

    @Override
    public void reset() {
	super.reset();

	// The table is rebuilt only when the counts differ, so existing states survive a reset if the
	// number of sub-layouts is unchanged.
	if (layoutSO.getSubLayoutsCount() != subLayoutStates.size()) {
	    subLayoutStates.clear();
	    for (int i = 0; i < layoutSO.getSubLayoutsCount(); ++i) {
		SubLayoutSO subLayout = layoutSO.getSubLayoutAt(i);
		subLayoutStates.put(subLayout, new SubLayoutState(subLayout));
	    }
	}
	Enumeration en = subLayoutStates.elements();
	while (en.hasMoreElements()) {
	    ((SubLayoutState) en.nextElement()).reset();
	}
    }
}
