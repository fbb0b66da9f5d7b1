/*
 * Wraps one application and its controller, and routes application, message, record, screen,
 * instance, field and toolbar events to the controller's event controller. Each handler brackets
 * the event call in startTransaction and endTransaction. When the event ran and
 * transactionInProgress reports false afterwards, it calls cleanup, which drops this application's
 * cached records and asks the framework to clean up all applications' records and messages. The
 * wrapper holds the current record and message that application and message events receive.
 * Layout, selection mode, record navigation and language changes are handed to the application,
 * layout and language controllers.
 */
package fw.action;

import fw.FwResources_Common;
import fw.action.msg.MessageWrapper;
import fw.controller.ApplicationController_Common;
import fw.controller.EventController_Common;
import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.controller.NullProgressMonitor;
import fw.object.container.ExecutionResult;
import fw.object.structure.ApplicationSO;
import fw.object.structure.EventSO;
import fw.object.structure.LayoutSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.Field_Logic;
import fw.visual.fields.FileField_Generic;
import fw.visual.fields.GridField_Generic;
import fw.visual.fields.ListField_Generic;

public class ApplicationWrapper extends ApplicationWrapper_Generic implements IApplication
{
  /**
   * Assigned by every constructor call, so getCurrentInstance returns the wrapper built most
   * recently; no other line writes it.
   */
  private static ApplicationWrapper _instance;
  /**
   * Message handed to message events; only setCurrentMessage changes it.
   */
  protected MessageWrapper _currMessage;
  /**
   * Record handed to application and message events; replaced or cleared by
   * setCurrentRecord(RecordSO).
   */
  protected RecordWrapper _currRecord;
  /**
   * Checked by setCurrentLanguage: while true, a language change is only stored on the application
   * structure.
   */
  private boolean initializingInProgress;
  /**
   * Outcome of the last setCurrentLanguage call that passed the availability check; read by
   * isLangSet and reset by clearLangSet.
   */
  private boolean langSet = false;
  protected ApplicationController_Common _appController;
  protected EventController_Common _eventController;

  public ApplicationWrapper(ApplicationSO applicationSO, ApplicationController_Common applicationController)
  {
    // The third argument, which the lite subclass names isCurrent, is always true here.
    super(applicationSO, applicationController,true);
    _appController = applicationController;
    // The event controller is fetched once, so the application controller must already provide it
    // when the wrapper is built.
    _eventController = _appController.getEventController();
    _instance = this;
  }

  public boolean onApplicationEvent(String event, boolean logError)
  {
    // cleanup below runs only if the event executed and no transaction is still open after
    // endTransaction, so an event raised inside another event leaves cleanup to the caller that
    // closes the last transaction.
    startTransaction();
    ExecutionResult ret = _eventController.executeApplicationEvent(applicationSO.getApplicationID(), event, _currRecord);
    // A false result is logged only when logError is set; the message carries the event name and
    // the application ID.
    if (!ret.getResult() && logError)
      Logger.error(fw.FwResources_Common.getString("client.common.error.app_event.return_false",event,String.valueOf(applicationSO.getApplicationID())));
    endTransaction();
    if (ret.isExecuted() && !transactionInProgress()) cleanup();
    return ret.getResult();
  }

  public boolean onMessageEvent(String event, boolean logError)
  {
    startTransaction();
    // Unlike application events, message events also receive the current message set through
    // setCurrentMessage.
    ExecutionResult ret = _eventController.executeMessageEvent(applicationSO.getApplicationID(), event, _currRecord, _currMessage);
    if (!ret.getResult() && logError)
      Logger.error(fw.FwResources_Common.getString("client.common.error.app_event.return_false",event,String.valueOf(applicationSO.getApplicationID())));
    endTransaction();

    if (ret.isExecuted() && !transactionInProgress()) cleanup();
    return ret.getResult();
  }

  /**
   * Runs the event as an application event on the given record rather than on _currRecord, and
   * times it under the key "ApplicationWrapper." plus the event name.
   */
  public boolean onRecordEvent(String event, IRecord record, boolean logError)
  {
    fw.util.StatsUtil.setStartTime("ApplicationWrapper."+event);
    try
    {
      ExecutionResult ret;
      startTransaction();
      // The inner finally closes the transaction even if the controller throws; ret is then never
      // assigned, so the exception propagates without cleanup, while the outer finally still
      // prints the elapsed time.
      try
      {
        ret = _eventController.executeApplicationEvent(applicationSO.getApplicationID(), event, record);
        if (!ret.getResult() && logError)
          fw.util.Logger.fine(fw.FwResources_Common.getString("client.common.error.record_event.return_false",event,String.valueOf(record.getID())));
      }
      finally
      {
        endTransaction();
      }
      if (ret.isExecuted() && !transactionInProgress()) cleanup();
      return ret.getResult();
    }
    finally
    {
      fw.util.StatsUtil.printElapsedTime("ApplicationWrapper."+event);
    }
  }

  /**
   * The previous current record's wrapper is removed from recordsWrappersCache under its ID before
   * the field is replaced; passing null only clears it.
   */
  public void setCurrentRecord(RecordSO recordSO)
  {
    if (_currRecord!=null)
      recordsWrappersCache.remove(new Long(_currRecord.getID()));
    if (recordSO==null)
      _currRecord = null;
    else
      _currRecord = createRecordWrapper(recordSO);
  }

  public void setCurrentMessage(MessageWrapper message)
  {
    _currMessage = message;
  }

  public IRecord getCurrentRecord()
  {
    return _currRecord;
  }

  public boolean setCurrentRecord(long recodID) {
    // Returns false when no header exists for the ID; otherwise the outcome comes from the
    // application controller's setCurrentRecord.
    RecordHeaderSO recHeaderSO = appController.findRecodHeader(recodID);
    return recHeaderSO==null?false:appController.setCurrentRecord(recHeaderSO);
  }
  

  public static ApplicationWrapper getCurrentInstance()
  {
    return _instance;
  }

  /** creates a new Field Wrapper based on its type. **/
  public IField createFieldWrapper(fw.visual.IField fieldObj, IDataPanel dataPanel)
  {
    IField wr = null;
    // Each specific type casts the field object to the class its wrapper needs and hands the
    // wrapper the data panel.
    switch (fieldObj.getFieldType())
    {
      case IFieldDefinition.MANY:
        wr = new ManyFieldWrapper((Field_Logic)fieldObj);
        ((ManyFieldWrapper)wr).setDataPanel(dataPanel);
        break;
      case IFieldDefinition.FILE:
        wr = new FileFieldWrapper((FileField_Generic)fieldObj);
        ((FileFieldWrapper)wr).setDataPanel(dataPanel);
        break;
      case IFieldDefinition.GRID:
        wr = new GridFieldWrapper((GridField_Generic)fieldObj);
        ((GridFieldWrapper)wr).setDataPanel(dataPanel);
        break;
      case IFieldDefinition.LIST:
        wr = new ListFieldWrapper((ListField_Generic)fieldObj);
        ((ListFieldWrapper)wr).setDataPanel(dataPanel);
        break;
      case IFieldDefinition.SKETCH:
        wr = new SketchFieldWrapper((Field_Logic)fieldObj);
        ((SketchFieldWrapper)wr).setDataPanel(dataPanel);
        break;
      case IFieldDefinition.SIGNATURE:
        wr = new SignatureFieldWrapper((Field_Logic)fieldObj);
        ((SignatureFieldWrapper)wr).setDataPanel(dataPanel);
        break;
      case IFieldDefinition.GPS:
        wr = new GPSFieldWrapper((Field_Logic)fieldObj);
        ((GPSFieldWrapper)wr).setDataPanel(dataPanel);
        break;
      // Any other type gets a plain FieldWrapper, but only if the field object is a Field_Logic;
      // otherwise the method returns null.
      default:
        // Common field
        if (fieldObj instanceof Field_Logic) {
          wr = new FieldWrapper((Field_Logic)fieldObj);
          ((FieldWrapper)wr).setDataPanel(dataPanel);
        }
        break;
    }
    return wr;
  }

  public IRecord[] getHighlightedRecords()
  {
    // In mass update mode each selected ID is resolved through getRecord and IDs without a record
    // are skipped; for example, IDs 5, 7 and 9 with no record for 7 give two records. Otherwise
    // the result holds the current record, or is empty when there is none.
    java.util.Vector highlighted = new java.util.Vector();
    if (_appController.isMassUpdate())
    {
      long[] highlightedIDs = _appController.getMassUpdateIDs();
      for (int i = 0; i < highlightedIDs.length; i++)
      {
        IRecord record = getRecord(highlightedIDs[i]);
        if (record != null) highlighted.addElement(record);
      }
    } else
    {
      if (_currRecord != null) highlighted.addElement(_currRecord);
    }
    IRecord[] records = new IRecord[highlighted.size()];
    for (int i = 0; i < records.length; i++) records[i] = (IRecord)highlighted.elementAt(i);
    return records;
  }

  public boolean isMassUpdate()
  {
    return _appController.isMassUpdate();
  }

  public boolean onScreenEvent(String event, boolean logError, long recordID, int screenID, IDataPanel dataPanel) {
    IScreenDefinition screenDef = getScreenDefinition(screenID);
    // An unknown screen ID counts as success: the method returns true without running the event or
    // opening a transaction.
    if (screenDef==null)
      return true;
    startTransaction();
    ExecutionResult ret = _eventController.executeScreenViewEvent(event, this, getRecord(recordID, false), screenDef, dataPanel);
    if (!ret.getResult() && logError)
      Logger.fine(fw.FwResources_Common.getString("client.common.error.screen_event.return_false",event,String.valueOf(getID())));
    endTransaction();
    if (ret.isExecuted() && !transactionInProgress()) cleanup();
    return ret.getResult();
  }

  /**
   * Same flow as onScreenEvent, with the instance also passed to the event controller.
   */
  public boolean onInstanceEvent(String event, boolean logError, long recordID, int screenID, IDataPanel dataPanel, IInstance instance) {
    IScreenDefinition screenDef = getScreenDefinition(screenID);
    if (screenDef==null)
      return true;
    
    startTransaction();
    ExecutionResult ret = _eventController.executeInstanceEvent(event, this, getRecord(recordID, false), screenDef, dataPanel, instance);
    if (!ret.getResult() && logError)
      Logger.fine(fw.FwResources_Common.getString("client.common.error.screen_event.return_false",event,String.valueOf(getID())));
    endTransaction();
    if (ret.isExecuted() && !transactionInProgress()) cleanup();
    return ret.getResult();
  }

  public boolean onFieldEvent(String event, long recordID, IDataObject fieldDataObject, IInstance instance, boolean logError)
  {
    IRecord record = getRecord(recordID, false);
    // A record that cannot be found counts as success and no event runs.
    if (record==null)
      return true;

    startTransaction();
    ExecutionResult ret = _eventController.executeFieldEvent(event, this, record, fieldDataObject, instance);

    if (!ret.getResult() && logError)
      Logger.fine(fw.FwResources_Common.getString("client.common.error.field_event.return_false",new Object[]{event, fieldDataObject.getFieldDefinition().getID()+"", fieldDataObject.getFieldDefinition().getScreenDefinition().getID()+""}));
    endTransaction();
    if (ret.isExecuted() && !transactionInProgress()) cleanup();
    return ret.getResult();
  }


  public boolean onFieldEvent(String event, long recordID, int fieldID, long instanceID, boolean logError) {
    RecordWrapper record = (RecordWrapper)getRecord(recordID, false);
    if (record==null)
      return true;
    
    // The screen is derived from the field ID so that the instance lookup searches that screen for
    // instanceID.
    int screenID = getScreenID(fieldID);
    IInstance instance = findInstanceByID(record, instanceID, screenID);
    IDataObject fieldDataObject = null;
    // Without a matching instance the field is treated as a record-level field, and its data
    // object comes from the record.
    if (instance==null)
    {
      // this is a simple field, get the data object from the record
      fieldDataObject = record.getFieldDataObject(fieldID, false);
    }
    else
    {
      // this is instance field, get the data object from the instance
      fieldDataObject = instance.getFieldDataObject(fieldID);
    }

    startTransaction();
    ExecutionResult ret = _eventController.executeFieldEvent(event, this, record, fieldDataObject, instance);

    if (!ret.getResult() && logError)
      Logger.fine(fw.FwResources_Common.getString("client.common.error.field_event.return_false",new Object[]{event, fieldDataObject.getFieldDefinition().getID()+"", screenID+""}));
    endTransaction();
    if (ret.isExecuted() && !transactionInProgress()) cleanup();
    return ret.getResult();
  }

  public boolean onToolbarEvent(String eventName, String eventClassName) {
    startTransaction();
    // Exceptions are logged and reported as false instead of propagating.
    try {
      return _eventController.executeToolbarEvent(eventName, eventClassName);
    }
    catch (Exception ex){
      fw.util.Logger.error(ex);
      return false;
    }
    finally {
      endTransaction();
      // cleanup is called on every exit, whether or not the event ran; cleanup itself does nothing
      // while a transaction is still open.
      cleanup();
    }
  }

  /**
   * Matches the layout controller's current layout against the wrapped layouts by ID, returning
   * null when there is no current layout or no match.
   */
  public ILayout getCurrentLayout() {
    LayoutSO currLayoutSO = _appController.getLayoutController().getCurrentLayout();
    if (currLayoutSO!=null) {
      // Called for its side effect before the layouts array is read.
      getLayouts();
      for (int i=0; i<layouts.length; i++) {
        if (layouts[i].getID()==currLayoutSO.getId())
          return layouts[i];
      }
    }
    return null;
  }

  public boolean setCurrentLayout(ILayout layout, boolean process) {
    final LayoutSO layoutSO = ((LayoutWrapper)layout).getLayoutSO();
    // The anonymous runnable can only capture final locals, so a one-element array carries its
    // result out; it stays false unless the runnable reaches the assignment.
    final boolean[] res = new boolean[1];
    // With process set, the switch runs through the component controller's executeHandleEx with a
    // progress monitor; otherwise it runs directly with a NullProgressMonitor.
    if (process) {
      IRunnableWithProgress rp = new IRunnableWithProgress() {
        public void run(IProgressMonitor monitor) throws Exception {
          monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_layout.load_layout"));
          monitor.setMinimumValue(30);
          res[0] = _appController.setCurrentLayout(layoutSO, monitor);
        }
      };
      MainContainer.getInstance().getComponentController().executeHandleEx(rp, false, false);
    }
    else {
      IProgressMonitor monitor = new NullProgressMonitor();
      res[0] = _appController.setCurrentLayout(layoutSO, monitor);
    }
    return res[0];
  }

  public boolean setCurrentLayout(String layoutName) {
    // A name with no layout gives false; a match is always switched with a progress monitor.
    ILayout layout = getLayout(layoutName);
    return layout==null?false:setCurrentLayout(layout, true);
  }

  /**
   * Layout structures come from the layout controller.
   */
  protected java.util.Vector loadLayoutSOs() {
    return _appController.getLayoutController().getLayouts();
  }

  public void setSelectionMode(int selectionMode){
    _appController.setRecordSelectionMode(selectionMode);
  }

  public int getSelectionMode() {
    return _appController.getRecordSelectionMode();
  }

  /**
   * Unlike onToolbarEvent, an unknown event name or a failing event is logged and then rethrown
   * rather than returned as false.
   */
  public boolean executeEvent(String name) throws Exception {
    startTransaction();
    try {
      EventSO event = _eventController.getToolbarEventByName(name);
      if (event==null)
        throw new Exception("Event not found: " + name);
      else {
        String className = event.getClassName();
        return _eventController.executeToolbarEvent(event.getName(), className);
      }
    }
    catch (Exception ex){
      fw.util.Logger.error(ex);
      throw ex;
    }
    finally {
      endTransaction();
      cleanup();
    }
  }

  /**
   * Works only when no transaction is open: this application's records first, then the
   * framework-wide records and messages.
   */
  public void cleanup(){
    if (!transactionInProgress()){
      cleanupRecords(null, true);
      ((Framework_Common)Framework.getInstance()).cleanupApplicationsRecords();
      ((Framework_Common)Framework.getInstance()).cleanupMessages();
    }
  }

  /**
   * Returns null when the main container has no language controller; otherwise the language with
   * the controller's current application language ID.
   */
  public ILanguage getCurrentLanguage() {
    ILanguage currLang = null;
    if (fw.util.MainContainer.getInstance().getLanguageController()!= null){
      int curLangID = fw.util.MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguageID();
      currLang = getLanguage(curLangID);
    }
    return currLang;
  }

  public boolean setCurrentLanguage(ILanguage language){
    return setCurrentLanguage(language, true);
  }
  
  /**
   * A null or unavailable language gives false and leaves langSet unchanged.
   */
  public boolean setCurrentLanguage(ILanguage language, boolean displayMonitor){
    boolean res = false;
    if (language!=null && isLangAvailable(language.getID())) {
      fw.controller.LanguageController_Common lc = fw.util.MainContainer.getInstance().getLanguageController();
      langSet = false;
      // With a language controller and outside initialization, a language that is already current
      // counts as set without any change; otherwise the current record must close before the
      // controller switches, and displayMonitor is passed on to it.
      if (lc !=null && !isInitializingInProgress()) {
    	  if (   lc.getCurrentApplicationLanguageID()==language.getID())
    	  {
    		  langSet = true;
    	  }
    	  else if (((ApplicationController_Common)appController).closeRecord()){
    		  langSet =  lc.setCurrentLanguage(language.getID(), true, displayMonitor);
    	  }
      }
      else {
        // With no language controller, or during initialization, the language is only recorded on
        // the application structure and always counts as set.
        applicationSO.setCurrentLanguage(language.getID());
        langSet = true;
      }
      res = langSet;
    }
    return res;
  }

  public boolean isLangSet(){
    return langSet;
  }

  public void clearLangSet(){
    langSet = false;
  }

  public boolean isInitializingInProgress() {
    return initializingInProgress;
  }

  public void setInitializingInProgress(boolean initializingInProgress) {
    this.initializingInProgress = initializingInProgress;
  }

  /**
   * Navigation headers come from the application controller.
   */
  public IRecordHeader getNextRecordHeader(){
    return _appController.getGoNextRecord();
  }

  public IRecordHeader getPreviousRecordHeader(){
    return _appController.getGoPreviousRecord();
  }

  /**
   * An unknown event ID, or any exception while looking it up, gives false; the name-based
   * overload opens the transaction and runs cleanup.
   */
  public boolean onToolbarEvent(int currentEventID) {

    try {
      EventSO event = _eventController.getToolbarEventById(currentEventID);
      if (event!=null)
        return onToolbarEvent(event.getName(), event.getClassName());
    }
    catch (Exception ex){
      fw.util.Logger.error(ex);
    }
    return  false;

    }
  
}
