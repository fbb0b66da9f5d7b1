package fw.action;

import fw.action.map.IMap;

import java.util.List;

/**
 * Selection here uses SELECTION_SINGLE and SELECTION_MULTIPLE. Do not use IListPanel's
 * SELECTION_MODE_* values, even though both interfaces declare getSelectionMode.
 */
public interface IGPSPanel extends IPanel {

	/**
	 * SINGLE is 0 and MULTIPLE is 1. IListPanel.SELECTION_MODE_SELECTED is also 1 but means
	 * something else.
	 */
	public static final int SELECTION_SINGLE    = 0;
	public static final int SELECTION_MULTIPLE  = 1;

	/**
	 * Sets current selection mode to either 'single' or 'multiple'
	 */
	public void setSelectionMode(int mode);

	/**
	 * Returns current selection mode (either 'single' or 'multiple')
	 */
	public int getSelectionMode();

	/**
	 * Sets a list of selected features (can be either a single feature or multiples)
	 */
	public void setSelectedFeatures(List list);

	/**
	 * Returns a list of selected GPS features
	 */
	public List getSelectedFeatures();

	/**
	 * Returns the first selected feature
	 */
	public IGPSFeature getFirstSelectedFeature();

	/**
	 * Returns the last selected feature
	 */
	public IGPSFeature getLastSelectedFeature();

	/**
	 * Gets a list with all the IGPSFeature objects that belongs to this IGPSPanel
	 */
	public List getFeatures();

	/**
	 * Removes all the features that have been searched
	 */
	public void clearSearchedFeatures();

	/**
	 * Refreshes the panel
	 */
	public void refresh();

	/**
	 * Sets the color for a given feature. Available colors are defined by IGPSFeature constants
	 *
	 * @param feature The feature for which the color is set
	 * @param color The feature's color
	 */
	public void setColorForFeature(IGPSFeature feature, IGPSFeature.IGPSFeatureColor color);
	
	/**
	 * Gets the map used in this panel
	 */
	public IMap getMap();
}
