/*
 * Builds the view grid of a layout, caches it per layout ID, and tracks the controllers of the
 * active layout: data panel, list panel, file panel, GPS panel and message list. A layout switch
 * is expected to run closeWorkspace, which stores the active controllers under the old layout ID,
 * and then layoutChanged, which restores or creates them for the new ID. disposeWorkspace detaches
 * and drops all of them. Record changes, field value changes, data change events and GPS events
 * fan out from here to the active controllers, while validation, form updates and open or close
 * hooks are delegated to the data panel controllers in list order. Subclasses supply the concrete
 * panels, popups, owner lookup, deferred execution and controller creation through the abstract
 * methods.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.action.ApplicationWrapper;
import fw.action.Framework;
import fw.action.IDataPanel;
import fw.action.IFramework;
import fw.action.msg.IMessageListPanel;
import fw.action.visual.Size;
import fw.controller.msg.IMessageList;
import fw.controller.msg.MessageControllerCommon;
import fw.controller.msg.MessageListPanelControllerCommon;
import fw.gps.GPSManager;
import fw.hotkey.HotKeyManager;
import fw.object.attribute.DateTimeAttribute;
import fw.object.attribute.DateTimeOffset;
import fw.object.attribute.GenericAttribute;
import fw.object.container.LayoutState;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.SubLayoutState;
import fw.object.container.UserData;
import fw.object.container.ViewState;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.GlobalSettingsSO;
import fw.object.structure.LayoutSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.object.structure.SubLayoutSO;
import fw.util.ApplicationConstants;
import fw.util.ExceptionHandler;
import fw.util.LockObject;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.StatsUtil;
import fw.visual.DataPanel_Generic;
import fw.visual.DataPanel_Logic;
import fw.visual.Field_Logic;
import fw.visual.IField;
import fw.visual.IMultiSplitPanel;
import fw.visual.IScreenView;
import fw.visual.ListPanel_Logic;
import fw.visual.WorkspaceStructureContainer;
import fw.visual.Workspace_Logic;
import fw.visual.file.FilePanel_Logic;
import fw.visual.gps.GPSImage;
import fw.visual.gps.GPSPanel;
import fw.visual.gps.IGPSPanelMain;
import fw.visual.gps.MapPanelPrefs;
import fw.visual.msg.MessageListPanelLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The active layout's controllers live in dataPanelControllers, listPanelController,
 * filePanelController and currentGPSControllers. The per-layout maps hold these same objects keyed
 * by Integer layout ID, so a controller changed while its layout is active is the one restored
 * later.
 */
public abstract class WorkspaceControllerCommon implements IWorkspaceController {
  /** Workspaces cache map, containing mapping from layout IDs to workspace structures. */
  protected HashMap workspaceCache = new HashMap();

  /** List of dp controller objects.*/
  protected List dataPanelControllers = new ArrayList();
  /** Map from layout ID to dp controllers list. */
  protected HashMap dataPanelControllersMap = new HashMap();
  /** Cached list panel controllers. */
  protected HashMap listPanelControllerMap = new HashMap();

  /** List of popup data panels. */
  protected List popUpDataPanels = new ArrayList();
  /**
   * Maps an Integer layout ID to that layout's HashMap of GPS controllers. While the layout is
   * active, currentGPSControllers refers to that same map object.
   */
  protected HashMap gpsPanelControllerMap = new HashMap();
  protected FilePanelController_Common filePanelController;
  /**
   * Null when the active layout has no cached list panel controller.
   */
  protected ListPanelController_Common listPanelController;
  // ToDo: There can be more than one GPS panel visible at same time in workspace. and more importantly -- more than one panel with GPS features loaded !!!. How can fix this in design ?.
    protected HashMap currentGPSControllers;
    /**
     * Created lazily by getMessageListPanelController(true) and shared by newMessageListPanel;
     * disposeWorkspace detaches it and sets it to null.
     */
    private MessageListPanelControllerCommon messagePanelController;
    /**
     * Data panel controllers keyed by CacheKey, that is, the sub layout object and the view
     * number. newDataPanel reuses entries, so a view slot keeps its controller across rebuilds,
     * and resetDefaultScreenView looks them up with the same key.
     */
    protected Hashtable cacheDataPanelController = new Hashtable();

  /**
   * Tail of the circular ring of views built by newScreenView; each new view is linked in after
   * it.
   */
  private IScreenView previousScreenView;
  /**
   * Head of that ring. layoutChanged nulls both fields, so the next layout's views start a new
   * ring.
   */
  private IScreenView firstScreenView;

  protected Workspace_Logic workspaceLogic;
  private List gpsFeatureSelectListeners;

  /**
   * The GPS listener list is wrapped with Collections.synchronizedList, so each single call on it
   * is synchronized.
   */
  public WorkspaceControllerCommon(Workspace_Logic workspace) {
    this.workspaceLogic = workspace;
    this.gpsFeatureSelectListeners = Collections.synchronizedList(new ArrayList());
  }

  /**
   * Reuses the cached structure for the layout ID. On a miss it builds one through
   * createWorkspace, which creates the views via newScreenView, and caches it before handing it to
   * the workspace logic. Any exception goes to ExceptionHandler and is not rethrown, so callers
   * get no failure signal.
   */
  @Override
  public void buildWorkspace(LayoutSO layout, LayoutState state) {
        try {
            WorkspaceStructureContainer workspaceStructure = getWorkspaceStructure(layout.getId());
      if (workspaceStructure == null) {
                workspaceStructure = createWorkspace(state);
                addWorkspaceStructure(layout.getId(), workspaceStructure);
      }
      workspaceLogic.build(layout, state, workspaceStructure);
    } catch (Exception e) {
      ExceptionHandler.handle(e);
    }
  }

  /**
   * Stores the active controllers under the current layout's ID so that layoutChanged can restore
   * them. The list panel and GPS controllers are detached before caching; data panel controllers
   * are stored without being detached. With no current layout nothing is stored.
   */
  @Override
  public void closeWorkspace() {
    LayoutSO currentLayout = MainContainer.getInstance().getApplicationController().getCurrentLayout();
    if (currentLayout != null) {
      Integer layoutID = new Integer(currentLayout.getId());
      // Cache DP controllers for each layout.
      if (dataPanelControllers != null) {
        // Re-registers the active list under this ID, so a list that newDataPanel created after
        // disposal also ends up in the cache.
        dataPanelControllersMap.put(layoutID, dataPanelControllers);
      }
      // Cache list panel controller for layout.
      if (this.listPanelController != null) {
        this.listPanelController.detach();
        listPanelControllerMap.put(layoutID, listPanelController);
      }
      // Cache gps panel controllers for layout.
      if (this.currentGPSControllers != null) {
        this.detachGPSControllers(this.currentGPSControllers.values());
        this.gpsPanelControllerMap.put(layoutID, this.currentGPSControllers);
      }
    }
  }

  /**
   * Only the state is passed on; the workspace logic resets the layout from it.
   */
  public void resetLayoutState(LayoutSO layout, LayoutState state) {
    this.workspaceLogic.resetLayout(state);
  }

  /**
   * Teardown order: the cached data panel controllers of every layout (map values are lists), then
   * the slot-keyed cache (values are single controllers), then the message list and list panel
   * controllers. After that all caches are cleared, the GPS controllers are detached, and the
   * workspace logic is disposed last.
   */
  public void disposeWorkspace() {
    // Dispose cached DP controllers, for each layout.
        this.detachDataPanelControllers(this.dataPanelControllersMap.values());
    // Dispose cached DP controller objects.
        this.detachDataPanelControllers(this.cacheDataPanelController.values());
    // Detach message list and list panel controllers.
    MessageListPanelControllerCommon mlpController = getMessageListPanelController(false);
    // Loading was requested with false, so no message controller is created only to be detached.
    if (mlpController != null) {
      mlpController.detach();
    }
    if (this.listPanelController != null) {
      this.listPanelController.detach();
    }
    this.cacheDataPanelController.clear();
    this.dataPanelControllersMap.clear();
    this.listPanelControllerMap.clear();
        this.gpsPanelControllerMap.clear();
    this.workspaceCache.clear();
    // From here on dataPanelControllers is null. The broadcast loops check for null, and
    // newDataPanel or layoutChanged create the list again.
    this.dataPanelControllers = null;
    this.listPanelController = null;
    this.filePanelController = null;
    
    if (this.messagePanelController != null) {
      this.messagePanelController.detach();
      this.messagePanelController = null;
    }
    
    if (this.currentGPSControllers != null) {
      this.detachGPSControllers(this.currentGPSControllers.values());
      this.currentGPSControllers = null;
    }
    
    if (this.workspaceLogic != null) {
      this.workspaceLogic.dispose();
    }
  }
  
  /**
   * Handles both cache shapes. An element that is a List (from dataPanelControllersMap) has each
   * of its controllers detached, and an element that is a controller (from
   * cacheDataPanelController) is detached directly. Anything else is ignored, and a null
   * collection does nothing.
   */
  private void detachDataPanelControllers(Collection dataPanelControllers) {
    if (dataPanelControllers != null) {
            Iterator dpListIterator = dataPanelControllers.iterator();
            while (dpListIterator.hasNext()) {
                Object dpObject = dpListIterator.next();
                if (dpObject instanceof List) {
                    for (int i = 0; i < ((List) dpObject).size(); i++) {
                        DataPanelController_Common dpController = (DataPanelController_Common) ((List) dpObject).get(i);
                        dpController.detach();
                    }

                } else if (dpObject instanceof DataPanelController_Common) {
                    ((DataPanelController_Common) dpObject).detach();
                }
      }
    }
  }

  @Override
  public void setCurrentRecord(RecordSO record) {
    setCurrentRecord(record, false);
  }
  /**
   * Pushes the record to the list panel as its header, to each active data panel controller with
   * forceReset, to every active GPS controller and to the file panel. A null record is allowed:
   * GPS controllers get record ID 0 and their panels are locked, and the file panel is reset and
   * locked. A non-null record unlocks both.
   */
  @Override
  public void setCurrentRecord(RecordSO record, boolean forceReset) {
    // call list panel controller
    if (this.listPanelController != null) {
      this.listPanelController.setCurrentRecord(
          record == null ? null : record.getHeader());
    }
    // Fire event to data panel controller.
        if (dataPanelControllers != null) {
            for (int x=0; x<dataPanelControllers.size(); x++) {
                DataPanelController_Common dpc = (DataPanelController_Common) dataPanelControllers.get(x);
        dpc.setCurrentRecord(record, forceReset);
      }
    }
    if (this.currentGPSControllers != null) {
      Iterator gpsControllers = this.currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
        GPSPanelController gpsPanelController = (GPSPanelController) gpsControllers.next();
        gpsPanelController.recordChanged(record == null ? 0 : record.getID());
        // if new record is empty disable GPS panel logic component.
        if (record == null) {
          gpsPanelController.getPanel().setLocked(true);
        } else {
          gpsPanelController.getPanel().setLocked(false);
        }
      }
    }
    if (this.filePanelController != null) {
      if (record != null) {
        this.filePanelController.setCurrentRecord(record);
        this.filePanelController.getFilePanel_Logic().setLocked(false);
      } else {
        this.filePanelController.reset();
        this.filePanelController.getFilePanel_Logic().setLocked(true);
      }
    }
  }

  /**
   * Switches the active controllers to the new layout. A cached list or map for the layout ID is
   * reused and reattached. Otherwise an empty one is created and registered in the per-layout map
   * at once, so controllers added while the layout is active are cached without another put. The
   * list panel controller becomes null when none is cached, and the view ring restarts so
   * newScreenView links only this layout's views.
   */
  public void layoutChanged(LayoutSO layout) {
        this.previousScreenView = null;
        this.firstScreenView = null;

    // HashMap compares Integer keys with equals, so a fresh Integer for the same ID finds the
    // entry that closeWorkspace stored.
    Integer layoutID = new Integer(layout.getId());

    List cachedControllers = (List) dataPanelControllersMap.get(layoutID);
    if (cachedControllers != null) {
      this.dataPanelControllers = cachedControllers;
    } else {
      this.dataPanelControllers = new ArrayList();
      this.dataPanelControllersMap.put(layoutID, this.dataPanelControllers);
    }

    ListPanelController_Common cachedController = (ListPanelController_Common)
        this.listPanelControllerMap.get(layoutID);
    if (cachedController != null) {
      this.listPanelController = cachedController;
      this.listPanelController.attach();
    } else {
      this.listPanelController = null;
    }
    
        HashMap cachedGPSControllers = (HashMap) gpsPanelControllerMap.get(layoutID);
    if (cachedGPSControllers != null) {
      this.currentGPSControllers = cachedGPSControllers;
      // Attaching also reloads GPS features right away for each controller; see
      // attachGPSControllers.
      this.attachGPSControllers(this.currentGPSControllers.values());
    } else {
      this.currentGPSControllers = new HashMap();
      this.gpsPanelControllerMap.put(layoutID, this.currentGPSControllers);
    }
  }

  /**
   * Returns null for a layout that has not been built yet, or after disposeWorkspace.
   */
  protected WorkspaceStructureContainer getWorkspaceStructure(int layoutID) {
    return (WorkspaceStructureContainer) workspaceCache.get(new Integer(layoutID));
  }

  protected void addWorkspaceStructure(int layoutID,
      WorkspaceStructureContainer workspaceStructure) {
    workspaceCache.put(new Integer(layoutID), workspaceStructure);
  }

  @Override
  public void grabFocus() {
    workspaceLogic.setInitialFocus();
  }

  @Override
  public void saveWorkspace(LayoutState state) {
    workspaceLogic.saveLayout(state);
  }

  @Override
  public void repaintWorkspace() {
    workspaceLogic.repaint();
  }

  @Override
  public void setWorkspaceLocked(boolean locked) {
    workspaceLogic.setLocked(locked);
  }
  
  public void setWorkspaceEditable(boolean editable) {
    workspaceLogic.setEditable(editable);
  }
  
    /**
     * Shows the popup with no preselected instance and without creating a new instance.
     */
    @Override
    public void showScreenPopup(DataPanelController_Common newDPC, Size size) {
        workspaceLogic.showCustomScreenPopup(newDPC, null, false, size);
  }

  /**
   * Finds the field in the current application and takes its parent screen. It returns the
   * instance ID of the first active data panel controller that shows that screen in form mode,
   * provided that controller holds a many-to-one instance. The result is 0 when no controller
   * matches or the match holds a plain one-to-one instance. The field ID is expected to exist in
   * the current application.
   */
  public long getVisibleInstanceId(int fieldId) {
    long instanceId = 0;

        // level 2: field nodes
        FieldSO so = (FieldSO)
          MainContainer.getInstance().getApplicationController().getCurrentApp().
            findNode(fieldId, NodeType.TYPE_FIELD);
        ScreenSO screenSO = so.getParentScreen();
        if (dataPanelControllers != null) {
            for (int x=0, size=dataPanelControllers.size(); x<size; x++) {
                DataPanelController_Common dpc = (DataPanelController_Common) dataPanelControllers.get(x);
        if (screenSO.equals(dpc.getCurrentScreen()) && dpc.getPanelFormMode()) {
      OneToOneInstance inst = dpc.getInstance();
      if (inst instanceof ManyToOneInstance) {
          ManyToOneInstance mtoInst = (ManyToOneInstance) inst;
          instanceId = mtoInst.getInstanceId();
      }
      return instanceId;
        }
      }
        }
    return instanceId;
      }

  /**
   * When there is a current record, asks the active data panel controllers to update their form
   * data and returns false if any fails. Because result is tested first, the controllers after a
   * failure are not asked: with three controllers where the second fails, the third's
   * updateFormData is never called. With no current record or no list the result is true.
   */
  protected boolean updateFormData() {
        boolean result = true;

        RecordSO currentRecord = MainContainer.getInstance().getApplicationController().getCurrentRecord();
        if ((currentRecord != null) && dataPanelControllers != null) {
            for (int i = 0; i < this.dataPanelControllers.size(); i++) {
                DataPanelController_Common controller = (DataPanelController_Common)this.dataPanelControllers.get(i);
                if (result && controller.updateFormData()) {
          result = true;
        } else {
          result = false;
        }
      }
    }
        return result;
  }
  
    /**
     * Embedded, non-popup controller for a field; field ID -1 is the workspace GPS panel.
     */
    public GPSPanelController getGPSController(int fieldID) {
        return getGPSPanelController(fieldID, false);
  }
  
  /**
   * Popup controller for a field, stored under the "-popup" key.
   */
  public GPSPanelController getGPSPopupController(int fieldID) {
        return getGPSPanelController(fieldID, true);
  }
  
  public GPSPanelController getGPSController(int fieldID, boolean popup) {
        return getGPSPanelController(fieldID, popup);
  }
  
  /**
   * Looks up the active map by the field key. If the map is null it is replaced by an empty map
   * and null is returned, so a caller's later put, as in newGPSPanel, has a map to go into.
   */
  private GPSPanelController getGPSPanelController(int fieldID, boolean popup) {
    GPSPanelController controller;
    if (this.currentGPSControllers != null) {
      controller = (GPSPanelController)
          this.currentGPSControllers.get(
                getGPSPanelControllerKeyForField(fieldID, popup));
    } else {
      this.currentGPSControllers = new HashMap();
      controller = null;
    }
    return controller;
  }

  /**
   * Verifies form data, including non-visible screens, and updates form data.
   */
  public boolean verifyFormData(boolean showErrorMsg) {
    return verifyFormData(showErrorMsg, true, true);
  }

  /**
   * Stops at the first problem. Each active controller that is not a many screen is asked in order
   * to verify, then to update if updateFormData is set, then to report missing mandatory fields on
   * its screen. The first failure returns false at once; a missing-field message titled with the
   * screen name is shown when showErrorMsg is set. The application's mandatory fields across all
   * screens are checked only after no checked panel has failed. With no current record the result
   * is true.
   */
  public boolean verifyFormData(boolean showErrorMsg, boolean veryfyNonVisibleScreens, boolean updateFormData) {
    boolean valid = true;
    // Ask all data panels to verify themselves.
    RecordSO record = MainContainer.getInstance().getApplicationController().getCurrentRecord();
    if (record != null) {
            if (dataPanelControllers != null) {
                for (int i = 0, size = dataPanelControllers.size(); i < size; i++) {
                    DataPanelController_Common controller = (DataPanelController_Common) dataPanelControllers.get(i);
                    if (!controller.isManyScreen()) {
                        if (!controller.verifyFormData(showErrorMsg)) {
                            return false;
        }
                        if (updateFormData && !controller.updateFormData()) {
                            return false;
        }
                        String errMsg = controller.checkMandatoryFields();
            if (errMsg != null) {
                if (showErrorMsg) {
                                    onShowValidationError(errMsg, controller.getCurrentScreen().getName());
                }
                            return false;
            }
          }
        }
      }
            if (veryfyNonVisibleScreens) {
                if (!verifyMandatoryFields(record, showErrorMsg)) {
                    valid = false;
        }
      }
    }
    return valid;
  }
  
  /**
   * Checks the application's mandatory field list against the record. Without showErrorMsg it
   * returns false at the first empty field. With showErrorMsg it collects empty fields until the
   * screen changes after at least one was found. The message therefore names the missing fields of
   * the first screen that has any, provided the list is grouped by screen. Example: A1 and A2
   * filled on screen A, B1 and B2 empty on B, C1 empty on C: the message for B lists B1 and B2,
   * and C1 is not reported.
   */
  protected boolean verifyMandatoryFields(RecordSO record, boolean showErrorMsg) {
        FieldSO[] mandatoryFields =
          MainContainer.getInstance().getApplicationController().getMandatoryFields();
        if (mandatoryFields != null && mandatoryFields.length > 0) {
            List missingFields = new ArrayList();
            ScreenSO currentScreen = null;
            
            long recId = record.getID();
            int uid = record.getUserID();
            // add all mandatory fields that are not filled
            // from current screen if showErrorMsg is true
            // or return at the first missing mandatory field
            FieldSO fieldSO;
            for(int i=0;i<mandatoryFields.length;i++) {
                fieldSO = mandatoryFields[i];
                if (showErrorMsg) {
                    // A screen change counts as a stop point only once something is missing, so
                    // fully filled screens before it are passed over.
                    if ( (currentScreen != null) && (currentScreen != fieldSO.getParent()) && (missingFields.size() > 0) ) {
                        // all fields from this screen added
                        break;
                    }
                    currentScreen = (ScreenSO) fieldSO.getParent();
                }
                boolean filled;
                // field type 12: GPS feature
                if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_GPS) {
                  // A GPS field counts as filled when the record holds a feature for this record,
                  // user and field whose size is above zero.
                  GPSFeatureSO so = record.getGPSFeatureSO(recId, uid, fieldSO.getId());
                  if (so != null && so.size() > 0) {
                    filled = true;
                  } else {
                    filled = false;
                  }
                } else {
                  // Other fields are looked up at instance 0 and count as filled when either a
                  // data value or a date value is set.
                  OneToOneSO so = record.findOneToOneSO(fieldSO.getId(), 0);
                  filled = (so != null) && ((so.getDataValue() != null) || (so.getDateValue() != null));
                }
                if (!filled) {
                    if (showErrorMsg) {
                        missingFields.add(fieldSO);
                    } else {
                        return false;
                    }
                }
            }
            
            if (showErrorMsg && missingFields.size() > 0) {
        // The language ID falls back to 0 when the lookup throws. Labels fall back to the
        // unlocalized one when the localized label is null or its lookup throws.
        int langID = 0;
        try {
                  langID = MainContainer.getInstance().getLanguageController().
                                getCurrentApplicationLanguage().getId();
        } catch (Exception e) {}
        
                String screenName = null;
                StringBuffer fieldsNames = new StringBuffer();
                boolean needsComma = false;
                for(int i=0;i<missingFields.size();i++) {
                    fieldSO = (FieldSO) missingFields.get(i);
                    if (screenName == null) {
                        screenName = ((ScreenSO)fieldSO.getParent()).getName();
                    }
                    if (needsComma) {
                        fieldsNames.append(", ");
                    }
                    String name = null;
          try {
            name = fieldSO.getLabel(langID);
          } catch (Exception e) {}
          if (name == null) {
              name = fieldSO.getLabel();
          }
                    fieldsNames.append(name);
                    needsComma = true;
                }
                // The resource text gets the screen name and a comma-separated list of names, for
                // example "Name, Age".
                String errMsg =
                    FwResources_Common.getString(
                        "client.common.warning.verify.mandatory_fields", screenName, fieldsNames.toString());
                onShowValidationError(errMsg, screenName);
            }
            return (missingFields.size() == 0);
        }
    return true;
  }
  
  /**
   * Hook for validation errors; by default it opens the framework error dialog with the message,
   * using the screen name as the title.
   */
  protected void onShowValidationError(String message, String title) {
    Framework.getInstance().showErrorDialog(message, title);
  }
  
  /**
   * Stops at the first controller that vetoes; later controllers are not asked, and false is
   * returned.
   */
  public boolean onWorkspaceOpenBefore() {
        if (dataPanelControllers != null) {
            for (int i = 0; i < this.dataPanelControllers.size(); i++) {
                DataPanelController_Common controller = (DataPanelController_Common)this.dataPanelControllers.get(i);
                if (!controller.onScreenOpenBefore()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Runs every controller's after-open hook; the result is true whatever the hooks do.
   */
  public boolean onWorkspaceOpenAfter() {
        if (dataPanelControllers != null) {
            for (int i = 0; i < this.dataPanelControllers.size(); i++) {
                DataPanelController_Common controller = (DataPanelController_Common)this.dataPanelControllers.get(i);
                controller.onScreenOpenAfter();
      }
    }
    return true;
  }
  
  /**
   * For each controller in order, form data is updated before the before-close hook runs. The
   * first failure of either returns false and leaves later controllers untouched.
   */
  public boolean onWorkspaceCloseBefore() {
        if (dataPanelControllers != null) {
            for (int i = 0; i < this.dataPanelControllers.size(); i++) {
                DataPanelController_Common controller = (DataPanelController_Common)this.dataPanelControllers.get(i);
                if (!controller.updateFormData() || !controller.onScreenCloseBefore()) {
          return false;
        }
      }
    }
    return true;
  }

  public boolean onWorkspaceCloseAfter() {
        if (dataPanelControllers != null) {
            for (int i = 0; i < this.dataPanelControllers.size(); i++) {
                DataPanelController_Common controller = (DataPanelController_Common)this.dataPanelControllers.get(i);
                controller.onScreenCloseAfter();
      }
    }
    return true;
  }
  
  /**
   * Notifies data panel controllers that the workspace is displayed, if the main frame exists.
   */
  public void onWorkspaceDisplay() {
        // Nothing happens while the main frame does not exist; null entries in the list are logged
        // and skipped.
        if (MainContainer.getInstance().getFrame() != null) {
            if (dataPanelControllers != null) {
                for (int i = 0; i < this.dataPanelControllers.size(); i++) {
                    DataPanelController_Common controller = (DataPanelController_Common)this.dataPanelControllers.get(i);
                    if (controller != null) {
            controller.onScreenDisplay();
          } else {
                        Logger.finest("Null DataController in onWorkspaceDisplay() method in WorkspaceController class.");
          }
        }
      }
    }
  }

  public ListPanelController_Common getListPanelController() {
    return listPanelController;
  }
  
  public FilePanelController_Common getFilePanelController() {
    return filePanelController;
  }
    
  /**
   * Refresh statuses of all datapanels on screen.
   */
  public void updateDataPanelsStatus() {
        if (dataPanelControllers != null) {
            for (int i=0; i< dataPanelControllers.size(); i++) {
                ((DataPanelController_Common)dataPanelControllers.get(i)).getDataPanel().
                        getDataPanel().updateStatus();
      }
    }
  }

  /**
   * Opens a GPS popup without a temporary navigation feature.
   */
  public void newGPSPopup(FieldSO sourceFieldSO, OneToOneInstance inst, int mode) {
        newGPSPopup(sourceFieldSO, inst, mode, null);
  }
    
    /**
     * Field ID -1 is used when there is no source field. newGPSPanel creates or reuses the popup
     * controller and panel, attaches it and schedules feature loading. The field instance, feature
     * and mode are then set on the controller before the subclass shows the popup, and the
     * controller is reset afterwards.
     */
    public void newGPSPopup(FieldSO sourceFieldSO, OneToOneInstance inst, int mode, GPSFeatureSO tempNavSO) {
    int id;
    if(sourceFieldSO != null){
      id = sourceFieldSO.getId();
    }else{
      id = -1;
    }
    MapPanelPrefs prefs = 
      MainContainer.getInstance().getComponentController().loadMapPanelPrefs();
        GPSPanel panel = newGPSPanel(id, true, null, prefs);
    // newGPSPanel has just registered the controller under the popup key, so this lookup returns
    // that same controller.
    GPSPanelController gpsController = getGPSPanelController(id, 
      true);
    if (sourceFieldSO != null) {
        setGPSPanelInstance(sourceFieldSO, inst, gpsController, mode);
    }
        _newGPSPopup(panel, id, mode, tempNavSO);
    if (gpsController != null) {
      gpsController.reset();
    }
  }

  /**
   * Uses the default popup size (null).
   */
  public void newManyFieldPopup(FieldSO manyFieldSO, long parentInstanceId) {
        newManyFieldPopup(manyFieldSO, parentInstanceId, null);
  }
  
    /**
     * The popup shows the many field's first child screen alone. Its controller is appended to the
     * active list, so it receives broadcasts and validation like the embedded panels, and
     * customScreenPopupClosed removes it again. The controller's hotkey handlers are cleared once
     * showScreenPopup returns. dataPanelControllers must be non-null here.
     */
    public void newManyFieldPopup(FieldSO manyFieldSO, long parentInstanceId, Size size) {
    ScreenSO screenSO = (ScreenSO) manyFieldSO.getFirstChild();
        LockObject syncLock = MainContainer.getInstance().getApplicationController().
            getSyncLockObject();
        RecordSO currentRecord = MainContainer.getInstance().getApplicationController().
            getCurrentRecord();
        HotKeyManager hotKeyManager = MainContainer.getInstance().getComponentController().
            getHotKeyManager();
    
        Vector allScreens = new Vector();
    allScreens.addElement(screenSO);
    
        DataPanelController_Common newDPC = _createDataPanelController(hotKeyManager, 
      null, null, syncLock, currentRecord, screenSO, allScreens, parentInstanceId, true, 
      null);
    newDPC.getDataPanel().getDataPanel().setPopup(true);

        dataPanelControllers.add(newDPC);
    
    showScreenPopup(newDPC, size);
    newDPC.clearAllHotkeyHandlers();
  }

  /** Called when popup window with a dp is closed --
   * @param manyFieldPopupPanel DataPanel_Logic object, associated with the window.
   * @return boolean Was window successfully closed.
   */
  public boolean customScreenPopupClosed(DataPanel_Logic manyFieldPopupPanel) {
    // The popup's own controller is asked to close its screen. Other controllers showing the same
    // screen refresh their data, and those on many-to-one screens first take a fresh instance
    // list. The popup controller is removed from the list only when the close succeeded; a refused
    // close leaves it active.
    boolean closed = true;
        int index = -1;
        if (dataPanelControllers != null) {
            // Walks from the end, where popup controllers are appended.
            for (int i = dataPanelControllers.size() - 1; i >= 0; i--) {
                DataPanelController_Common dpc = (DataPanelController_Common) dataPanelControllers.get(i);
                if (dpc.getDataPanel().equals(manyFieldPopupPanel)) {
                    index = i;
          if (!dpc.closeScreen()) {
            closed = false;
          }
                } else if (dpc.getCurrentScreen() != null && dpc.getCurrentScreen().equals(manyFieldPopupPanel.getCurrentScreen())) {
          // when a ManyField screen (type 1) was shown in the popup,
          // the list of instances of the panel showing the same screen has to be updated.
                    if (dpc.getCurrentScreen().getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_TO_ONE) {
            dpc.getDataPanel().setManyInstances(dpc.getCurrentInstances());
          }
          dpc.getDataPanel().getDataPanel().refreshData();
        }
      }
            if (closed && index >= 0) {
                dataPanelControllers.remove(index);
      }
    }
    return closed;
  }

    /**
     * Builds a popup controller for one screen and appends it to the active list. It then
     * refreshes the status, hides the screen navigation buttons, sets the next button's visibility
     * and shows the popup through the workspace logic with the selected instance.
     * closeOnEndEditing is handed to the controller. The controller's last pressed button is
     * returned after the show call comes back.
     */
    public int newCustomScreenPopup(ScreenSO screenSO, OneToOneInstance selectedInstance, long parentInstanceId, 
                                    boolean closeOnEndEditing, boolean nextButtonVisible, boolean createNewInstance, Size size) {
        LockObject syncLock = MainContainer.getInstance().getApplicationController().
            getSyncLockObject();
        RecordSO currentRecord = MainContainer.getInstance().getApplicationController().
            getCurrentRecord();
        HotKeyManager hotKeyManager = MainContainer.getInstance().getComponentController().
            getHotKeyManager();
    
        Vector screens = new Vector();
        screens.add(screenSO);
        DataPanelController_Common newDPC = _createDataPanelController(hotKeyManager, 
            null, null, syncLock, currentRecord, screenSO, screens, parentInstanceId, true, null);
    newDPC.getDataPanel().getDataPanel().setPopup(true);
    newDPC.setCloseOnEndEditing(closeOnEndEditing);

        dataPanelControllers.add(newDPC);
    
    // update data panel status
    newDPC.getDataPanel().getDataPanel().updateStatus();
    
        // Hide screen navigation buttons.
        newDPC.getDataPanel().getDataPanel().setScreenNavigationButtonsVisible(false);
        newDPC.getDataPanel().getDataPanel().setNextButtonVisible(nextButtonVisible);
        
    // show Many instance screen
        workspaceLogic.showCustomScreenPopup(newDPC, selectedInstance, createNewInstance, size);
    newDPC.clearAllHotkeyHandlers();
    return newDPC.getLastButtonPressed();
  }

  /**
   * Set GPS geometry feature instance value for currently active GPS panel component
   * e.g. either a GPS popup window, or a GPS embedded panel.
   * @param so, FieldSO that is concerned with user interaction with GPS panel
   * @param instance OneToOneInstance to set geometry to
   * @param mode, int Mode of GPS panel operation.
   */
    public void setGPSPanelInstance(FieldSO so, OneToOneInstance instance, int mode) {
    // Picks the target controller in fallback order: the embedded panel for this field, then the
    // popup for this field, then the workspace panel under -1. When none is found a warning is
    // logged here and again by the four-argument overload, which then does nothing.
    GPSPanelController controller = getGPSController(so.getId());
    if (controller == null) {
          controller = getGPSPopupController(so.getId());
    }
    if (controller == null) {
      controller = getGPSController(-1);
    }
        if (controller == null) {
            Logger.error("WARNING: No GPS panel is visible!");
        }
        setGPSPanelInstance(so, instance, controller, mode);
    }
  
  /**
   * Needs a current record. With an instance, the instance ID comes from a many-to-one instance (0
   * otherwise), and the record's existing feature for that record, user, field and instance is
   * reused. If none exists, a new feature is created and added to the record, the record values
   * cache and the controller. Without an instance, a new feature with instance 0 is created and
   * added to the record only. Finally the controller's source, feature and mode are set.
   */
  public void setGPSPanelInstance(FieldSO so, OneToOneInstance instance, 
      GPSPanelController controller, int mode) {
    ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
    RecordSO currentRecord = appController.getCurrentRecord();
        if (controller == null) {
            Logger.error("WARNING: No GPS panel is visible!");
        } else {
      long recId = currentRecord.getID();
      int userId = currentRecord.getUserID();
      int fieldId = so.getId();
      long instanceId = 0;
      GPSFeatureSO featureSO;
            if (instance != null) {
        if (instance instanceof ManyToOneInstance) {
                    instanceId = ((ManyToOneInstance) instance).getInstanceId();
        } 
        featureSO = currentRecord.getGPSFeatureSO(recId, userId, fieldId, instanceId);
                if (featureSO == null) {
                    featureSO = new GPSFeatureSO(currentRecord.getID(), currentRecord.getUserID(),
                                        so.getId(), instanceId);
          currentRecord.addGPSFeatureSO(featureSO);
          appController.getRecordValuesCache().updateGPSFeature(currentRecord.getHeader(), featureSO);
                    controller.addFeature(featureSO);
        }
      } else {
        featureSO = new GPSFeatureSO(currentRecord.getID(), currentRecord.getUserID(),
                                so.getId(), 0L);
        currentRecord.addGPSFeatureSO(featureSO);
      }

      controller.setSource(so.getId(), currentRecord.getID(), 
          currentRecord.getUserID(), instanceId);
      controller.setFeatureSO(featureSO);
      controller.setMode(mode);
    }
    
  }
  
  /**
   * Returns the GPS panel for a field, creating its controller and panel if needed,
   * and starts loading GPS features.
   * @param fieldID Field ID, or -1 for the workspace GPS panel.
   * @param isPopup Whether the panel is a popup.
   * @return GPSPanel panel of the controller.
   */
  protected GPSPanel newGPSPanel(int fieldID, boolean isPopup, ViewState viewState, MapPanelPrefs prefs) {
    // Reuses the controller under the field key or creates and registers one, then gives it a
    // panel if it has none. Attaching, setting the activity listener and scheduling a deferred
    // feature load happen on every call, whether the controller is new or reused.
    final GPSPanelController gpsController;
    GPSPanelController newController = getGPSController(fieldID, isPopup);
    if (newController == null) {
      gpsController = newGPSPanelController(
          MainContainer.getInstance().getApplicationController(), 
          fieldID, 
          isPopup,
          viewState);
      // The map is non-null here because the lookup above creates it when it is missing.
      this.currentGPSControllers.put(
          getGPSPanelControllerKeyForField(fieldID, isPopup), 
          gpsController);
    } else {
      gpsController = newController;
    }

    GPSPanel panel = gpsController.getPanel();
    if (panel == null) {
      // - Panel can be actually a GPS popup
      panel = _newGPSPanel(fieldID, isPopup, viewState, prefs);
      gpsController.setPanel(panel);
    } 

    gpsController.attach();
    gpsController.setActivityListener(
        MainContainer.getInstance().getComponentController());

    startGPSFeaturesLoading(gpsController, viewState);

    return panel;
  }
  
  /**
   * Factory for GPS controllers that subclasses can override; the base builds a plain
   * GPSPanelController with the application controller from MainContainer.
   */
  protected GPSPanelController newGPSPanelController(
      ApplicationController_Common appController, 
      int fieldID, boolean isPopup, 
      ViewState viewState) {
    return new GPSPanelController(MainContainer.getInstance().getApplicationController(), fieldID, isPopup, viewState);
  }
  
    /**
     * Deferred through the subclass's invokeLater. When the runnable runs, the panel shows a
     * loading state while features reload. The controller is then synced with whatever record is
     * current at that moment, or reset if there is none, and the loading state is cleared.
     */
    private void startGPSFeaturesLoading(final GPSPanelController gpsController, final ViewState viewState) {
    Runnable runnable = new Runnable() { 
      @Override
      public void run() {
        gpsController.getPanel().setLoadingState(true);
                MainContainer.getInstance().getApplicationController().reloadGPSFeatures(gpsController);

        RecordSO currentRecord = MainContainer.getInstance().getApplicationController().
            getCurrentRecord();
        if (currentRecord == null) {
          gpsController.reset();
        } else {
          gpsController.recordChanged(currentRecord.getID());
        }
        gpsController.getPanel().setLoadingState(false);
      }};
      
    invokeLater(runnable);
  }
  
  /**
   * Layout-level key: layout 3 gives "gps-3", or "gps-popup-3" for a popup.
   */
  protected String getGPSPanelControllerKey(int layoutID, boolean popup) {
    return popup ? new StringBuffer().append("gps-popup-").append(layoutID).toString() :
                   new StringBuffer().append("gps-").append(layoutID).toString();
  }
  
  /**
   * Field-level key used for currentGPSControllers: field 12 gives "12" or "12-popup", and the
   * workspace panel gives "-1". Appending "" leaves the number unchanged.
   */
  protected String getGPSPanelControllerKeyForField(int fieldID, boolean popup) {
    String key;
    if (popup) {
      key = new StringBuffer().append(fieldID).append("-popup").toString();
    } else {
      key = new StringBuffer().append(fieldID).append("").toString();
    }
    return key;
  }
  
  /**
   * Fill in initial values from SO to instance.
   * @param screenSO Screen SO
   * @param manyInst Instance to fill with intial values.
   */
  public void setInstanceDefaultValues(ScreenSO screenSO, ManyToOneInstance manyInst) {
    // Get previous datapanel - so that we can get same value.
        DataPanelController_Common dpC = null;
        // The last-added controller showing a screen with the same ID supplies the "same as
        // previous" and next-number values; scanning backwards finds it first. It may stay null,
        // in which case those two kinds of default are skipped.
        if (dataPanelControllers != null) {
            for (int i = dataPanelControllers.size() - 1; i >= 0; i--) {
                DataPanelController_Common nextDpC = (DataPanelController_Common) dataPanelControllers.get(i);
                if (nextDpC.getCurrentScreen() != null && nextDpC.getCurrentScreen().getId() == screenSO.getId()) {
                    dpC = nextDpC;
          break;
        }
      }
    } 
    setInstanceDefaultValues(screenSO, manyInst, dpC);
  }
  
  /**
   * Applies each field's build-time default to the new instance. Fixed values and checkbox
   * specials take the fixed default string, while user-name defaults and text specials get the
   * current user's name. Date specials become a date built from a DateTimeOffset parsed from the
   * fixed default. Number specials take the previous controller's next value as a Double. Fields
   * with no default are left untouched.
   */
  private void setInstanceDefaultValues(ScreenSO screenSO, ManyToOneInstance manyInst, 
    DataPanelController_Common dpC) {
    // level 2: field nodes
    List fields = screenSO.getChildren(NodeType.TYPE_FIELD);
        for (int x = 0, size = fields.size(); x < size; x++) {
            FieldSO fieldSO = (FieldSO) fields.get(x);
      GenericAttribute attrib = fieldSO.getBuildProperties();
      int defType = attrib.getDefaultValue();
      // default value types: 0 none, 1 fixed, 2 same as previous, 3 special, 4 user name
            if (defType != ApplicationConstants.FIELD_DEFAULT_VALUE_NONE) {
                if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_FIXED) {
                    manyInst.setFieldStringValue(fieldSO, attrib.getDefaultFixed(), null);
                } else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_SAME) {
                    if (dpC != null) {
            Object sameVal = dpC.getSameVal(fieldSO);
            manyInst.setFieldValue(fieldSO, sameVal, null);
          }
                } else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_USER_ID) {
                    manyInst.setFieldStringValue(fieldSO, UserData.getUser().getUserName(), null);
                } else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_SPECIAL) {
                    if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
            DateTimeOffset offset = new DateTimeOffset(attrib.getDefaultFixed());
            Date d = DateTimeAttribute.createDateWithOffset(offset);
                        Logger.finest("2. setting default special date: " + d);
            manyInst.setFieldValue(fieldSO, d, null);
                    } else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_TEXT) {
                        manyInst.setFieldStringValue(fieldSO, UserData.getUser().getUserName(), null);
                    } else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX) {
                        manyInst.setFieldStringValue(fieldSO, attrib.getDefaultFixed(), null);
                    } else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_NUMBER && dpC != null) {
            Double d = new Double(dpC.getNextVal(fieldSO));
            manyInst.setFieldValue(fieldSO, d, null);
          }
        }
      }
    }

  }

  /**
   * Creates the view for row nView of a sub layout according to its screen type and links it into
   * the circular view ring. A data panel gets its configured screen plus the sub layout's visible
   * screens that exist and are not hidden, sorted. It starts on the configured screen, or on the
   * saved screen from viewState under the global setting below, or else on the first sorted
   * screen. It becomes an empty view when no screen is found.
   */
  public IScreenView newScreenView(Object parentPanel, Object constraints, 
    SubLayoutSO subLayoutSO, int nView, ViewState viewState, int layoutID){
        ApplicationController_Common appC = MainContainer.getInstance().getApplicationController();
        String screenType = subLayoutSO.getScreenTypeAt(nView);
        IScreenView newView;
    if (screenType.equals(SubLayoutSO.DATA_PANEL)) {
            Vector allScreens = new Vector();
      ApplicationSO currentApp = appC.getCurrentApp();
            // level 1: screen nodes
            ScreenSO currentScreen = (ScreenSO) currentApp.findNode(subLayoutSO.getScreenIDAt(nView),
                    NodeType.TYPE_SCREEN);
            if (currentScreen != null) {
          allScreens.addElement(currentScreen);
      }
      int defaultScreenID = -1;
            // -1 in the view state means no screen was saved.
            if (viewState != null && viewState.getScreenID() != -1) {
        defaultScreenID = viewState.getScreenID();
      }
      Vector screenIds = subLayoutSO.getVisibleScreensAt(nView);
            if (screenIds != null) {
                for (int i = 0; i < screenIds.size(); i++) {
                    ScreenSO screen = (ScreenSO) currentApp.findNode(((Integer) screenIds.elementAt(i)).intValue(),
                            NodeType.TYPE_SCREEN);
                    // skip missing or hidden screens
                    if (screen != null && !screen.isHidden()) {
            allScreens.addElement(screen);
                        if (((Integer) screenIds.elementAt(i)).intValue() == defaultScreenID) {
              ScreenSO defaultScreen = screen;
              GlobalSettingsSO globalSetting = 
                  MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings();
                            // The saved screen replaces the configured one only when the global
                            // sync default location is "Current Screen".
                            if (globalSetting.getSyncDefaultLocation() != null &&
                                    globalSetting.getSyncDefaultLocation().equals("Current Screen")) {
                currentScreen = defaultScreen;
              }
            }
          }
        }
      }
            if (allScreens != null) {
          // sort visible screens using insertion sort
                Vector screenList = allScreens;
                // Insertion sort on ScreenSO.compareTo. Only strictly greater screens are shifted,
                // so equal ones keep their order. Example: [C, A, B] becomes [A, C, B] after
                // placing A, then [A, B, C] after placing B.
                for (int i = 1; i < screenList.size(); i++) {
                    ScreenSO screen = (ScreenSO) screenList.get(i);
                    int j;
                    for (j = i - 1; j > -1; j--) {
                        ScreenSO tempscreen = (ScreenSO) screenList.get(j);
                        if (tempscreen.compareTo(screen) > 0) {
                // Shift the larger screen right
                screenList.set(j + 1, tempscreen);
              } else {
                // Otherwise quit
                break;
              }
            }
            // Insert the screen at its position
            screenList.set(j + 1, screen);
          }
          allScreens = screenList;
        }
            // Falls back to the first screen in sorted order.
            if (currentScreen == null && allScreens.size() > 0) {
                currentScreen = (ScreenSO) allScreens.get(0);
      }
      
            if (currentScreen == null) {
        newView = newEmptyView(screenType);
            } else {
                newView = newDataPanel(parentPanel, constraints, currentScreen, allScreens, viewState, subLayoutSO, nView);
      }
    } else if (screenType.equals(SubLayoutSO.LIST_PANEL)){
      // create new listpanel
      newView = newListPanel(appC.getRecordList(),appC.getRecordSelectionMode(), viewState);
      // A list panel view needs a non-null viewState, whose horizontal scroll value is restored on
      // the new view.
      newView.setHorizontalScrollValue(viewState.getHorizontalScrollBarValue());
    } else if (screenType.equals(SubLayoutSO.GPS_PANEL)) {
      MapPanelPrefs prefs = 
        MainContainer.getInstance().getComponentController().loadMapPanelPrefs();
        // The workspace GPS panel uses field ID -1 and is not a popup.
        newView = newGPSPanel(-1, false, viewState, prefs);
    } else if (screenType.equals(SubLayoutSO.FILE_PANEL)){
      newView = newFilePanel_Logic();
    } else{
      // empty view
      newView = newEmptyView(screenType);
    }
    // save views to circular linked list
    if (firstScreenView == null) {
      // Ring links: the first view points to itself both ways, and each later view is placed
      // between the previous tail and the head. Views A, B, C give A→B→C→A forwards and the
      // reverse backwards, which is what nextPanel and previousPanel follow.
      firstScreenView = newView;
      newView.setNextView(newView);
      newView.setPrevView(newView);
      previousScreenView = newView;
    } else {
      previousScreenView.setNextView(newView);
      newView.setPrevView(previousScreenView);
      newView.setNextView(firstScreenView);
      firstScreenView.setPrevView(newView);
      previousScreenView = newView;
    }
    return newView;
  }
  
  /**
   * True when the active map holds a non-popup controller under key "-1".
   */
  public boolean isGPSPanelVisible() {
    return getGPSController(-1) != null;
  }

    /**
     * Returns the data panel for a view slot. It reuses the controller cached under the slot's
     * CacheKey, or on a miss creates one as a non-popup with parent instance 0. The controller is
     * switched to the requested screen if it shows another one, and given the current record if it
     * holds a different object. It is added to the active list if missing, so a reused controller
     * rejoins broadcasts after a layout change.
     */
    protected DataPanel_Logic newDataPanel(Object parent_, Object constraints, ScreenSO currentScreen,
       Vector allScreens, ViewState viewState, SubLayoutSO so, int nView) {
    CacheKey key = new CacheKey(so, nView);
        Logger.finest("applicationcontroller_common.newDataPanel() called for screen: " + 
            currentScreen.getName() + 
            ", sublayoutso: " + so.hashCode());
    DataPanelController_Common dataPanelController =
            (DataPanelController_Common) cacheDataPanelController.get(key);

        if (dataPanelController == null) {
            Logger.finest("applicationcontroller_common.newDataPanel(): cache miss");
      LockObject syncLock = MainContainer.getInstance().getApplicationController().
                    getSyncLockObject();
            RecordSO currentRecord = MainContainer.getInstance().getApplicationController().
                    getCurrentRecord();
            HotKeyManager hotKeyManager = MainContainer.getInstance().getComponentController().
                    getHotKeyManager();
      dataPanelController = _createDataPanelController(hotKeyManager, parent_, constraints, 
                    syncLock, currentRecord, currentScreen, allScreens, 0, false, viewState);
            cacheDataPanelController.put(key, dataPanelController);
        } else {
            Logger.finest("applicationcontroller.newDataPanel(): cache hit");
    }

        ScreenSO dataPanelScreen = dataPanelController.getCurrentScreen();
        if (dataPanelScreen != null && currentScreen != null &&
      dataPanelScreen.getId() != currentScreen.getId()) {
        dataPanelController.setCurrentScreen(currentScreen);
    }

        RecordSO currentRecord = MainContainer.getInstance().getApplicationController().
            getCurrentRecord();
        // Records are compared by reference, so a distinct but equal record object still triggers
        // setCurrentRecord.
        if (dataPanelController.getCurrentRecord() != currentRecord) {
            dataPanelController.setCurrentRecord(currentRecord);
        }
    
    // recreate the controllers list if it was cleared
        if (dataPanelControllers == null) {
            dataPanelControllers = new ArrayList();
    }
        if (!dataPanelControllers.contains(dataPanelController)) {
            dataPanelControllers.add(dataPanelController);
            Logger.finest("datapanelcontrollers.size(): " + dataPanelControllers.size());
    }

        return dataPanelController.getDataPanel();
  }

  /**
   * Notifies all dp controllers except the initiator that a field value has changed;
   * GPS fields also notify the GPS controllers.
   * fieldSO -- The field that has been changed --
   * nativeValue -- New value of the field (if any).
   * instanceID -- what instance in the our screens
   */
  public void notifyControllers(FieldSO fieldSO, Object nativeValue,
                                     String stringValue, long instanceID, 
                                     long parentInstanceID, Object initiator) {
    // Tells every active data panel controller except the initiator, compared with equals, about
    // the new value. For GPS fields the GPS controllers are told as well, using the current
    // record's ID and nativeValue cast to GPSFeatureSO. An exception is logged and ends the rest
    // of the method instead of reaching the caller.
    try {
      RecordSO currentRecord = MainContainer.getInstance().getApplicationController().
            getCurrentRecord();
            if (dataPanelControllers != null) {
                for (int i = 0; i < dataPanelControllers.size(); i++) {
                    DataPanelController_Common dpc = (DataPanelController_Common) dataPanelControllers.get(i);
                    if (!dpc.equals(initiator)) {
                        dpc.fieldValueChanged(fieldSO, nativeValue, instanceID, parentInstanceID);
          }
        }
      }

            Logger.info("WorkspaceControllerCommon.notifyControllers.fieldSO: " + fieldSO);
            // field type 12: GPS feature
            if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_GPS) {
        notifyGPSControllersFeatureChanged(currentRecord.getID(), fieldSO.getId(),
                    instanceID, (GPSFeatureSO) nativeValue, initiator);
      }
        } catch (Exception ex) {
            Logger.error(ex);
    }
  }

  /**
   * Notify all dp controllers of record addition, record deletion, instance addition
   * instance deletion.
   * @param dataChangesEvent dataChangesEvent Type of the data change.
   * @param screenID screenID If event has to do with change of manytoone instances.
   * @param parentInstanceID parentInstanceID
   * @param data data
   * @param initiator initiator
   */
  public void notifyControllers(int dataChangesEvent, int screenID, long parentInstanceID, Object data, Object initiator) {
    // Same pattern for structural changes: the initiator is skipped and the others get the event,
    // screen, parent instance and data. Exceptions are logged and end the loop.
    try {
            if (dataPanelControllers != null) {
                for (int i = 0; i < dataPanelControllers.size(); i++) {
                    DataPanelController_Common dpc = (DataPanelController_Common) dataPanelControllers.get(i);
                    if (!dpc.equals(initiator)) {
                        dpc.notifyOfDataChange(dataChangesEvent, screenID, parentInstanceID, data);
          }
        }
      }
    } catch (Exception ex) {
      Logger.error(ex);
    }
  }
  
  public void notifyGPSControllersLabelValueChanged(
      GPSFeatureSO so, String newValue) {
    // Passes a label field change to every GPS controller of the active layout.
    if (this.currentGPSControllers != null) {
      Iterator gpsControllers = this.currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
        GPSPanelController gpsController = (GPSPanelController) gpsControllers.next();
        gpsController.labelFieldValueChanged(so, newValue);
      }
    }
  }
  
  /**
   * Called when file that contains GPS background image is changed.
   *
   * Notify all controllers that GPS image worldfile has changed.
   *
   * @param newImage GPS image
   */
  public void notifyWorldFileChanged(GPSImage newImage) {
    // Every active GPS controller is reset; the image itself is not passed on.
    if (this.currentGPSControllers != null) {
      Iterator gpsControllers = this.currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
        GPSPanelController gpsController = (GPSPanelController) gpsControllers.next();
        gpsController.reset();
      }
    }
  }
  
  /** Cancels editing: closes popup data panels (except the first controller)
   * and cancels editing in many-instance screens.
   */
  public void cancelEditing() {
        // Walks from the end. A popup controller is closed through its panel unless it sits at
        // index 0. A many screen cancels its edit and has its current screen set again.
        if (dataPanelControllers != null) {
            for (int i = dataPanelControllers.size() - 1; i >= 0; i--) {
                DataPanelController_Common dpC = (DataPanelController_Common) dataPanelControllers.get(i);
                if (dpC.getDataPanel().getDataPanel().isPopup() && i != 0) {
                    dpC.getDataPanel().getDataPanel().closePopup();
                } else if (dpC.isManyScreen()) {
                    dpC.getDataPanel().getDataPanel().cancelManyButtonPressed();
                    dpC.setCurrentScreen(dpC.getCurrentScreen());
                }
            }
    }
  }

  /**
   * Publishes the record to ApplicationWrapper, refreshes each active controller and rebinds
   * many-to-one instances to the record's level-2 objects by instance ID. Controllers whose
   * instance is gone are collected. If there are any, a confirm dialog names the first one's
   * screen: on confirm all of them are added back to the record, otherwise editing is cancelled.
   * Action bars are updated after the dialog is requested, whatever the answer.
   */
  protected void refreshCurrentRecordData(RecordSO currentRecord) {
    // refresh record values
    // and check instances validity
        if (currentRecord != null) {
            ApplicationWrapper.getCurrentInstance().setCurrentRecord(currentRecord);
            ArrayList manyPanelControllers = new ArrayList();
            if (dataPanelControllers != null) {
                for (int i = 0; i < this.dataPanelControllers.size(); i++) {
                    DataPanelController_Common dpC = (DataPanelController_Common) dataPanelControllers.get(i);
                    dpC.refreshCurrentRecordData(currentRecord);
                    ScreenSO screenSO = dpC.getCurrentScreen();
                    if (screenSO.getTypeId() != ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE && (dpC.getInstance() instanceof ManyToOneInstance)) {
                        ManyToOneInstance instance = (ManyToOneInstance) dpC.getInstance();
            ManyToOneSO so = currentRecord.findLevel2SO(instance.getInstanceId());
                        if (so == null) {
              // instance no longer in the record
              manyPanelControllers.add(dpC);
            } else {
              instance.setManyToOneSO(so);
            }
          }
        }
      }
            if (manyPanelControllers.size() > 0) {
                final DataPanelController_Common dpC =
                        (DataPanelController_Common) manyPanelControllers.get(0);

        // Ask whether the missing instances should be restored.
        Framework.getInstance().showConfirmDialog(
                                FwResources_Common.getString(
                                        "client.common.message.instance_restore"),
                                FwResources_Common.getString(
                                        "client.common.message.instance_not_found",
                                        dpC.getCurrentScreen().getName()),
                                IFramework.ICON_ERROR, FwResources_Common.
                                getString("client.common.button.restore"),
                                new IFramework.IConfirmDialogListener() {
          @Override
          public void onClose(boolean result) {
            if (result) {
                            for (int i = 0; i < manyPanelControllers.size(); i++) {
                                DataPanelController_Common dpC = (DataPanelController_Common) manyPanelControllers.get(i);
                                ManyToOneInstance instance = (ManyToOneInstance) dpC.getInstance();
                                // Each instance is re-added with its own controller's screen and
                                // parent instance ID.
                                MainContainer.getInstance().getApplicationController()
                                        ._addInstanceToRecord(currentRecord, instance, dpC.getCurrentScreen(), dpC.getParentInstanceID());
                            }
                        } else {
                            cancelEditing();
                        }
                    }
                });
      }
    }
    updateActionBars();
  }

  /**
   * Updates the menubar and toolbar, calls updateStatusPanel with an empty message and times the
   * whole call. A NullPointerException aborts the whole try block, so the toolbar and status panel
   * are skipped whenever the menubar update throws one.
   */
  public void updateActionBars() {
    StatsUtil.setStartTime("AppControllerCommon.updateActionBars");
    try {
      MainContainer.getInstance().getFrame().getMenubar().update();
      updateToolbar();
      updateStatusPanel("");
    // Frame or menubar may be unavailable
    } catch (NullPointerException e) {}
    StatsUtil.printElapsedTime("AppControllerCommon.updateActionBars");
  }

  public IScreenView getOwner(Object component) {
    return _getOwner(component);
  }

  /**
   * The first controller whose panel owns the source decides. If that field allows moving forward,
   * next links are followed past separators and non-editable fields, stopping at a field that
   * links to itself; the field reached is made visible and focused. Returns true once such a
   * source field is found, even when there is no next field. Expects dataPanelControllers to be
   * set.
   */
  public boolean nextField(Object source) {
    Logger.finest("nextfield source: " + source);
    Iterator i = dataPanelControllers.iterator();
    boolean done = false;
    boolean navOk = false;
    while (i.hasNext() && !done) {
      DataPanelController_Common dpc = (DataPanelController_Common) i.next();
      DataPanel_Generic dpg = dpc.getDataPanel().getDataPanel();
      IField field = dpg.findField(source);
      if (field != null && field.canNavNext(source)) {
        IField nextField = field.getNextField();
                // skip fields of type 5 and non-editable fields
                while (nextField != null && nextField.getNextField() != nextField && (nextField.getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR || !nextField.isEditable())) {
          nextField = nextField.getNextField();
        }
        navOk = true;
        done = true;
        if (nextField != null) {
          dpg.ensureFieldVisible(nextField);
          nextField.setFocus();
        }
      }
    }
    return navOk;
  }
  /**
   * Mirror of nextField that uses canNavPrev and previous links.
   */
  public boolean previousField(Object source) {
    Logger.finest("prevfield source: " + source);
    Iterator i = dataPanelControllers.iterator();
        boolean done = false;
        boolean navOk = false;
        while (i.hasNext() && !done) {
            DataPanelController_Common dpc = (DataPanelController_Common) i.next();
            DataPanel_Generic dpg = dpc.getDataPanel().getDataPanel();
            IField field = dpg.findField(source);
            if (field != null && field.canNavPrev(source)) {
                IField prevField = field.getPrevField();
                // skip fields of type 5 and non-editable fields
                while (prevField != null && prevField.getPrevField() != prevField && (prevField.getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR || !prevField.isEditable())) {
          prevField = prevField.getPrevField();
        }
        done = true;
        navOk = true;
                if (prevField != null) {
          dpg.ensureFieldVisible(prevField);
          prevField.setFocus();
        }
            }
    }
    return navOk;
    }

  /**
   * Move to previous field's component
   * @param source source that requested focus navigation
   * @return boolean nav ok
   */
  public boolean previousFieldComponent(Object source) {
    // The first controller that owns the source handles the move and its result is returned; false
    // when none owns it.
    Logger.finest("prevfieldcomp source: " + source);
    if (dataPanelControllers != null) {
        Iterator i = dataPanelControllers.iterator();
        while (i.hasNext()) {
            DataPanelController_Common dpc = (DataPanelController_Common) i.next();
            IField field = dpc.getDataPanel().getDataPanel().findField(source);
            if (field != null) {
                return field.navPrevComponent(source);
            }
        }
    }
    return false;
  }
  
  /**
   * Move to next field's component
   * @param source source that requested focus navigation
   * @return boolean nav ok
   */
  public boolean nextFieldComponent(Object source) {
    // Same as previousFieldComponent, moving forward.
    Logger.finest("nextfieldcomp source: " + source);
    if (dataPanelControllers != null) {
        Iterator i = dataPanelControllers.iterator();
        while (i.hasNext()) {
            DataPanelController_Common dpc = (DataPanelController_Common) i.next();
            IField field = dpc.getDataPanel().getDataPanel().findField(source);
            if (field != null) {
                return field.navNextComponent(source);
            }
        }
    }
    return false;
  }

    /** Set focus to field, specified by id.
     *@param id Id of field to set focus to.
     */
    public void setFocusToField(int id) {
    // The loop does not stop at the first match: each controller holding a field with this ID has
    // it made visible and focused, in list order.
    if (dataPanelControllers != null) {
        Iterator i = dataPanelControllers.iterator();
        boolean done = false;
            while (i.hasNext() && !done) {
                DataPanelController_Common dpc = (DataPanelController_Common) i.next();
                DataPanel_Generic dpg = dpc.getDataPanel().getDataPanel();
                IField field = dpg.findField(id);
                if (field != null) {
                    dpg.ensureFieldVisible(field);
      field.setFocus();
    }
      }
    }
    }

  public void setFocusToFirstField() {
    // Focuses the first visible field of the first controller on a one-to-one screen that has any
    // visible fields; many-to-one screens are passed over. The first field is whichever the
    // visible-field collection yields first.
    if (this.dataPanelControllers != null) {
      Iterator i = dataPanelControllers.iterator();
      boolean done = false;
      while (i.hasNext() && !done) {
        DataPanelController_Common dpc = (DataPanelController_Common) i.next();
        DataPanel_Generic dpg = dpc.getDataPanel().getDataPanel();
        ScreenSO so = dpc.getCurrentScreen();
        if (so.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
                    Collection fields = dpg.getVisibleFields();
                    if (fields != null && fields.size() > 0) {
            Field_Logic field = (Field_Logic) fields.iterator().next();
            dpg.ensureFieldVisible(field);
            field.setFocus();
            done = true;
          }
        }
      }
    }
  }
  
    /** Use field image as action button, if any.
     *@param source Component which holds the field.
     */
  public boolean invokeFieldAction(Object source) {
    // The first controller that owns the source as a Field_Logic runs its field action, and that
    // result is returned; false when none does.
    if (this.dataPanelControllers != null) {
      Iterator i = dataPanelControllers.iterator();
      boolean done = false;
      while (i.hasNext() && !done) {
        DataPanelController_Common dpc = (DataPanelController_Common) i.next();
        DataPanel_Generic dpg = dpc.getDataPanel().getDataPanel();
        IField field = dpg.findField(source);
                if (field instanceof Field_Logic) {
                    dpg.ensureFieldVisible(field);
                    return ((Field_Logic) field).action_fieldAction(source);
        }
      }
    }
    return false;
  }

  /** Show tip for a field, owned by source.
   *@param source Component which holds the field.
   */
    public void showFieldTip(Object source) {
    // Every controller that owns the source shows the field tip; the loop does not stop at the
    // first match.
    if (dataPanelControllers != null) {
            Iterator i = dataPanelControllers.iterator();
            boolean done = false;
      while (i.hasNext() && !done) {
        DataPanelController_Common dpc = (DataPanelController_Common) i.next();
        DataPanel_Generic dpg = dpc.getDataPanel().getDataPanel();
                IField field = dpg.findField(source);
                if (field != null) {
          field.showTip();
                }
            }
        }
    }

  /**
   * Focus is in some panel's component, move focus to next panel
   * in workspace.
   */
  public void nextPanel(Object source) {
    // Follows the view ring built by newScreenView. If the subclass finds no owner for the source,
    // focus goes to the view at column 0, row 0.
    IScreenView owner = getOwner(source);
    if(owner != null){
      owner.getNextView().setFocus();
    }else{
      // use first view
      this.workspaceLogic.getView(0, 0).setFocus();
    }
  }

  /**
   * Focus is in some panel's component, move focus to previous panel
   * in workspace.
   */
  public void previousPanel(Object source) {
    IScreenView owner = getOwner(source);
    if(owner != null){
      owner.getPrevView().setFocus();
    }else{
      // use first view
      this.workspaceLogic.getView(0, 0).setFocus();
    }
  }

  /**
   * Move to first workspace's view.
   */
  public void firstPanel() {
    this.workspaceLogic.getView(0, 0).setFocus();
  }

  /**
   * Switch to a new screen in data panel(s) -- screen must be visible on screen
   * for this to work.
   * @return boolean success
   */
  public boolean switchScreen(int id) {
    // Controllers are tried in order until one accepts the switch.
    boolean retVal = false;
        if (dataPanelControllers != null) {
            for (Iterator i = dataPanelControllers.iterator(); i.hasNext() && !retVal;) {
                DataPanelController_Common dpc = (DataPanelController_Common) i.next();
                retVal = dpc.action_switchScreen(id);
      }
    }
    return retVal;
  }
  
  /**
   * One-to-one screens match on screen ID alone; other screens also need the same form mode and
   * instance ID. Example: for screen 5 with instance 42 in form mode, only a controller showing
   * screen 5 in form mode on instance 42 is returned. Null when none matches.
   */
  public DataPanelController_Common findDataPanelController(int screenID, long instanceID, boolean formMode) {
        if (dataPanelControllers != null) {
            for (int i = 0; i < dataPanelControllers.size(); i++) {
                DataPanelController_Common common = (DataPanelController_Common) dataPanelControllers.get(i);
                ScreenSO screenSO = common.getCurrentScreen();
                if (screenSO != null && screenID == screenSO.getId()) {
                    if (screenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE || (formMode == common.getPanelFormMode() && common.getCurrentInstanceID() == instanceID)) {
            return common;
        }
      }
    }
        }
    return null;
  }

  public void clearPanel() {
    this.workspaceLogic.clearPanel();
  }
  
  /**
   * Uses the same single-cell test as createWorkspace. With one sub layout holding one view and
   * single-cell split panels, only view 0 is reset; otherwise every row of every column that has a
   * sub layout is reset.
   */
  public void resetView(LayoutState layoutState) {
    boolean isSingleCell = true;
    if (layoutState.getSubLayoutsCount() != 1
        || layoutState.getSubLayoutState(0).getViewStatesCount() != 1) {
      isSingleCell = false;
    }
    if (isSingleCell && this.workspaceLogic.useSingleCellSplitPanels()) {
      SubLayoutState subLayout = layoutState.getSubLayoutState(0);
      SubLayoutSO subLayoutSO = subLayout.getSubLayout();
      if (subLayoutSO != null) {
                resetDefaultScreenView(subLayoutSO, 0);
      }
    } else {
      for(int col=0; col<layoutState.getSubLayoutsCount(); col++) {
        SubLayoutState subLayoutState = layoutState.getSubLayoutState(col);
        int viewCount = subLayoutState.getViewStatesCount();
        
        SubLayoutSO subLayoutSO = subLayoutState.getSubLayout();
        if (subLayoutSO != null) {
                    for(int row = 0; row < viewCount; row++) {
                        resetDefaultScreenView(subLayoutSO, row);
          }
        }
      }
    }
  }
  
  /**
   * Changes cached datapanel controller that is used with layout
   * so that datapanel displays default screen.
   * @param subLayoutSO SubLayoutSO for which default screen is set.
   * @param nview int The view number.
   */
    private void resetDefaultScreenView(SubLayoutSO subLayoutSO, int nview) {
    // Only data panel slots with a non-zero configured screen ID that exists in the current
    // application are reset. The reset goes through the controller that newDataPanel cached under
    // the same CacheKey, so a slot that was never built has no controller and is left alone.
    ScreenSO defaultScreen = null;

    ApplicationSO currentApp = MainContainer.getInstance().
      getApplicationController().getCurrentApp();
    if (currentApp != null) {
            String screenType = subLayoutSO.getScreenTypeAt(nview);
            int defaultScreenID = subLayoutSO.getScreenIDAt(nview);
      if (defaultScreenID != 0) {
                if (screenType.equals(SubLayoutSO.DATA_PANEL)) {
                    // level 1: screen nodes
                    defaultScreen = (ScreenSO) currentApp.findNode(defaultScreenID, NodeType.TYPE_SCREEN);
        }
      }
    }
    if (defaultScreen != null) {
      // get cached datapanel associated with layout
            CacheKey key = new CacheKey(subLayoutSO, nview);
            DataPanelController_Common dataPanelController =
                    (DataPanelController_Common) this.cacheDataPanelController.get(key);
      if (dataPanelController != null) {
        dataPanelController.setCurrentScreen(defaultScreen);
      }
    }
  }

  public void resetState() {
    // Walks the workspace grid and resets data panels that are not in form mode; form-mode panels
    // and other view types keep their state.
    for (int col = 0; col < this.workspaceLogic.getColumnCount(); col++) {
      for (int row = 0; row < this.workspaceLogic.getRowCount(col); row++) {
                IScreenView view = this.workspaceLogic.getView(col, row);
        if (view instanceof DataPanel_Logic) {
                    DataPanel_Logic dataPanel = (DataPanel_Logic) view;
          if (!((IDataPanel)dataPanel.getWrapper()).isFormMode()) {
            dataPanel.getDataPanel().resetState();
          }
        }
      }
    }
  }

  /**
   * Single cell means exactly one sub layout with exactly one view. If the workspace logic also
   * uses single-cell split panels, that one view goes into a single-cell split panel. Otherwise a
   * grid split panel is sized per column and row and filled column by column, with sizes taken
   * from the sub layout width and each view's height. The views list holds one list per column.
   */
  private WorkspaceStructureContainer createWorkspace(LayoutState layoutState) {
    boolean isSingleCell;
    if (layoutState.getSubLayoutsCount() == 1) {
      isSingleCell = true;
    } else {
      isSingleCell = false;
    }
    if (isSingleCell && layoutState.getSubLayoutState(0).getViewStatesCount() == 1) {
      isSingleCell = true;
    } else {
      isSingleCell = false;
    }

    WorkspaceStructureContainer workspaceContainer = new WorkspaceStructureContainer();

    IMultiSplitPanel splitPanel;
        List views = new ArrayList();
    IScreenView view = null;
        int layoutID = layoutState.getLayout().getId();
        if (isSingleCell && workspaceLogic.useSingleCellSplitPanels()) {
            splitPanel = workspaceLogic.newMultiSplitPanel(true);
      workspaceContainer.setSplitPanel(splitPanel);

      SubLayoutState subLayout = layoutState.getSubLayoutState(0);
      SubLayoutSO so = subLayout.getSubLayout();
            view = this.newScreenView(null, null, so, 0, subLayout.getViewState(0), layoutID);

      // No size is given for the single cell.
      splitPanel.setComponentAt(0, 0, view.getComponent(), null);
            ArrayList subViews = new ArrayList();
      subViews.add(view);
      views.add(subViews);
    } else {
      splitPanel = workspaceLogic.newMultiSplitPanel(false);
      int viewType = layoutState.getLayout().getViewType();
      splitPanel.setLayoutOrientation(viewType);
      splitPanel.setColumnsNumber(layoutState.getSubLayoutsCount());
      for(int col = 0; col < layoutState.getSubLayoutsCount(); col++) {
        SubLayoutState subLayout = layoutState.getSubLayoutState(col);
        
        splitPanel.setRowsNumber(col, subLayout.getViewStatesCount());
        List subViews = buildSubViews(layoutID, subLayout);
        views.add(col, subViews);
        Iterator i = subViews.iterator();
                int row = 0;
                while (i.hasNext()) {
                    ViewState panelState = subLayout.getViewState(row);
                    Size dim = new Size(subLayout.getWidth(), panelState.getHeight());
                    IScreenView nextView = (IScreenView) i.next();
          // focus the first view, preferring a data panel over a list panel
          if (view == null) {
            view = nextView;
          } else {
                        // A later data panel replaces a list panel candidate and nothing else.
                        // Example: [List, Data, GPS] picks List, then Data, and GPS does not
                        // replace Data.
                        if (view instanceof ListPanel_Logic && nextView instanceof DataPanel_Logic) {
              view = nextView;
            }
          }
          splitPanel.setComponentAt(col, row, nextView.getComponent(), dim);
          row++;
        }
      }
    }

    workspaceContainer.setSplitPanel(splitPanel);
    workspaceContainer.setFocusView(view);
    workspaceContainer.setViews(views);

    return workspaceContainer;
  }

  /**
   * One view per view state, in row order; each view also joins the view ring through
   * newScreenView.
   */
  private List buildSubViews(int layoutID, SubLayoutState subLayoutState) {
            ArrayList list = new ArrayList();

    SubLayoutSO subLayoutSO = subLayoutState.getSubLayout();
            // Create a view for each row.
            for (int row = 0; row < subLayoutState.getViewStatesCount(); row++) {
        IScreenView view = newScreenView(null, null, subLayoutSO, row, 
            subLayoutState.getViewState(row), layoutID);
        list.add(view);
      }
       return list;
      }
    
  public IScreenView getView(int col, int row) {
    return this.workspaceLogic.getView(col, row);
  }

  public int getColumnCount() {
    return this.workspaceLogic.getColumnCount();
  }

  public int getRowCount(int col) {
    return this.workspaceLogic.getRowCount(col);
  }

    /** Return the popup views of the workspace.
     */
  public List getPopUpViews() {
    return this.workspaceLogic.getPopUpViews();
  }
  
  public Workspace_Logic getWorkspace() {
    return this.workspaceLogic;
  }

  public MessageListPanelControllerCommon getMessageListPanelController() {
    return getMessageListPanelController(true);
  }
  
  /**
   * With load false this returns the current controller or null and never creates one. With load
   * true a missing controller is created in inbox mode for the message controller's list.
   */
  public MessageListPanelControllerCommon getMessageListPanelController(boolean load) {
    if (messagePanelController == null && load) {
      MessageControllerCommon controller = MainContainer.getInstance().getMessageController();
      this.messagePanelController = createMessageListPanelController(
          controller.getMessageList(),
          IMessageListPanel.MODE_INBOX, 
          null, 
          MainContainer.getInstance().getComponentController().getHotKeyManager());
    }
    
    return messagePanelController;
  }

  /**
   * Sets the mode on the shared controller's panel, creating the controller first if needed.
   */
  public MessageListPanelLogic newMessageListPanel(int mode) {
    MessageListPanelLogic messagePanel = getMessageListPanelController().getMessagePanel();
    messagePanel.setMode(mode);
    return messagePanel;
  }
  
    /**
     * Used when a layout becomes active again. Each controller is reattached, gets the component
     * controller as its activity listener and has its features reloaded at once, unlike
     * newGPSPanel, which defers the load.
     */
    private void attachGPSControllers(Collection gpsPanelControllers) {
    if (gpsPanelControllers != null) {
      Iterator gpsControllersIterator = gpsPanelControllers.iterator();
      while (gpsControllersIterator.hasNext()) {
        GPSPanelController gpsPanelController = (GPSPanelController) gpsControllersIterator.next();
        gpsPanelController.attach();
        gpsPanelController.setActivityListener(
            MainContainer.getInstance().getComponentController());
                MainContainer.getInstance().getApplicationController().reloadGPSFeatures(gpsPanelController);
      }
    }
  }
  
  private void detachGPSControllers(Collection gpsPanelControllers) {
    if (gpsPanelControllers != null) {
      Iterator gpsControllersIterator = gpsPanelControllers.iterator();
      while (gpsControllersIterator.hasNext()) {
        GPSPanelController gpsPanelController = (GPSPanelController) gpsControllersIterator.next();
        gpsPanelController.detach();
      }
    }
  }
  
    /**
     * The initiator is skipped by identity, whereas the data panel notifications compare it with
     * equals.
     */
    public void notifyGPSControllersFeatureChanged(long recordID, int fieldID,
                                                   long instanceID, GPSFeatureSO feature,
                                                   Object initiator) {
        if (currentGPSControllers != null) {
      Iterator gpsControllers = currentGPSControllers.values().iterator();
            while (gpsControllers.hasNext()) {
        GPSPanelController gpsController = (GPSPanelController) gpsControllers.next();
                if (gpsController != initiator) {
          gpsController.featureChanged(recordID, fieldID, instanceID, feature);
        }
      }
    }
  }
    
  /**
   * Each GPS controller that holds a feature for the deleted record drops it; controllers without
   * one are left alone.
   */
  public void notifyGPSControllersRecordDeleted(long recordID, boolean refresh) {
    if (currentGPSControllers != null) {
      Iterator gpsControllers = currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
        GPSPanelController gpsController = (GPSPanelController) gpsControllers.next();
        GPSFeatureSO gpsFeature = gpsController.getGPSFeature(recordID);
        if (gpsFeature != null) {
          gpsController.removeFeature(gpsFeature);
        }
      }
    }
  }
  
  /**
   * A null feature changes nothing.
   */
  public void notifyGPSControllersFeatureDeleted(GPSFeatureSO feature, boolean refresh) {
    if (currentGPSControllers != null) {
      Iterator gpsControllers = currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
        GPSPanelController gpsController = (GPSPanelController) gpsControllers.next();
        if (feature != null) {
          gpsController.removeFeature(feature);
        }
      }
    }
  }
  
    /**
     * Resets every active GPS controller.
     */
    public void notifyGPSControllersRefreshRequired() {
    if (currentGPSControllers != null) {
      Iterator gpsControllers = currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
        GPSPanelController gpsController = (GPSPanelController) gpsControllers.next();
        gpsController.reset();
      }
    }
  }

    /**
     * Loads the same feature list into every active GPS controller; see
     * notifyGPSControllerReloadFeatures.
     */
    public void notifyGPSControllersReloadFeatures(List features, GPSFeatureSO currentRecordFeature,
                                                   boolean resetCurrentFeature) {
        if (this.currentGPSControllers != null) {
            Iterator gpsControllers = this.currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
                GPSPanelController gpsController = (GPSPanelController) gpsControllers.
                        next();
                notifyGPSControllerReloadFeatures(gpsController, features,
                                                        currentRecordFeature,
                                                        resetCurrentFeature);
            }
        }
    }

    /**
     * Replaces the controller's features with the new list and tracks the one matching the old
     * current feature (isSameAs, last match wins). If a match exists and the current record's
     * feature belongs to a different record, that record feature is selected and becomes the
     * source. Otherwise, with resetCurrentFeature and a match, the match becomes the current
     * feature. Otherwise a workspace panel (field -1) picks a feature as below, while a field
     * panel searches for its own feature.
     */
    public void notifyGPSControllerReloadFeatures(GPSPanelController gpsController,
                                                  List features, GPSFeatureSO currentRecordFeature,
                                                  boolean resetCurrentFeature) {
    if (gpsController != null) {
            GPSFeatureSO so = gpsController.getCurrentFeature();
            // find the new feature that matches the current one
            GPSFeatureSO newSO = null;
      gpsController.clearAllFeatures();
            if (features != null) {
                for (int i = 0; features != null && i < features.size(); i++) {
                    GPSFeatureSO featureSO = (GPSFeatureSO) features.get(i);
                    if (featureSO.isSameAs(so)) {
                        newSO = featureSO;
            }
            // add feature
            gpsController.addFeature(featureSO);
          }
        }
            if (currentRecordFeature != null && newSO != null && currentRecordFeature.getRecordId() != newSO.getRecordId()) {
                // current record's feature belongs to another record: select it
                newSO = currentRecordFeature;
                gpsController.setSource(newSO.getFieldId(), newSO.getRecordId(),
                        newSO.getUserId(), newSO.getMTOHDId());
        gpsController.gpsFeatureSelected(newSO);
        gpsController.reset();
            } else if (resetCurrentFeature && newSO != null) {
        gpsController.resetCurrentFeatureSO(newSO);
      } else {
                if (gpsController.getGPSFieldID() == -1) {
                    // With features and no record feature, the first feature is selected.
                    // Otherwise the record feature is selected, possibly null, and the edit-view
                    // combo is disabled. Example: features [F1, F2] with no record feature select
                    // F1 and set the source from F1's field, record, user and instance.
                    if (features != null && !features.isEmpty() && currentRecordFeature == null) {
                        newSO = (GPSFeatureSO) features.get(0);
                    } else {
                        newSO = currentRecordFeature;
                        if (gpsController.getMapPanelComponent() != null) {
              gpsController.getMapPanelComponent().setComponentEnabled(IGPSPanelMain.COMPONENT_EDIT_VIEW_COMBO, false);
            }
          }
                    if (newSO != null) {
                        gpsController.setSource(newSO.getFieldId(), newSO.getRecordId(),
                                newSO.getUserId(), newSO.getMTOHDId());
          }
          gpsController.gpsFeatureSelected(newSO);
        } else {
          gpsController.findGPSFeature();
        }
        gpsController.reset();
            }
        }
    }
  
  public void notifyGPSControllersRefreshRecordFeatures(RecordSO record) {
    if (this.currentGPSControllers != null) {
      Iterator gpsControllers = this.currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
        GPSPanelController gpsController = (GPSPanelController) gpsControllers.next();
        gpsController.refreshRecordFeatures(record);
      }
    }
  }
  
  public void notifyGPSControllersGPSManagerChanged(GPSManager gpsManager) {
    if (this.currentGPSControllers != null) {
      Iterator gpsControllers = this.currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
        GPSPanelController gpsController = (GPSPanelController) gpsControllers.next();
        gpsController.setGPSManager(gpsManager);
      }
    }
  }
  
  public void notifyGPSControllersMapPreferencesChanged(MapPanelPrefs preferences) {
    if (this.currentGPSControllers != null) {
      Iterator gpsControllers = this.currentGPSControllers.values().iterator();
      while (gpsControllers.hasNext()) {
        GPSPanelController gpsController = (GPSPanelController) gpsControllers.next();
        gpsController.setMapPanelPrefs(preferences);
      }
    }
  }

  /**
   * Detaches the controller and removes it from the active map under the key built from its own
   * field ID and popup flag.
   */
  public void removeGPSController(GPSPanelController controller) {
    if (controller != null && this.currentGPSControllers != null) {
      controller.detach();
      this.currentGPSControllers.remove(
          this.getGPSPanelControllerKeyForField(controller.getGPSFieldID(), controller.isPopup()));
    }
  }
  
    /**
     * Subclass hooks for the concrete list, file and empty views, and for finding the view that
     * owns a UI component, which nextPanel and previousPanel use.
     */
    protected abstract ListPanel_Logic newListPanel(IRecordList recordList, int recordSelectionMode, ViewState viewState);
    protected abstract FilePanel_Logic newFilePanel_Logic();
  protected abstract IScreenView newEmptyView(String screenType);
  protected abstract IScreenView _getOwner(Object component);

  public abstract void updateStatusPanel(String message);
  public abstract void updateToolbar();

  /**
   * Runs the runnable later; startGPSFeaturesLoading depends on it for the feature load.
   */
  protected abstract void invokeLater(Runnable runnable);

  /**
   * Called lazily by getMessageListPanelController.
   */
  protected abstract MessageListPanelControllerCommon createMessageListPanelController(
      IMessageList messageList, int mode, ViewState viewState, HotKeyManager hotKeyManager);

  /**
   * Builds the panel for a GPS controller that has none; called by newGPSPanel.
   */
  protected abstract GPSPanel _newGPSPanel(int fieldID, boolean isPopup, ViewState viewState, MapPanelPrefs prefs);

  /**
   * Shows the popup once newGPSPopup has prepared its controller.
   */
  protected abstract void _newGPSPopup(GPSPanel panel, 
      int fieldID, int mode, GPSFeatureSO tempNavSO);
  protected abstract void disposeGPSPopup();

  /**
   * Creates data panel controllers. newDataPanel passes the view's parent, constraints and view
   * state with popup false and parent instance 0. The popup methods pass null parent, constraints
   * and view state, with popup true and the given parent instance ID.
   */
  protected abstract DataPanelController_Common _createDataPanelController(
             HotKeyManager hotKeyManager, Object parent, Object constraints, LockObject syncLock,
             RecordSO currentRecord, ScreenSO screenSO, 
      Vector allScreens, long parentInstanceId, boolean popup, ViewState vs);
    
    /** Key of cached data panel controllers: sub layout and view number. */
    class CacheKey {
        /**
         * Compared by identity in equals, so two distinct SubLayoutSO objects give different keys
         * even if they are equal.
         */
        private SubLayoutSO so;
        int nView;

        public CacheKey(SubLayoutSO so, int nView) {
            this.so = so;
            this.nView = nView;
        }

        /**
         * Hash of the string "<sub layout hash>_<view>"; for example, sub layout hash 777 and view
         * 2 hash "777_2". Keys that are equal under equals share both parts, and so share the
         * hash.
         */
        @Override
        public int hashCode() {
            return new StringBuffer().append("").append(so.hashCode()).
                    append("_").append(nView).toString().hashCode();
        }

        /**
         * Equal when the sub layout is the same object and the view numbers match.
         */
        @Override
        public boolean equals(Object o) {
            CacheKey key = (CacheKey) o;
            return (key.getSO() == so && key.getNView() == nView);
        }

        public SubLayoutSO getSO() {
            return so;
        }

        public int getNView() {
            return nView;
        }

    }

}
