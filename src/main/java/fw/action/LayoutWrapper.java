/*
 * Exposes a stored layout as a two-level grid: x selects a sub-layout and y a position inside it,
 * whose visible screens and panel type are read from that sub-layout. The hasGPSPanel and
 * hasListPanel scans walk every cell through getXCellsCount, getYCellsCount and getPanelType.
 */
package fw.action;

import fw.object.structure.LayoutSO;
import fw.object.structure.SubLayoutSO;

import java.util.Vector;

public class LayoutWrapper implements ILayout {
    protected LayoutSO layoutSO;

    public LayoutWrapper(LayoutSO layoutSO) {
	this.layoutSO = layoutSO;
    }

    @Override
    public int[] getAvailableScreenIDsForPanel(int x, int y) {
	int[] screenIDs = null;

	// Returns null, not an empty array, when the sub-layout or its visible screen list is missing;
	// otherwise the Integer screen IDs are copied in order.
	SubLayoutSO subSO = layoutSO.getSubLayoutAt(x);
	if(subSO != null) {
		Vector visScreens = subSO.getVisibleScreensAt(y);
		if(visScreens != null) {
			screenIDs = new int[visScreens.size()];

			for(int i = 0; i < visScreens.size(); i++) {
				Integer screenID = (Integer)visScreens.elementAt(i);
				screenIDs[i] = screenID.intValue();
			}
		}
	}

	return screenIDs;
    }
    @Override
    public int getID() {
	return layoutSO.getId();
    }
    @Override
    public String getName() {
	return layoutSO.getName();
    }
    // 0 - data panel, 1 - list panel, 2 - GPS panel, -1 - unknown
    @Override
    public int getPanelType(int x, int y) {
	SubLayoutSO subSO = layoutSO.getSubLayoutAt(x);
	if(subSO != null) {
	    String type = subSO.getScreenTypeAt(y);
	    // String type names are mapped to IPanel constants; an unmatched type or a missing
	    // sub-layout falls through to TYPE_NONE.
	    if(SubLayoutSO.DATA_PANEL.equals(type))
		return IPanel.TYPE_DATA;
	    else if (SubLayoutSO.LIST_PANEL.equals(type))
		return IPanel.TYPE_LIST;
	    else if(SubLayoutSO.GPS_PANEL.equals(type))
		return IPanel.TYPE_GPS;
	}
	return IPanel.TYPE_NONE;
    }
    @Override
    public int getXCellsCount() {
	return layoutSO.getSubLayouts().size();
    }
    @Override
    public int getYCellsCount(int x) {
	SubLayoutSO subSO = layoutSO.getSubLayoutAt(x);
	// A missing sub-layout counts as zero cells, which lets the scans below skip it.
	return (subSO == null) ? 0 : subSO.getCount();
    }
    public SubLayoutSO getSubLayoutSO(int x) {
	return layoutSO.getSubLayoutAt(x);
    }
    @Override
    public boolean hasGPSPanel() {
	int xsize = getXCellsCount();
	for(int x = 0; x < xsize; x++) {
	    int ysize = getYCellsCount(x);
	    for(int y = 0; y < ysize; y++) {
		if(getPanelType(x, y) == IPanel.TYPE_GPS)
		    return true;
	    }
	}
	return false;
    }
    @Override
    public boolean hasListPanel() {
	int xsize = getXCellsCount();
	for(int x = 0; x < xsize; x++) {
	    int ysize = getYCellsCount(x);
	    for(int y = 0; y < ysize; y++) {
		if(getPanelType(x, y) == IPanel.TYPE_LIST)
		    return true;
	    }
	}
	return false;
    }
    @Override
    public boolean isColumnsOriented() {
	// A view type of 0 means columns; every other value is reported as not column-oriented.
	return layoutSO.getViewType() == 0;
    }
    @Override
    public boolean isDefault() {
	return layoutSO.isDefault();
    }
    public LayoutSO getLayoutSO() {
	return layoutSO;
    }
}
