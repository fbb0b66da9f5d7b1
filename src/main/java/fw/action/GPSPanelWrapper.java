package fw.action;

import fw.action.map.IMap;
import fw.controller.GPSPanelController;
import fw.object.structure.GPSFeatureSO;
import fw.visual.gps.GPSPanel;
import fw.visual.util.MultiSplitPanelComponentAdjuster;

import java.util.ArrayList;
import java.util.List;

/**
 * Class is a wraper for GPSPanelController object and provides interaction with
 * user defined IGPSPanel object.
 */
public class GPSPanelWrapper implements IGPSPanel {

  /**
   * The gps pane controller
   */
  protected GPSPanelController gpsPanelController;

  /**
   * The gps panel type
   */
  protected GPSPanel           gpsPanel;

  /**
   * Constructor.
   * 
   * @param gpsPanelController
   *          The gps panel controller.
   * @param gpsPanel
   *          The gpsPanel.
   */
  public GPSPanelWrapper(GPSPanelController gpsPanelController, GPSPanel gpsPanel) {
    // getMap, setHeight and setWidth accept a null gpsPanel. The editable and locked methods need
    // it to be set.
    this.gpsPanelController = gpsPanelController;
    this.gpsPanel = gpsPanel;
  }

  /**
   * @see fw.action.IGPSPanel#clearSearchedFeatures()
   */
  public void clearSearchedFeatures() {
    this.gpsPanelController.clearSearch();
  }

  /**
   * Returns map object used by GPSPanel, or null if there is none.
   * 
   * @see fw.action.IGPSPanel#getMap()
   */
  public IMap getMap() {
    // Returns null when there is no panel or no main panel.
    return gpsPanel != null && gpsPanel.getMainPanel() != null ? gpsPanel.getMainPanel()
      .getMapComponent() : null;
  }

  /**
   * Gets the list of all the features in the GPS unit. Each item in the list
   * will be an instance of IGPSFeature.
   * 
   * @return List of all IGPSFeature objects.
   */
  public List getFeatures() {
    List features = new ArrayList();
    GPSFeatureWrapper featureWrapper;
    List controllerFeatures = this.gpsPanelController.getFeatures();

    // A null controller list gives an empty list.
    for (int i = 0; controllerFeatures != null && i < controllerFeatures.size(); i++) {
      // A new wrapper is made for each SO on every call, so wrappers are not identical between
      // calls. Edits through a wrapper act on the controller's SO.
      featureWrapper = new GPSFeatureWrapper((GPSFeatureSO) controllerFeatures.get(i));
      features.add(featureWrapper);
    }

    return features;
  }

  /**
   * Gets the first selected feature.
   * 
   * @return The first selected feature or null.
   */
  public IGPSFeature getFirstSelectedFeature() {
    GPSFeatureSO firstSelectedFeature = this.gpsPanelController.getFirstSelectedFeature();
    // Each call returns a new wrapper around the controller's SO.
    return firstSelectedFeature != null ? new GPSFeatureWrapper(firstSelectedFeature) : null;
  }

  /**
   * Gets the last selected feature.
   * 
   * @return The last selected feature or null.
   */
  public IGPSFeature getLastSelectedFeature() {
    GPSFeatureSO lastSelectedFeature = this.gpsPanelController.getLastSelectedFeature();
    // Each call returns a new wrapper around the controller's SO.
    return lastSelectedFeature != null ? new GPSFeatureWrapper(lastSelectedFeature) : null;
  }

  /**
   * Gets a list of selected features. Will return an empty list if there are no
   * selected features. Please use <code>getFirstSelectedFeature()</code> if
   * only one selected feature is expected.
   * 
   * @return List of selected features.
   */
  public List getSelectedFeatures() {
    List selectedFeatures = new ArrayList();
    GPSFeatureWrapper featureWrapper;
    List controllerSelectedFeatures = this.gpsPanelController.getSelectedFeatures();

    // A null controller list gives an empty list.
    for (int i = 0; controllerSelectedFeatures != null && i < controllerSelectedFeatures.size(); i++) {
      featureWrapper = new GPSFeatureWrapper(
        (GPSFeatureSO) controllerSelectedFeatures.get(i));
      selectedFeatures.add(featureWrapper);
    }

    return selectedFeatures;
  }

  /**
   * Get the selection mode.
   * 
   * @return the selection mode of the GPS panel controller.
   */
  public int getSelectionMode() {
    return this.gpsPanelController.getSelectionMode();
  }

  /**
   * The panel reports no scrolling. The scroll setters ignore their value and return 0.
   */
  public int getHorizontalScrollValue() {
    return 0;
  }

  /**
   * Returns a type of vizual object represented by a wrapper.
   * 
   * @return Wrapper type
   */
  public int getType() {
    // Always reports type 2.
    return TYPE_GPS;
  }

  public int getVerticalScrollValue() {
    return 0;
  }

  /**
   * Indicates if the user is allowed to edit contents of the vizual object. If
   * an object is not editable,it may be used to display values only.
   * 
   * @return true if the field permits user to edit the value of the object
   */
  public boolean isEditable() {
    return this.gpsPanel.isEditable();
  }

  /**
   * Indicates if an object is locked. Locked object is a non-editable object for
   * which a temporary editable state is forced.
   * 
   * @return true if the object is locked
   */
  public boolean isLocked() {
    return this.gpsPanel.isLocked();
  }

  /**
   * Refreshes the GPS panel through the GPS panel cotroller.
   */
  public void refresh() {
    this.gpsPanelController.refresh();
  }

  /**
   * Sets the editing state of the vizual onject. If a field is not editable,
   * then user is not allowed to change it using the graphical user interface
   * (all changes must be made from the user code/event rules)
   * 
   * @param state
   *          true for making the field editable
   */
  public void setEditable(boolean state) {
    this.gpsPanel.setEditable(state);
  }

  public int setHorizontalScrollValue(int scrollValue) {
    return 0;
  }

  /**
   * Forces temporary editing state a non-editable vizual object.
   * 
   * @param state
   *          true to force editing state. The value should be set to false if
   *          editable property is true
   */
  public void setLocked(boolean state) {
    this.gpsPanel.setLocked(state);
  }

  /**
   * Sets the list of selected features.
   * 
   * @param selectedFeatures
   */
  public void setSelectedFeatures(List selectedFeatures) {
    this.gpsPanelController.setSelectedFeatures(selectedFeatures);
  }

  /**
   * Set the selection mode.
   * 
   * @param selectionMode
   *          the selection mode to pass to the GPS panel controller.
   */
  public void setSelectionMode(int selectionMode) {
    this.gpsPanelController.setSelectionMode(selectionMode);
  }

  public int setVerticalScrollValue(int scrollValue) {
    return 0;
  }

  public void setColorForFeature(IGPSFeature feature, IGPSFeature.IGPSFeatureColor color) {
    if (feature != null) {
      // A non-null feature must be a GPSFeatureWrapper, or the cast throws ClassCastException. A
      // null feature is ignored.
      this.gpsPanelController.setGPSFeatureColor(((GPSFeatureWrapper) feature).getFeatureSO(),
        color);
    }
  }

  /**
   * @see fw.action.IGPSPanel#setHeight(double)
   */
  public void setHeight(double height) {
    // Without a panel the call does nothing.
    if(this.gpsPanel != null) {
      MultiSplitPanelComponentAdjuster.adjustHeight(this.gpsPanel.getComponent(), height);
    }
  }

  /**
   * @see fw.action.IGPSPanel#setWidth(double)
   */
  public void setWidth(double width) {
    if (this.gpsPanel != null) {
      MultiSplitPanelComponentAdjuster.adjustWidth(this.gpsPanel.getComponent(), width);
    }

  }
}
