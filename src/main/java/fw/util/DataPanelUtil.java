package fw.util;

import fw.object.structure.NodeType;
import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DataPanelUtil {

	public DataPanelUtil() {
		super();
	}

	/**
	 * Gets the next data panel (ScreenSO) in the data screen collection using
	 * the ordered list of data panels from the layout.
	 * 
	 * 
	 * @param orderedLayoutAvailabeScreens
	 * @param workspaceDataScreens
	 * @param screenSO
	 * @return screenSO
	 */
	public static ScreenSO getNextScreen(List orderedLayoutAvailabeScreens, Collection workspaceDataScreens, ScreenSO screenSO) {
		int index = orderedLayoutAvailabeScreens.indexOf(screenSO);
		if (index < orderedLayoutAvailabeScreens.size() - 1) {// last element
																// ?
			if (index >= 0) {// is on first level(direct child of layout) ?
				screenSO = (ScreenSO) orderedLayoutAvailabeScreens.get(index + 1);// get next sibling
			} else {
				// not on first level
				TreeNodeSO parent = screenSO.getParent();
				if (parent instanceof ScreenSO) {
					List ssList = ((ScreenSO) parent).getChildren(NodeType.TYPE_SCREEN);
					Iterator it = workspaceDataScreens.iterator();
					while (it.hasNext()) {// loop through data screens
						Object screenOB = it.next();
						if (ssList.contains(screenOB)) {//remove common data sets
							ssList.remove(screenOB);
						}
					}
					screenSO = getNextScreen(ssList, workspaceDataScreens,
							screenSO);
				} else {
					screenSO = null;
				}
			}
		}
		return screenSO;
	}

	/**
	 * Gets the previous data panel (ScreenSO) in the data screen collection
	 * using the ordered list of data panels from the layout.
	 * 
	 * 
	 * @param orderedLayoutAvailableScreens
	 * @param workspaceDataScreens
	 * @param screenSO
	 * @return screenSO
	 */
	public static ScreenSO getPreviousScreen(List orderedLayoutAvailableScreens, Collection workspaceDataScreens, ScreenSO screenSO) {
		int index = orderedLayoutAvailableScreens.indexOf(screenSO);
		if (index != 0) {// first element ?
			if (index >= 1) {// is on first level(direct child of layout) ?
				screenSO = (ScreenSO) orderedLayoutAvailableScreens.get(index - 1);// get previous sibling
			} else {
				// not on first level
				TreeNodeSO parent = screenSO.getParent();
				if (parent instanceof ScreenSO) {
					ScreenSO parentSS = (ScreenSO) parent;
					List ssList = parentSS.getChildren(NodeType.TYPE_SCREEN);
					Iterator it = workspaceDataScreens.iterator();
					while (it.hasNext()) {//loop through data screens
						Object screenOB = it.next();
						if (ssList.contains(screenOB)) {//remove common data sets
							ssList.remove(screenOB);
						}
					}
					screenSO = getPreviousScreen(ssList,
							workspaceDataScreens, screenSO);// recurse into the parent's children
				} else {
					screenSO = null;
				}
			}
		}
		return screenSO;
	}

	/**
	 * Returns true if a next button should be enabled for this workspace.
	 * 
	 * @param orderedLayoutAvilabeScreens
	 * @param workspaceDataScreens
	 * @param screenSO
	 * @return boolean
	 */
	public static boolean isNextBtnEnabled(List orderedLayoutAvilabeScreens, Collection workspaceDataScreens, ScreenSO screenSO) {
		boolean value = false;
		if (orderedLayoutAvilabeScreens.size() > 1) {// more than one data panel
														// ?
			int index = orderedLayoutAvilabeScreens.indexOf(screenSO);
			if (index < orderedLayoutAvilabeScreens.size() - 1) {// last element
																	// ?
				if (index >= 0) {// is on first level(direct child of layout) ?
					value = true;
				} else {
					// not on first level
					TreeNodeSO parent = screenSO.getParent();
					if (parent instanceof ScreenSO) {
						ScreenSO parentSS = (ScreenSO) parent;
						List ssList = parentSS.getChildren(NodeType.TYPE_SCREEN);
						Iterator it = workspaceDataScreens.iterator();
						while (it.hasNext()) {//loop through data screens
							Object screenOB = it.next();
							if (ssList.contains(screenOB)) {//remove common data
																// panels
								ssList.remove(screenOB);
							}
						}
						value = isNextBtnEnabled(ssList,
								workspaceDataScreens, screenSO);
					} else {
						value = true;
					}
				}
			}
		}
		return value;
	}

	/**
	 * Returns true if previous button should be enabled for given screen.
	 * 
	 * @param orderedLayoutAvilabeScreens
	 * @param workspaceDataScreens
	 * @param screenSO
	 * @return boolean
	 */
	public static boolean isPreviousBtnEnabled(List orderedLayoutAvilabeScreens, Collection workspaceDataScreens, ScreenSO screenSO) {
		boolean value = false;
		if (orderedLayoutAvilabeScreens.size() > 1) {		
			int index = orderedLayoutAvilabeScreens.indexOf(screenSO);
			if (index != 0) {// first element ?
				if (index >= 1) {
					value = true;  
				} else {
					// not on first level
					TreeNodeSO parent = screenSO.getParent();
					if (parent instanceof ScreenSO) {
						ScreenSO parentSS = (ScreenSO) parent;
						List ssList = parentSS.getChildren(NodeType.TYPE_SCREEN);
						Iterator it = workspaceDataScreens.iterator();
						while (it.hasNext()) {//loop through data screens
							Object screenOB = it.next();
							if (ssList.contains(screenOB)) {//remove common data sets
								ssList.remove(screenOB);
							}
						}
						value = isPreviousBtnEnabled(ssList,
								workspaceDataScreens, screenSO);
					}  else {
						value = true;
					}
				}
			}
		}
		return value;
	}

}
