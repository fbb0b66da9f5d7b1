/*
 * Reduced application wrapper that runs no events and keeps no layouts, records or selection.
 * Every event handler reports success, layout and record setters report failure, and record
 * queries return null or an empty array. It keeps its own current language, starting from the
 * application's default language, and switching language resets the application structure and
 * reloads it through the main container's application controller. When given an
 * ApplicationControllerLite it registers itself with that controller.
 */
package fw.action;

import fw.controller.IApplicationController;
import fw.object.structure.ApplicationSO;

public class ApplicationWrapperLite extends ApplicationWrapper_Generic {
  /**
   * Own language state; starts as the application's default language and changes only through
   * setCurrentLanguage.
   */
  protected ILanguage currLang = null;

  public ApplicationWrapperLite(ApplicationSO applicationSO, IApplicationController applicationController, boolean isCurrent) {
    super(applicationSO, applicationController, isCurrent);
    if (applicationController instanceof fw.controller.ApplicationControllerLite)
      ((fw.controller.ApplicationControllerLite)applicationController).setWrapper(this);
    // Looked up by the default language's ID; if getLanguage finds none, currLang stays null and
    // any available language can be set later.
    currLang = getLanguage(applicationSO.getDefaultLanguage());
  }

  public ILayout getCurrentLayout() {
    return null;
  }

  public IRecord getCurrentRecord() {
    return null;
  }

  public IRecord[] getHighlightedRecords() {
    return new IRecord[0];
  }

  public int getSelectionMode() {
    // The selection mode is fixed at SELECTION_MODE_ALL; setSelectionMode does nothing.
    return IListPanel.SELECTION_MODE_ALL;
  }

  public boolean isMassUpdate() {
    return false;
  }

  protected java.util.Vector loadLayoutSOs() {
    return new java.util.Vector();
  }

  /**
   * The event handlers return true without running anything, so callers go on as if every event
   * succeeded.
   */
  public boolean onApplicationEvent(String event, boolean logError) {
    return true;
  }

  public boolean onFieldEvent(String event, long recordID, IDataObject fieldDataObject, IInstance instance, boolean logError) {
    return true;
  }

  public boolean onFieldEvent(String event, long recordID, int fieldID, long instanceID, boolean logError) {
    return true;
  }

  public boolean onInstanceEvent(String event, boolean logError, long recordID, int screenID, IDataPanel dataPanel, IInstance instance) {
    return true;
  }

  public boolean onRecordEvent(String event, IRecord record, boolean logError) {
    return true;
  }

  public boolean onScreenEvent(String event, boolean logError, long recordID, int screenID, IDataPanel dataPanel) {
    return true;
  }

  /**
   * Layout, record and event actions report false, as there is nothing to switch to or run.
   */
  public boolean setCurrentLayout(String layoutName) {
    return false;
  }

  public boolean setCurrentLayout(ILayout layout, boolean process) {
    return false;
  }

  public boolean setCurrentRecord(long recodID) {
    return false;
  }

  public void setSelectionMode(int selectionMode) {
  }

  public boolean executeEvent(String name) throws Exception {
    return false;
  }

  public ILanguage getCurrentLanguage() {
    return currLang;
  }

  public boolean setCurrentLanguage(ILanguage language) {
    return setCurrentLanguage(language, true);
  }

  /**
   * Changes only when the language is available and differs from the current one; displayMonitor
   * is ignored. For example, current ID 2 and requested ID 2 gives false with no reload, while an
   * available ID 3 reloads and gives true.
   */
  public boolean setCurrentLanguage(ILanguage language, boolean displayMonitor) {
    boolean currLangSet = false;
    if ((language!=null) && isLangAvailable(language.getID()) && ((currLang==null) || (currLang.getID()!=language.getID()))) {
      currLang = language;
      reloadApplication(currLang.getID());
      currLangSet = true;
    }
    return currLangSet;
  }

  protected void reloadApplication(int langID) {
    // The structure is reset before the new language is set, so loading starts from a fresh
    // structure in that language.
    applicationSO.reset();
    applicationSO.setCurrentLanguage(langID);
    fw.util.MainContainer.getInstance().getApplicationController().loadApplication(applicationSO);
  }

  public IRecordHeader getNextRecordHeader() {
    return null;
  }

  public IRecordHeader getPreviousRecordHeader() {
    return null;
  }
}
