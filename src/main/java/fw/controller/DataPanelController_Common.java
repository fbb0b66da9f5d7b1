/*
 * Binds one data panel to the current record, screen and instance, and drives everything the user
 * does in it. Screen changes, record changes and the accept, next, cancel, new and delete buttons
 * all run through the same path: validate and collect form data, fire the scripted screen and
 * instance events through ApplicationWrapper (any "BEFORE" event can veto), save through the
 * application controller, then tell the other controllers. The class switches the panel between
 * form and list views and keeps the hot key handlers in step with the active view. Shared flags
 * (freezeEvents, freezeInstanceSelectionListener, massUpdateInstances, isNewInstance) change how
 * the event and selection methods behave while other steps are running. File buttons and GPS
 * buttons are handled here too.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.action.ApplicationWrapper;
import fw.action.DataPanelWrapper;
import fw.action.Framework;
import fw.action.GPSFieldWrapper;
import fw.action.GPSUnitWrapper;
import fw.action.IDataObject;
import fw.action.IDataPanel;
import fw.action.IField;
import fw.action.IFramework;
import fw.action.IInstance;
import fw.action.InstanceWrapper;
import fw.action.visual.Size;
import fw.command.Command;
import fw.command.CommandManager;
import fw.command.helper.UtilCommandHelper;
import fw.data.vo.FilesVO;
import fw.gps.GPSCapture;
import fw.gps.GPSPosition;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.handlers.DPCManyFormHandler;
import fw.hotkey.handlers.DPCManyListHandler;
import fw.hotkey.handlers.DPCOneFormHandler;
import fw.object.attribute.GPSAttribute;
import fw.object.attribute.ManyFieldAttribute;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.ViewState;
import fw.object.fielddata.GenericDO;
import fw.object.fielddata.IFieldDataObject;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;
import fw.util.ApplicationConstants;
import fw.util.FileUtil;
import fw.util.LockObject;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.StatsUtil;
import fw.visual.DataPanel_Generic;
import fw.visual.DataPanel_Logic;
import fw.visual.Field_Logic;
import fw.visual.dialog.ManualGPSDialog;
import fw.visual.fields.AbstractField;
import fw.visual.fields.GPSField_Generic;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Common controller of a data panel. It contains one DataPanel at a time and handles its screens,
 * instances, hot key handlers and field events.
 */
public abstract class DataPanelController_Common extends Controller implements IDataPanelScreenComboBoxListener, IManyPanelListener, IFieldListener
{

   /**
    * Screen shown in the panel. It stays null until the constructor's first setCurrentScreen call,
    * and many methods dereference it without a check.
    */
   private ScreenSO currentScreenSO; //current screen

   /**
    * Result of the last onScreenDisplay: false when the ON_SCREEN_DISPLAY event returned false or
    * the workspace is read-only.
    */
   private boolean isCurrentScreenEditable = true;

   /**
    * While true, onScreenEvent returns true without firing anything and onScreenDisplay does
    * nothing. It is set only while setCurrentScreenToPanel rebuilds the panel.
    */
   private boolean freezeEvents = false;

   protected boolean      oldEditableStatus  = true;
   /**
    * When true and the panel is a popup, accept (with switch to list), cancel and delete close the
    * popup instead of going back to the list.
    */
   protected boolean      closeOnEndEditing  = false;
   /**
    * Records the last button handled: 1 after accept, 0 after cancel, 2 after a confirmed delete.
    */
   protected int          lastButtonPressed  = 0;
   /**
    * Non-null means mass update mode (see isMassUpdateMode). It holds the instances selected in
    * the list when more than one is selected and mass update is enabled.
    */
   protected List         massUpdateInstances = null;
   /**
    * FieldSOs edited during mass update, with no duplicates. getDirtyFields uses them to decide
    * which values to copy to the other selected instances. The list is cleared on every
    * setMassUpdateInstances call.
    */
   protected List fieldSOsChanged = new ArrayList();

   /**
    * While true, onInstanceSelectedAfter fires nothing. Accept, cancel, delete and list reloads
    * set it so that repopulating the list does not raise selection events.
    */
   private boolean freezeInstanceSelectionListener = false;
   
   protected HotKeyManager manager;

   /**
    * Owning instance of the rows shown on a many screen. Instance lists, saves, deletes and
    * notifications are scoped by it.
    */
   long                    parentInstanceId;

   protected ApplicationController_Common appController;

   /**
    * Component controller cast to the hot key runner; the handlers get it when they are built.
    */
   private IHotKeyActionRunner runner;

   private DataPanel_Logic panel;

   protected RecordSO        currentRecordSO;
   protected OneToOneInstance currentInstance;
   /**
    * Previous many-to-one instance, kept by createNewManyInstance so getSameVal can copy its
    * values into a new instance.
    */
   private ManyToOneInstance  lastManyInst;
   /**
    * True while the form shows an instance that was just created. Cancel then deletes that
    * instance instead of restoring its data.
    */
   private boolean            isNewInstance;
   /**
    * True when the panel shows the form view, false for the list view. It decides which hot key
    * handlers are registered and whether form validation runs on close.
    */
   private boolean            panelFormMode;

   protected DataPanelWrapper dataPanelWrapper;
   /**
    * Number of new instances cancelled since the last screen switch. getNextVal subtracts it from
    * the panel's next-value default.
    */
   private int                cancelCount;

   private ViewState viewState;

   /**
    * At most one handler of each kind is registered with manager. Each field is null whenever its
    * handler is not registered.
    */
   protected DPCManyFormHandler manyFormHandler;
   protected DPCManyListHandler manyListHandler;
   protected DPCOneFormHandler  oneFormHandler;

   /**
    * Screens passed to the panel at creation and returned unchanged by getScreens.
    */
   private List screens;


   /**
    * Data Panel Controller constructor.
    */
   public DataPanelController_Common(HotKeyManager manager, Object parentPanel, Object constraints, LockObject lock, RecordSO currentRecord, ScreenSO currentScreen, List screens, long parentInstanceId,
                                          boolean hasCloseButton, ViewState viewState)

   {
      // Builds the panel through the subclass factory, wires it up, then opens the starting
      // screen. The panel must exist before setCurrentScreen, because setCurrentScreenToPanel uses
      // it.
      Logger.finest("DataPanelController_Common(): this: " + hashCode());

      this.manager    = manager;
      appController = MainContainer.getInstance().getApplicationController();
      // The component controller must implement IHotKeyActionRunner, or this cast throws
      // ClassCastException.
      runner = (IHotKeyActionRunner) MainContainer.getInstance().getComponentController();

      currentRecordSO =  currentRecord;
      lastManyInst    = null;
      isNewInstance   = false;
      panelFormMode   = true;

      dataPanelWrapper = new DataPanelWrapper (this);

      cancelCount     = 0;
      this.viewState  = viewState;

      boolean startInFormMode;
      // One-to-one screens start as a form; every other screen type starts as a list.
      if ( currentScreen.getTypeId()==ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE )
      {
         startInFormMode = true;
      }
      else
      {
         startInFormMode = false;
      }

      manyFormHandler = null;
      manyListHandler = null;
      oneFormHandler  = null;

      this.screens = screens;
     
      DataPanel_Logic panel = null;
      if ( startInFormMode )
      {
         // Both branches build the panel the same way. Only form mode registers a one-form handler
         // up front, and only when a hot key manager was given.
         panel =  _createDataPanel( parentPanel, constraints, currentScreen, screens, hasCloseButton, viewState );

         Logger.finest("DataPanelController.setPanelFormMode(): adding oneFormHandler");
         oneFormHandler = new DPCOneFormHandler( this.manager, this, currentScreen, runner );

         if ( manager!=null )
         {
            this.manager.addHandler( oneFormHandler );
         }
      }
      else // list
      {
         panel = _createDataPanel( parentPanel, constraints, currentScreen, screens,hasCloseButton, viewState );
      }
      
      _setPanel(panel, parentInstanceId);

      // currentScreenSO is still null here, so the public overload always does a full switch. With
      // no record, the private setCurrentScreen returns after the panel setup and fires no events.
      setCurrentScreen( currentScreen);
      
   } // end DataPanelController();

   
   /**
    * Stores the panel and registers this controller as its screen combo box listener. It also
    * attaches the wrapper so scripts see this panel. At construction currentScreenSO is null, so
    * the log shows "null".
    */
   private void _setPanel(DataPanel_Logic panel, long parentInstanceId){
   	
   	String name = "null";
   		if(currentScreenSO != null) { name = currentScreenSO.getName();}
   	
   	Logger.finest("DataPanelController_Common.setPanel(): this: "+hashCode()+", this.currentScreen: "+name+", panel: "+panel.hashCode());
   	
   	this.panel = panel;
      this.panel.setDataPanelScreenComboBoxListener(this);	
   	this.panel.setWrapper ( getDataPanelWrapper() );		
   	
   	this.parentInstanceId  = parentInstanceId;
   }
   
   
   public void setupMenuListeners(){
   	
   }
   
   public void initializeCommands(){
   	
   }
   
   
   /** Sets the current Record and clears the data panel wrapper */
   public void setCurrentRecord( RecordSO recordSO )
   {
   	// forceReset false means a one-to-one instance is handed to the panel with setInstance rather
   	// than refreshInstance.
   	setCurrentRecord( recordSO, false );
   }
   

   

   /** Sets the current Record and clears the data panel wrapper */
   public void setCurrentRecord( RecordSO recordSO, boolean forceReset )
   {
      // Swaps the record shown in the panel. With a record and a screen, the panel is unlocked and
      // put into the screen's view, and a one-to-one instance is loaded. A null record clears and
      // locks the panel. A record with no screen yet only clears the wrapper.
      StatsUtil.setStartTime("DPController.setCurrentRecord");

      if ( recordSO != null )
      {
         Logger.finest("DataPanelController_Common.setCurrentRecord(), recordSO: "+recordSO.getID() );
      }
      else
      {
         Logger.finest("DataPanelController_Common.setCurrentRecord(), recordSO: "+null );
      }
      // Remembered before the overwrite, so a record arriving after none can get the panel
      // unlocked again.
      boolean wasNull = currentRecordSO==null;

      currentRecordSO = recordSO;

      dataPanelWrapper.clear();
      if ( currentRecordSO != null && currentScreenSO!=null )
      {
         if ( panel.isLocked() )
         {
            panel.setLocked(false);
         }

         // Called before the instance is loaded. In list mode it also reloads the many instances
         // for the new record.
         setPanelFormMode( currentScreenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE );

         // The list hot key handler is added whatever the screen type; setPanelFormMode above may
         // already have added it.
         addManyListHotKeyHandler();
         
         if ( currentScreenSO.getTypeId()==ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE )
         {
            currentInstance = _getCurrentOneScreenInstance();
            // refreshInstance is used when the caller forces a reset of a panel that already shows
            // this kind of instance.
            if ( forceReset==false )
            {
               panel.setInstance( currentInstance );
            }
            else
            {
               panel.refreshInstance( currentInstance );
            }
         }
         else
         {
            // On many screens no instance is current until the user selects or creates one.
            currentInstance = null;
         }

         if ( wasNull )
         {
            if ( panel.isLocked() )
            {
               panel.setLocked(false);
            }
         }

         // Editability follows the workspace each time a record is loaded.
         panel.setEditable( MainContainer.getInstance().getApplicationController().isWorkspaceEditable());
      }
      else if ( currentRecordSO == null )
      {
         panel.clear();
         panel.setLocked(true);
      }

      StatsUtil.printElapsedTime("DPController.setCurrentRecord");
   } // end setCurrentRecord

  

   /**
    * Returns the record's instance for a one-to-one or header screen. It returns null for other
    * screen types or when there is no record.
    */
   private OneToOneInstance _getOneScreenInstance(ScreenSO screen)
   {
      OneToOneInstance inst = null;
      if ( currentRecordSO != null && ((screen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) || (screen.getTypeId() == ApplicationConstants.SCREEN_TYPE_HEADER)) )
      {
         inst = currentRecordSO.getOneScreenInstance( screen, false );
      }

      return inst;
   }

   private OneToOneInstance _getCurrentOneScreenInstance()
   {
      return _getOneScreenInstance(currentScreenSO );
   }

   /**
    * Header and every many type count as many screens; only one-to-one does not.
    */
   public boolean isManyScreen()
   {
      return currentScreenSO.getTypeId() != ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE;
   }

   public boolean verifyFormData(boolean showError)
   {
       return panel.getDataPanel().verifyFormData(showError);
   }

   public String checkMandatoryFields()
   {
   	return panel.getDataPanel().checkMandatoryFields();
   }

   /**
    * Core screen switch, run with the frame busy. The current screen must close first (with or
    * without validation). Then the screen and instance are swapped, the cancel counter is reset,
    * the panel is rebuilt, and the open events run. Returns false if the old screen refused to
    * close or the new one vetoed opening; a veto puts the previous screen, instance and view back.
    * The finally block clears the busy state on every return path.
    */
   private boolean setCurrentScreen(ScreenSO screen, OneToOneInstance instance, boolean formMode, boolean validate)
   {
      boolean result = false;

      try
      {
         MainContainer.getInstance().getFrame().setBusy(true);

         if ( closeScreen(validate) == true )
         {
            ScreenSO oldCurrentScreenSO = currentScreenSO;
            OneToOneInstance oldCurrentInstance = currentInstance;
            boolean oldFormMode = panelFormMode;
         
            currentScreenSO = screen;
            currentInstance = instance;
            // Cancel counts only apply to the screen they were made on, so next-value defaults
            // start fresh here.
            cancelCount = 0;

            setCurrentScreenToPanel(formMode);
            
            // With no record there is nothing to fire events against, so the switch counts as
            // done.
            if ( currentRecordSO == null )
            {
               return true;
            }

            if ( onScreenEvent("ON_SCREEN_OPEN_BEFORE", true) == true)
            {
               onScreenEvent("ON_SCREEN_OPEN_AFTER", false);
               onScreenDisplay();
               // Fires ON_INSTANCE_SELECTED_AFTER only when the new screen is in list view.
               onInstanceSelectedAfter();
               
               return true;
            }
            else
            {
               // the screen refused to open: restore the previous screen
               currentScreenSO = oldCurrentScreenSO;
               currentInstance = oldCurrentInstance;
               setCurrentScreenToPanel(oldFormMode);
            }
         }
      }
      finally
      {
         MainContainer.getInstance().getFrame().setBusy(false);
      }

      return result;
   }


   /**
    * Sets current screen and instance. Form screens are shown as a form, others as a list.
    * @see setCurrentScreen(ScreenSO screen, boolean formMode)
    */
   public boolean setCurrentScreen(ScreenSO screen)
   {
      // Form view for one-to-one screens, list view otherwise; this overload validates and does
      // not force.
      return setCurrentScreen(screen, screen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE);
   }


   /**
    * Sets current screen and instance.
    * @param formMode either Form or List as the view of this screen
    */
   public boolean setCurrentScreen(ScreenSO screen, boolean formMode)
   {
      // Validation on, force off: reselecting the current screen does nothing.
      return setCurrentScreen(screen, formMode, true, false); 
   }

   /**
    * Sets current screen and instance.
    * @param formMode either Form or List as the view of this screen
    */
   public boolean setCurrentScreen(ScreenSO screen, boolean formMode, boolean validate, boolean force)
   {
      // Switches only to a different screen id, when no screen is current, or when forced. For
      // example, with screen 5 current, asking for screen 5 again returns true without closing or
      // firing events.
      if ( (screen != null && currentScreenSO != null && screen.getId() != currentScreenSO.getId()) ||
            (screen != null && currentScreenSO == null ) || force )
      {
         return setCurrentScreen(screen, _getOneScreenInstance(screen), formMode, validate);
      }
      else
      {
         return true;
      }
   }


   /**
    * Rebuilds the panel for currentScreenSO in the requested view. Events are frozen while this
    * runs, so whatever the panel does cannot fire scripted events or re-enter onScreenDisplay.
    */
   protected void setCurrentScreenToPanel(boolean formMode)
   {

     freezeEvents = true;

     if ( formMode )
     {
        panelFormMode = true;

        panel.setCurrentScreenForm( currentScreenSO, currentInstance, true );
        panel.updateStateObject();
     }
     else
     {
        panelFormMode = false;

        panel.setCurrentScreenList( currentScreenSO );

        // The list can only be filled when a record exists to supply instances.
        if ( currentRecordSO != null )
        {
           _updateManyInstances();
        }
     }

     // Brings the hot key handlers in line with the view; in list mode it also reloads the
     // instances.
     setPanelFormMode(formMode);
     if ( formMode )
     {
        setFormHotKeyHandler();
     }

     // The panel stays locked while no record is loaded.
     panel.setLocked( currentRecordSO == null );
     panel.getDataPanel().updateStatus();

     panel.setFocus();

     freezeEvents = false;
  } // end method


   /** Handles screen combo box events. */
   public boolean screenSelected(ScreenSO so)
   {
      // Combo box choices use the default view for the chosen screen type.
      return setCurrentScreen(so);
   }




   /** Sets the current instance.
    * @param instance       instance to set. at this point, instance can be null.
    */
   private void setInstance( OneToOneInstance instance )
   {
      currentInstance = instance;
   } // end method

   public OneToOneInstance getInstance()
   {
      return currentInstance;
   }

   /**
    * Handles the instance selected event. With several instances selected and mass update enabled,
    * the selection is kept for mass update.
    */
   public void instanceSelected( ManyToOneInstance instance, boolean manyScreen )
   {
      // While the application is applying a mass update, selection changes are ignored.
      if ( appController.isMassUpdate() )
      {
         return;
      }
      // Example: three selected rows with mass update enabled are stored as the mass update set; a
      // single selected row stores null, so the edit applies to one instance only.
      List selectedInstances = panel.getDataPanel().getSelectedInstances();
      if ( !appController.isMassUpdateEnabled() || selectedInstances == null || selectedInstances.size() <= 1 )
      {
         setMassUpdateInstances(null);
      }
      else
      {
      	setMassUpdateInstances(selectedInstances);
      }

      // The previous instance, view and new-instance flag are kept so a vetoed open can put them
      // back.
      OneToOneInstance oldInstance = getInstance();

      boolean oldMode = getPanelFormMode();
      boolean oldManyScreen = isManyScreen();
      boolean isNewInstanceOld = isNewInstance ;
      setInstanceToPanelInternal( instance, true, manyScreen,false, false );

      if (instance != null) {
         // On a veto the list selection is read after the form swap and set again after rollback,
         // so the user's selection survives.
         if (!onInstanceEvent("ON_INSTANCE_OPEN_BEFORE", true))
         {
            selectedInstances = panel.getDataPanel().getSelectedInstances();
            setInstanceToPanelInternal(oldInstance, oldMode, oldManyScreen, true, isNewInstanceOld);

            panel.getDataPanel().setSelectedInstances(selectedInstances);
            return;
         }
      }
      panel.getDataPanel().setInitiator( true );
      // While a many-to-one instance is edited in the main window, the frame is locked;
      // setInstanceToPanelInternal unlocks it when the list returns.
      if ( manyScreen && !panel.getDataPanel().isPopup() )
      {
          MainContainer.getInstance().getFrame().setLocked( true );
      }
      panel.getDataPanel().screenChanged( currentScreenSO, true );
      panel.setFocus();
      // Selecting an existing instance hides Next; only new instances show it.
      panel.getDataPanel().setNextButtonVisible( false );

      isNewInstance = false;
      // Screen open vetoes also restore the previous state. On success, the instance open-after
      // event fires between the screen open-after and display steps.
      if (!onScreenOpenBefore()) {
         setInstanceToPanelInternal( oldInstance, oldMode, oldManyScreen, true, isNewInstanceOld);
      }
      else {
         onScreenOpenAfter();
         onInstanceEvent("ON_INSTANCE_OPEN_AFTER", false);
         onScreenDisplay();
      }
   } // end


   /**
    * Selection clicks matter only in list view; in form view the form path handles selection.
    */
   public void instanceSelectedInList(ManyToOneInstance instance)
   {
	   if ( !panelFormMode )
      {
         onInstanceSelectedAfter();
      }
   }
   
   /**
    * Sets the current instance and view and registers the form hot key handler. A null instance on
    * a many screen shows the list, unlocks the frame if it is locked and the panel is not a popup,
    * and clears the initiator flag. Otherwise a non-null instance gets its field data backed up so
    * cancel can restore it. Only many-to-one instances are passed to the panel, and errors from
    * the panel are logged, not thrown.
    */
   protected void setInstanceToPanelInternal( OneToOneInstance instance, boolean formMode,
                                            boolean manyScreen, boolean showScreen, boolean newInstance )
   {
      setInstance( instance );

      setPanelFormMode( formMode );
      setFormHotKeyHandler();
      
      if ( ( currentInstance == null ) && manyScreen == true )
      {
         panel.setManyInstances( getCurrentInstances() );

         if ( MainContainer.getInstance().getFrame().isLocked() && !panel.getDataPanel().isPopup() )
         {
            MainContainer.getInstance().getFrame().setLocked( false );
         }
         panel.getDataPanel().setInitiator( false );
         panel.getDataPanel().setCurrentScreenList( currentScreenSO );
      }
      else
      {
         if ( currentInstance != null )
         {
            currentInstance.backupFieldData();

            if ( instance instanceof ManyToOneInstance )
            {
               try
               {
               	panel.instanceSelected((ManyToOneInstance)instance, manyScreen, showScreen, newInstance );
               }
               catch(Exception e)
               {
                  Logger.error("Error editing instance ",e);
               }
            }
         }
      }
   }

   /**
    * Accept pipeline, short-circuited at the first false: verify and update form data, screen
    * close-before (which repeats validation in form view), then ON_INSTANCE_CLOSE_BEFORE. Mass
    * update mode has its own before event and copies edited values to the other selected
    * instances; otherwise only the current instance is saved. The close-after events fire only
    * once saving succeeded. Returns true only when every step passed.
    */
   private boolean _acceptInstance()
   {
      boolean accepted = false;

      if ( verifyFormData(true) == true &&
           updateFormData() == true &&
           onScreenCloseBefore() == true &&
           onInstanceEvent("ON_INSTANCE_CLOSE_BEFORE", true) == true )
      {
         if ( isMassUpdateMode() )
         {
            if ( !onInstanceEvent("ON_INSTANCE_MASS_UPDATE_BEFORE", true) )
            {
            	return accepted;
            }
            if ( !updateMassUpdateSOsAndSaveRecord() )
            {
               return accepted;
            }
         }
         else
         {
            panel.collectFormData();
            _updateSOAndSaveInstance();
         }

         onInstanceEvent("ON_INSTANCE_CLOSE_AFTER", false);

         if ( isMassUpdateMode() )
         {
            onInstanceEvent("ON_INSTANCE_MASS_UPDATE_AFTER", false);
         }
         onScreenCloseAfter();

         accepted = true;
      }
      return accepted;
   }

   private boolean _isRootMany()
   {
      boolean root = true;

      int curScreenType = currentScreenSO.getTypeId();
      if ( curScreenType == ApplicationConstants.SCREEN_TYPE_MANY_FIELD || curScreenType == ApplicationConstants.SCREEN_TYPE_MANY_TO_ONE )
      {
         TreeNodeSO parentSO = currentScreenSO.getParent();
         if ( ( parentSO instanceof ApplicationSO ) == false )
         {
            root = false;
         }
      }

      return root;
   }


   /**
    * Ends editing of the current instance. It returns false without touching state when accept
    * fails. On success it optionally returns to the list with list hot keys and selects a new
    * instance there, then clears the current instance and mass update state and closes a popup if
    * configured. Selection events are suppressed during the work.
    */
   public boolean acceptButtonPressed( boolean creatingNewInstance, boolean switchToList )
   {
      try
      {
          freezeInstanceSelectionListener = true;
         if ( _acceptInstance() == false )
         {
            return false;
         }

         if ( creatingNewInstance )
         {
            isNewInstance = false;
         }

         if ( switchToList )
         {
            setPanelFormMode( false );

            removeFormHotKeyHandler();
            addManyListHotKeyHandler();

            if ( creatingNewInstance )
            {
               panel.getDataPanel().setSelectedInstance( (ManyToOneInstance) currentInstance);
            }
         }

         currentInstance = null;

         setMassUpdateInstances(null);

         if ( switchToList && closeOnEndEditing && panel.getDataPanel().isPopup() )
         {
            panel.getDataPanel().closePopup();
         }

         lastButtonPressed = 1;
      }
      finally
      {
      	freezeInstanceSelectionListener = false;
         // This runs in finally, so ON_INSTANCE_SELECTED_AFTER fires for a list switch request
         // even when accept returned false.
         if ( switchToList )
         {
            onInstanceSelectedAfter();
         }
      }
      return true;

   } // end method


   /**
    * Accepts the current instance and, only on success, starts another new one. On many-field
    * screens the parent field is passed along.
    */
   public void nextButtonPressed( boolean acceptChanges )
   {
      if ( _acceptInstance() )
      {
         FieldSO fieldSO = null;
         if ( currentScreenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD )
         {
            fieldSO = (FieldSO) currentScreenSO.getParent();
         }
         createNewManyInstance( fieldSO );
      }
   }

   /** Replaces the list on DataPanel with the latest list */
   private void _updateManyInstances()
   {
       // Replaces the list contents and selects again what was selected before. The listener is
       // frozen, so the reload fires no selection events.
       try
       {
           freezeInstanceSelectionListener = true;
           Collection selected = panel.getDataPanel().getSelectedInstances();
           panel.setManyInstances( getCurrentInstances() );
           panel.getDataPanel().setSelectedInstances(selected);
       }
       finally
       {
          freezeInstanceSelectionListener = false;
       }
   }

   /**
    * Switches the view flag and registers the matching hot key handlers. Leaving list view first
    * stores the panel state. List view reloads instances and registers only the list handler. Form
    * view on a one-to-one screen swaps the list handler for the one-form handler. Form view on
    * other screens adds the many-form handler and leaves any list handler registered. Handler
    * changes are skipped when there is no hot key manager.
    */
   private void setPanelFormMode( boolean formMode )
   {
      boolean panelFormMode = this.panelFormMode;

      if ( this.panelFormMode == false )
      {
         panel.updateStateObject();
      }
      Logger.finest("DataPanelController_Common.setPanelFormMode("+formMode+")");

      this.panelFormMode = formMode;

      if ( formMode == false && currentRecordSO != null )
      {
         _updateManyInstances();
      }


      if ( formMode == false )
      {
         if ( manyFormHandler != null && manager != null )
         {
            Logger.finest("DataPanelController.setPanelFormMode(): removing manyFormHandler");
            manager.removeHandler( manyFormHandler );
            manyFormHandler = null;
         }

         if ( oneFormHandler != null && manager != null )
         {
            Logger.finest("DataPanelController.setPanelFormMode(): removing oneFormHandler");
            manager.removeHandler( oneFormHandler );
            oneFormHandler = null;
         }

         if ( manyListHandler == null && manager != null )
         {
            Logger.finest("DataPanelController.setPanelFormMode(): adding manyListHandler");
            manyListHandler = new DPCManyListHandler( manager, this, runner );
            manager.addHandler( manyListHandler );
         }
      }

      else if ( currentScreenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE )
      {
         if ( manyListHandler != null && manager != null)
         {
            manager.removeHandler( manyListHandler );
            Logger.finest("DataPanelController.setPanelFormMode(): removing manyListHandler");
            manyListHandler = null;
         }

         if ( oneFormHandler == null && manager != null )
         {
            Logger.finest("DataPanelController.setPanelFormMode(): adding oneFormHandler");
            oneFormHandler = new DPCOneFormHandler( manager, this, runner );
            manager.addHandler( oneFormHandler );
         }
      }

      else
      {
         if ( manyFormHandler == null && manager != null )
         {
            Logger.finest("DataPanelController.setPanelFormMode(): adding manyFormHandler");
            manyFormHandler = new DPCManyFormHandler( manager, this, runner );
            manager.addHandler( manyFormHandler );
         }
      }

   } // end method

 public boolean getPanelFormMode() {
        return panelFormMode;
    }


   /**
    * Abandons the current edit. A new instance is deleted for good (hard delete), the list is
    * refilled, and cancelCount goes up so the next-value default steps back. An existing instance
    * gets its backed-up field data restored and saved again; the record's change state is marked
    * only if the instance is still in the new state. The popup then closes if configured,
    * otherwise the panel returns to the list with no current instance.
    */
   public void cancelButtonPressed()
   {
      
      try
      {
             freezeInstanceSelectionListener = true;
             if ( isNewInstance )
             {
                if ( currentInstance != null )
                {
                   // In both branches the current instance is assumed to be many-to-one.
                   long id = ((ManyToOneInstance) currentInstance).getInstanceId();
                   _deleteInstance(id, true);
                }
                Vector instances = getCurrentInstances();
                panel.setManyInstances( instances );
   
                cancelCount++;
             }
             else
             {
                if ( currentInstance != null )
                {
                   currentInstance.restoreFieldData();
                   panel.refreshInstance( currentInstance );
      
                   _updateSOAndSaveInstance( false, ( ( ManyToOneInstance ) currentInstance).getManyToOneSO().getChangeState() == ApplicationConstants.STATE_NEW );
                }
      
                Vector instances = getCurrentInstances();
                panel.setManyInstances( instances );
            }
            setMassUpdateInstances( null );
            
            if ( closeOnEndEditing && panel.getDataPanel().isPopup() )
            {
               panel.getDataPanel().closePopup();
            }
            else
            {
               setPanelFormMode( false );
   
               isNewInstance   = false;
               currentInstance = null;
            }
   
            lastButtonPressed = 0;
       }
       finally
       {
      	    freezeInstanceSelectionListener = false;
       }
   } // end method


   public Vector getCurrentInstances()
   {
      return getCurrentInstances( true );
   }

   /**
    * One-to-one screens list all their instances in the record; other screens list only those
    * under parentInstanceId. The vector is sorted in place with ManyToOneInstanceComparator before
    * it is returned.
    */
   public Vector getCurrentInstances(boolean loadIfNeeded)
   {
      Vector instances;
      if ( currentScreenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE )
      {
         instances = currentRecordSO.getManyScreenInstances( currentScreenSO, loadIfNeeded );
      }
      else
      {
         instances = currentRecordSO.getManyScreenInstances( currentScreenSO, parentInstanceId, loadIfNeeded );
      }
      Collections.sort( instances, new ManyToOneInstanceComparator() );

      return instances;
   }

   
   
   /**
    * Asks the user to confirm the deletion. Once confirmed, the delete life cycle events are fired
    * around the deletion and the callback is told whether the instance was deleted.
    */
   public void deleteSelectedInstance(final long instanceId, final IDeleteInstanceCallback listener)
   {
   	// Positive ids are shown as they are. Zero and negative ids are shown negated with "*"
   	// appended, so -7 shows as "7*".
   	String confirmationMessage = FwResources_Common.getString("client.common.message.delete_instance_message", instanceId > 0? String.valueOf(instanceId):String.valueOf(-instanceId) + "*") ;
   	String confirmationTitle = FwResources_Common.getString("client.common.message.delete_instance_title") ;
   	
   	IFramework.IConfirmDialogListener dialogListener = new IFramework.IConfirmDialogListener() 
   	{
				// Runs when the confirm dialog closes. Declining does nothing, but the finally
				// block still reports false to the callback and fires the selection-after event.
				public void onClose(boolean result) 
				{
					boolean deleted = false ;
					try
					{
						freezeInstanceSelectionListener = true;
						if(result)
						{
							//Fires before delete
							deleted = onInstanceEvent("ON_INSTANCE_DELETE_BEFORE", true);
                                                        // The popup closes once the user confirms, whether
                                                        // or not the before event vetoes the delete.
                                                        if ( closeOnEndEditing && panel.getDataPanel().isPopup() ) {
                                                            panel.getDataPanel().closePopup();
                                                        }
							if ( deleted ) { deleted = _deleteInstance(instanceId); }
		             	   
		                  // The list is refilled and shown in list view even when the delete was
		                  // vetoed.
		                  Vector instances = getCurrentInstances();
		                  setPanelFormMode( false );
							
		                  currentInstance = null;
		                  
		                  panel.setManyInstances( instances );
		                  //Fires after delete
		                  if(deleted) {onScreenEvent("ON_INSTANCE_DELETE_AFTER", false);}
		                  
		                  lastButtonPressed = 2;
						}
					}
					finally
					{
						// The callback is always told the outcome, including when an exception
						// leaves the block early.
						if(listener != null) { listener.onDelete(deleted);}
						freezeInstanceSelectionListener = false;
						onInstanceSelectedAfter();
					}
				} // end onClose
      };
   	
   	Framework.getInstance().showConfirmDialog(confirmationMessage, confirmationTitle, dialogListener);
   }
   

   public void deleteButtonPressed(IDeleteInstanceCallback callback)
   {
      // Requires a many-to-one current instance.
      long instanceId = ( (ManyToOneInstance) currentInstance).getInstanceId() ;
      this.deleteSelectedInstance(instanceId, callback);
   }

   /**
    * Default delete: hardDelete is false.
    */
   private boolean _deleteInstance(long instanceId)
   {
      return _deleteInstance(instanceId, false);
   }

   private boolean _deleteInstance(long instanceId, boolean hardDelete)
   {
      // Other controllers are told INSTANCE_DELETED with the id as a Long whatever the delete
      // returned.
      boolean deleted = appController.deleteInstance( currentRecordSO, instanceId, hardDelete );
      appController.notifyControllers( IApplicationController.INSTANCE_DELETED, 
                                       currentScreenSO.getId(), parentInstanceId, 
                                       new Long( instanceId ), this );
      return deleted;
   }



   /**
    * Marks both the instance and its SO changed.
    */
   private void _updateSOAndSaveInstance()
   {
      _updateSOAndSaveInstance(true, true);
   }
   
   /**
    * Pushes the instance into the record and saves only when the record reports a change. It then
    * always refreshes the panel row and broadcasts INSTANCE_CHANGED, so a one-to-one instance gets
    * no save but still reaches these calls.
    */
   private void _updateSOAndSaveInstance(boolean setInstanceChanged, boolean setSOChanged)
   {
      if (currentInstance instanceof ManyToOneInstance)
      {
         boolean isChanged = currentRecordSO.updateManyInstance( (ManyToOneInstance) currentInstance, setInstanceChanged, setSOChanged);
         if (isChanged)
         {
            appController.saveInstance(currentRecordSO, (ManyToOneInstance)currentInstance, parentInstanceId, currentScreenSO, false);
         }
      }
      panel.getDataPanel().updateInstance((ManyToOneInstance)currentInstance);
      appController.notifyControllers( IApplicationController.INSTANCE_CHANGED, 
                                       currentScreenSO.getId(), parentInstanceId, 
                                       currentInstance, this );
   }
   
   /**
    * Mass update save. With no wrapper, no mass update set or no edited fields it behaves like a
    * normal save. Otherwise it copies the edited values into each other selected instance in one
    * transaction. It batch-saves those instances (the copy without the current one) and saves the
    * current instance last. Returns false without saving if any instance refused a value.
    */
   private boolean updateMassUpdateSOsAndSaveRecord()
   {
   	boolean result = false;
   	panel.collectFormData();
     // Fetch the dirty fields and update them on all mass update instances
     List fieldsChanged = getDirtyFields();
   	DataPanelWrapper dataPanel = (DataPanelWrapper)getDataPanelWrapper();
   	if ( !(dataPanel != null && massUpdateInstances != null && fieldsChanged.size() > 0) ) {
   	    _updateSOAndSaveInstance();
   	    return true;
   	}
   	
   	ArrayList instances = new ArrayList(massUpdateInstances) ;
       instances.remove(currentInstance);
       if ( !updateMassUpdateInstances(dataPanel, massUpdateInstances, fieldsChanged) ) 
   	{
   		return result ;
   	}    	
   	appController.saveInstances(currentRecordSO, instances, parentInstanceId, currentScreenSO, false);
       _updateSOAndSaveInstance();
   	    	
   	return true;
   	
   }


   /**
    * Edited form fields for mass update: fields whose FieldSO was recorded in fieldSOsChanged,
    * skipping grid fields.
    */
   private List getDirtyFields( )
   {
   	ArrayList fieldsChanged = new ArrayList();   	
      List fields = getDataPanel().getDataPanel().getFields();
   	for (int i = 0; i < fields.size(); i++){
   	    AbstractField field = (AbstractField) fields.get(i);
   	    if ((field.getFieldType() == ApplicationConstants.FIELD_TYPE_GRID)) { continue; }
   	    if ( fieldSOsChanged.contains(field.getFieldSO()) ) { fieldsChanged.add(field); }
   	}
   	return fieldsChanged;
   }

   /**
    * Copies the edited values into every selected instance except the current one. Instances with
    * no wrapper are skipped. It stops at the first instance that refuses a value and returns
    * false. The finally block ends the transaction and cleans up on every path.
    */
   private boolean updateMassUpdateInstances(DataPanelWrapper dataPanel, List massUpdateInstances, List fieldsChanged)
   {
       ApplicationWrapper appWr = ApplicationWrapper.getCurrentInstance();
       try {
          appWr.startTransaction();
          for (int i = 0; i < massUpdateInstances.size(); i++)
          {
             ManyToOneInstance instance = (ManyToOneInstance) massUpdateInstances.get(i);
             if ( !currentInstance.equals(instance) )
             {
                IInstance instWr = dataPanel.findInstanceWrapper(instance);
                if (instWr != null)
                {
                   if (!updateMassUpdateInstance(instWr, fieldsChanged)) 
                   {
                      return false;
                   }
                }
             }
          }
          return true ;
       }
       finally
       {
          appWr.endTransaction();
          appWr.cleanup();
       }
   }

   /**
    * Opens the instance wrapper and sets each edited field's native value on it. It returns false
    * as soon as the instance lacks that field's data object or rejects the value; closeInstance
    * and updateChanges are then not reached. Returns false as well if the instance cannot be
    * opened.
    */
   private boolean updateMassUpdateInstance(IInstance instWr, List fieldsChanged)
   {
      boolean updated = false;
      if ( instWr.openInstance() )
      {
      	for (int i = 0; i < fieldsChanged.size(); i++)
      	{
      	    Field_Logic field = (Field_Logic)fieldsChanged.get(i);
      	    
      	    IDataObject instDataObject = instWr.getFieldDataObject(field.getID());
            boolean valueSet = false;
            if ( instDataObject != null ) {             
                valueSet = instDataObject.setNativeValue(field.getFieldNativeValue(), true);
            }
            if ( !valueSet ) {
                return updated;
            }
      	}
         instWr.closeInstance();
         if ( instWr instanceof InstanceWrapper ) {
            ((InstanceWrapper)instWr).updateChanges(false);
         }
         
         updated = true;
      }
      return updated;
   }

   
   /**
    * Creates a blank instance under the current screen and parent, fills its default values, and
    * broadcasts INSTANCE_ADDED. On failure currentInstance is left null for the caller to handle.
    */
   private void _createNewManyInstance(FieldSO sourceFieldSO)
   {
   	currentInstance = appController.newManyInstance( currentRecordSO, currentScreenSO, parentInstanceId);
      if (currentInstance != null)
      {
         appController.setInstanceDefaultValues( currentScreenSO, (ManyToOneInstance) currentInstance, this );
         appController.notifyControllers( IApplicationController.INSTANCE_ADDED, 
                                          currentScreenSO.getId(), parentInstanceId, 
                                          currentInstance, this );
      }
      else
      {
         Logger.debug("Unable to set default values for new X:1 instance because the new instance could not be created.");
      }
   }

   /** Saves the current X:1 instance (unless in mass update mode) and opens the many field popup. */
   public void manyFieldButtonPressed( FieldSO manyFieldSO )
   {
      // Saves the current many-to-one instance first (with the flag set to true) so the popup has
      // a saved instance id to attach rows to; one-to-one instances use id 0. In mass update mode
      // no popup opens.
      long id = 0 ;
      if(currentInstance instanceof ManyToOneInstance)
      {
      	if(isMassUpdateMode()) { return; }
      	appController.saveInstance(currentRecordSO, (ManyToOneInstance)currentInstance, parentInstanceId, currentScreenSO, true);
         id = ( (ManyToOneInstance) currentInstance ).getInstanceId();
      }

      ManyFieldAttribute manyFieldAttribute = (ManyFieldAttribute) manyFieldSO.getBuildProperties();
      Size manyFieldPopupSize = null ;
      // A custom size from the field's build properties is used; any other size type passes null.
      if(manyFieldAttribute.getSizeType() == ApplicationConstants.MANYFIELD_SIZE_CUSTOM)
      {
         manyFieldPopupSize = new Size(manyFieldAttribute.getWidth(), manyFieldAttribute.getHeight()) ;
      }

      MainContainer.getInstance().getWorkspaceController().
      	newManyFieldPopup(manyFieldSO, id, manyFieldPopupSize);
   } // end popup event
   
   
   
   /** this method pops a nav panel for either editing or creating a navigation feature */
   protected void _popNavPanel(FieldSO so, GPSFeatureSO tempNavSO)
   {
       // Shows the navigation target in the docked GPS panel when it is visible and the data panel
       // is a form outside a popup. It otherwise opens a GPS popup. The controller for this field
       // is tried first, then the one registered under -1; navigate mode is entered only if it is
       // not already active.
       WorkspaceControllerCommon workspaceController = MainContainer.getInstance().getWorkspaceController();
       
       if ( workspaceController.isGPSPanelVisible() && !getDataPanel().getDataPanel().isPopup() && !isManyScreen() )
       {
          workspaceController.setGPSPanelInstance( so, currentInstance, GPSPanelController.PANEL_MODE_NAVIGATE );
          
          GPSPanelController gpsController = workspaceController.getGPSController( so.getId() );
          if ( gpsController == null )
          {
             gpsController = workspaceController.getGPSController( -1 );
          }
    
          if( gpsController != null )
          {
             gpsController.setNavigationFeatureSO( tempNavSO );
             if (gpsController.getMapPanelComponent().getEditMode() != GPSPanelController.PANEL_MODE_NAVIGATE)
             {
                gpsController.navigateModeSelected();
             }
          }
          else
          {
             Logger.error( "Cannot find a suitable GPS Panel controller for field: " + so );
          }
       }
       else
       {
          if ( currentInstance instanceof ManyToOneInstance )
          {
             workspaceController.newGPSPopup( so, (ManyToOneInstance) currentInstance, GPSPanelController.PANEL_MODE_NAVIGATE, tempNavSO );
          }
          else
          {
             workspaceController.newGPSPopup( so, currentInstance, GPSPanelController.PANEL_MODE_NAVIGATE, tempNavSO );
          }
       }
   }

   
   public String saveFileButtonPressed(FieldSO so)
   {
        // Looks up the stored file for this record, user, field and instance (0 for one-to-one).
        // When it is a "FILE" with content, it lets the user pick a target and writes it there.
        // Returns the chosen directory, or null when no dialog was shown.
        String directoryName = null;
        long id = 0;   
        if( currentInstance instanceof ManyToOneInstance )
        {
           id = ((ManyToOneInstance)currentInstance).getInstanceId();
        }
        FilesVO fileVO = UtilCommandHelper.getInstance().getFileByRecordUserFieldInstance(currentRecordSO.getID(), currentRecordSO.getUserID(), so.getId(), id ) ;
        if( fileVO != null && fileVO.getType().equals( "FILE" ) )
        {
           String fileName = fileVO.getName();
           byte[] fileContents = (byte[])fileVO.getDataObject();
           if( fileContents != null && fileContents.length > 0 )
           {
              String fileDirectory = "";              
              // The save dialog returns the chosen file name at index 0 and the directory at index
              // 1; it starts from an empty directory with a name that carries the extension.
              String[] fileInfo = MainContainer.getInstance().getComponentController()._createSaveFileDialog( 
                                             FwResources_Common.getString("client.common.data.panel.file.save"),
                                             fileDirectory, getFileName(fileVO, fileName));
              fileName = fileInfo[0];
              directoryName = fileInfo[1];
              if( fileName != null && !fileName.equals("") )
              {
                 saveFileFieldContent( new File(directoryName, fileName), fileContents);
              }
           }
        }
        
        return directoryName;
   }
   
   /**
    * @see fw.visual.IFieldListener#saveFileFieldContent(fw.object.structure.FieldSO, java.io.File)
    */
   public boolean saveFileFieldContent(FieldSO so, File output)
   {
       // Content in the record's in-memory OneToOneSO (a File or raw bytes) takes precedence over
       // the stored file. Returns false when no content is found or nothing could be written.
       boolean saved = false;
       long id = 0;
       if (currentInstance instanceof ManyToOneInstance)
       {
           id = ( (ManyToOneInstance) currentInstance).getInstanceId();
       }
       OneToOneSO oneToOneSO = currentRecordSO.findOneToOneSO(so.getId(), id);
       byte[] fileContents = null;

       if ( oneToOneSO != null )
       {
          if( oneToOneSO.getFileValue() instanceof File )
          {
              fileContents = FileUtil.readFile((File)oneToOneSO.getFileValue()); 
          }
          else if( oneToOneSO.getFileValue() instanceof byte[] )
          {
              fileContents = (byte[])oneToOneSO.getFileValue();
          }
       }
       else
       {
          FilesVO fileVO = UtilCommandHelper.getInstance().getFileByRecordUserFieldInstance(currentRecordSO.getID(), currentRecordSO.getUserID(), so.getId(), id ) ;
          if( fileVO != null && fileVO.getType().equals( "FILE" ) )
          {
             fileContents = (byte[])fileVO.getDataObject();
          }
       }
      
      if ( fileContents != null )
      {
         saved = saveFileFieldContent(output, fileContents);
      }
       
      return saved;
   }
   
   private boolean saveFileFieldContent( File output, byte[] content )
   {
       boolean saved = false;
       // Empty or null content writes nothing and returns false. Write errors are logged; the
       // stream is closed in finally and close errors are ignored.
       if (content != null && content.length > 0)
       {
           FileOutputStream openStream = null;
           try
           {
               openStream = new FileOutputStream(output);
               openStream.write(content);
               openStream.flush();
               saved = true;
           }
           catch (Exception ex)
           {
              Logger.error(ex);
           }
           finally
           {
               if (openStream != null)
               {
                   try
                   {
                       openStream.close();
                   }
                   catch (Exception ex)
                   {
                   }
               }
           }
       }
       return saved;
   }
   
   public void openFileButtonPressed(FieldSO so)
   {
      // opening a file is handled by saving it
      saveFileButtonPressed(so); 
   }
   
   public String getFileName(FilesVO fileVO, String fileName )
   {
       // Appends the stored extension unless the name already ends with it. "report" with
       // extension "pdf" becomes "report.pdf", and "report.pdf" stays as it is. The comparison is
       // case sensitive, so "report.PDF" becomes "report.PDF.pdf". A leading dot is not taken as
       // an extension, so ".notes" with "txt" becomes ".notes.txt".
       String extension = fileVO.getExtension();
       String ext = "";       
       if( fileName.indexOf(".") > 0 )
       {
          ext = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
       }       
       if( !extension.equals(ext) )
       {
          fileName = fileName + "." + extension;
       }
       return fileName;
   }
   
   /**
    * Picks the navigation target in order. First comes the navigation point set on the GPS field
    * wrapper, wrapped in a temporary feature with -1 ids if it has no parent. If the field has no
    * stored feature or only an empty one, a manual entry dialog is shown. Otherwise the stored
    * feature is used. Cancelling the dialog shows nothing.
    */
   public void navButtonPressed( FieldSO so )
   {
      GPSFieldWrapper gpsField = null ;
      
      IField field = getDataPanelWrapper().getField( so.getId() ) ;
      if ( field instanceof GPSFieldWrapper )
      {
         gpsField = ( GPSFieldWrapper ) field ;
      }
      
      boolean okToShow = true ;
      
      long id = 0;   
      if ( currentInstance instanceof ManyToOneInstance )
      {
         id = ( ( ManyToOneInstance ) currentInstance ).getInstanceId();
      }
      
      GPSFeatureSO tempNavSO = null;
      GPSFeatureSO currentFeatureSO = currentRecordSO.getGPSFeatureSO( currentRecordSO.getID(), currentRecordSO.getUserID(), so.getId(), id );
      if ( gpsField != null && gpsField.getNavigationPoint() != null )
      {
         // give the gps field wrapper if there is one
         GPSFeatureAttributeSO attrSO = ( ( GPSUnitWrapper ) gpsField.getNavigationPoint() ).getAttributeSO();
         
         if ( attrSO.getParent() != null )
         {
            tempNavSO = attrSO.getParent();
         }
         else
         {
            // it's a temp attribute, so add it to a temp feature
            tempNavSO = new GPSFeatureSO( -1, -1, so.getId(), -1 );
            tempNavSO.addFeature( attrSO );
         }
      }
      else if ( currentFeatureSO == null || currentFeatureSO.size() < 1 )
      {
         // no gps feature found: popup dialog to allow user to manually create a temporary gps feature
         ManualGPSDialog dlg = MainContainer.getInstance().getComponentController()._createManualGPSDialog( null, "Manual GPS Navigation" );
         dlg.showDialog();
         
         if ( dlg.isOk() )
         {
            GPSCapture cap = dlg.getCapture();
            tempNavSO = new GPSFeatureSO( -1, -1, -1, -1 );
            // Latitude and longitude are stored in radians, and altitude and the other numeric
            // values are zero for a manual point.
            double lat = cap.getPos().getLatitude().getAngle().getRads();
            double lng = cap.getPos().getLongitude().getAngle().getRads();
            tempNavSO.addFeature( new GPSFeatureAttributeSO( -1, tempNavSO, 0, lat, lng, 0.0, null, 0.0, 0.0, new Date(), false, null ) );
         }
         else
         {
            okToShow = false ;
         }
      }
      else
      {
         // give the actual feature
         tempNavSO = currentFeatureSO;
      }
      
      if ( okToShow == true )
      {
         _popNavPanel(so, tempNavSO);
      }
   
   }

   public void gpsButtonPressed(final FieldSO so, final GPSField_Generic.IGPSButtonListener listener)
   {

   	WorkspaceControllerCommon workspaceController = MainContainer.getInstance().getWorkspaceController();
   	// Fields whose attribute hides the GPS panel capture a single fix in a popup. Other fields
   	// open the docked panel or a GPS popup in edit mode.
   	GPSAttribute attrib = (GPSAttribute) so.getBuildProperties();
   	if ( !attrib.getShowGPSPanel() )
   	{
            ComponentController_Common.IGPSCaptureListener captureListener = 
                    new ComponentController_Common.IGPSCaptureListener() 
            {
   		   public void onGPSCapture(GPSCapture capture)
   	      {
   		      // A capture updates the feature; the listener is then told true even when no capture
   		      // was made.
   		      if(capture != null) {_updateFeature(so, capture);}
   			   if(listener != null) { listener.onGPSButtonClicked(true);}
   	      }
   		};      
   		MainContainer.getInstance().getComponentController().showGPSCapturePopup( captureListener );
   	}
   	else
   	{
         
   		if(workspaceController.isGPSPanelVisible() && !getDataPanel().getDataPanel().isPopup() && !isManyScreen())
   		{
               
            workspaceController.setGPSPanelInstance(so, currentInstance, GPSPanelController.PANEL_MODE_EDIT_HAS_SELECTION);
            
   		}
   		else
   		{
   			if ( currentInstance instanceof ManyToOneInstance )
   			{
   				workspaceController.newGPSPopup( so, (ManyToOneInstance)currentInstance, GPSPanelController.PANEL_MODE_EDIT_HAS_SELECTION);
   			}
   			else
   			{
   				workspaceController.newGPSPopup( so, currentInstance, GPSPanelController.PANEL_MODE_EDIT_HAS_SELECTION);
   			}
   		}
         
   		// In panel mode the listener is told false right away, before any editing in the panel.
   		if ( listener != null )
   		{
   			listener.onGPSButtonClicked(false);
   		}
   	}
   }
   

   public void fieldValueChanged(FieldSO fieldSO, GenericDO fieldDO, String note )
   {
      // Routes an edited value into the record, skipping many fields. List fields also go to the
      // application controller. One-to-one values go either to the application's mass update, when
      // the field allows it, mass update is running and no transaction is open, or straight into
      // the record, with a change notice only if the record changed. Many-to-one values update the
      // record and, in mass update mode, mark the field for copying. Popups broadcast every
      // change, and GPS label fields update their labels.
      if ( currentRecordSO != null )
      {
         StatsUtil.setStartTime("DataPanelController_Common.fieldValueChanged."+fieldSO.toString());

         if ( fieldSO.getTypeId() != ApplicationConstants.FIELD_TYPE_MANY )
         {
            Object value = fieldDO.getNativeValue();
            String stringValue = fieldDO.getStringValue();

            if ( fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_LIST )
            {
               long id = 0;
               if ( currentInstance instanceof ManyToOneInstance )
               {
                  id = ( (ManyToOneInstance) currentInstance ).getInstanceId();
               }
               appController.listFieldValueChanged( fieldSO, id, (Vector) value, stringValue );
            }

            if ( currentInstance != null )
            {
                if ( ! (currentInstance instanceof ManyToOneInstance))
                {
                   if ( fieldSO.getBuildProperties().isAllowMassUpdate() && appController.isMassUpdate() == true && !ApplicationWrapper.getCurrentInstance().transactionInProgress() ) {
                       appController.setMassUpdateValue(fieldSO, value, note);
                   } else {
                	     currentInstance.setFieldValue(fieldSO, value, note);
                        boolean changed = currentRecordSO.updateOneToOneInstance(currentInstance, true, false);
                        if ( changed )
                        {
                            appController.recordValueChanged( currentRecordSO.getID(), fieldSO, value, stringValue );
                        }
                   }
                }
                else {
                   currentInstance.setFieldValue(fieldSO, value, note);
                   // The record is updated without marking the instance changed, so the change
                   // flag is left for the accept step.
                   currentRecordSO.updateManyInstance( (ManyToOneInstance) currentInstance, false, true );
                   if ( isMassUpdateMode() ) {
                        if ( !fieldSOsChanged.contains(fieldSO) )
                        {
                            fieldSOsChanged.add(fieldSO);
                        }
                   }
                }
            }

            if ( panel.getDataPanel().isPopup() )
            {
               // let the other controllers know of the change
               appController.notifyControllers( fieldSO, value, stringValue, getCurrentInstanceID(), getParentInstanceID(), this );
            }

            if ( appController.isGPSLabelField( fieldSO ) == true )
            {
               appController.gpsLabelFieldValueChanged( fieldSO, getCurrentInstanceID(), fieldDO.getStringValue() );
            }
         }
         StatsUtil.printElapsedTime("DataPanelController_Common.fieldValueChanged."+fieldSO.toString());
      } // end if ( currentRecordSO != null )
   } // end method

   public boolean newManyInstancePressed( FieldSO so )
   {
      return createNewManyInstance(so);
   }


   /**
    * Creates a new many instance and opens it in the form, with rollback points along the way. If
    * creation fails or the new-before event vetoes, cancelButtonPressed runs (deleting the
    * instance when one exists, and incrementing cancelCount either way) and the old instance and
    * view are restored. A screen open veto does the same. Returns true only when the instance is
    * created and open.
    */
   protected boolean createNewManyInstance( FieldSO so )
   {
      boolean created = false;
      if ( currentInstance != null && currentInstance instanceof ManyToOneInstance )
      {
         lastManyInst = ( (ManyToOneInstance) currentInstance );
      }

      boolean oldIsNewInstance = isNewInstance;
      isNewInstance = true;
      Logger.finest("DataPanelController_Common().newManyInstancePressed(): fieldSO: "+so+", id: "+(so==null? 0 : so.getId()) );

      OneToOneInstance oldInstance = getInstance();
      boolean oldMode = getPanelFormMode();
      boolean oldManyScreen = isManyScreen();
      
      _createNewManyInstance(so);
      if ( currentInstance == null )
      {
         cancelButtonPressed();
         setInstanceToPanelInternal(oldInstance, oldMode, oldManyScreen, true, oldIsNewInstance);
      }
      else
      {
         // Only many-to-one screens lock the frame and hide the list; many-field screens do not.
         boolean manyScreen = currentScreenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_TO_ONE ? true : false;
         
         setInstanceToPanelInternal(currentInstance, true, manyScreen, false, true);
         
         if (!onInstanceEvent("ON_INSTANCE_NEW_BEFORE", true))
         {
            cancelButtonPressed();
            setInstanceToPanelInternal(oldInstance, oldMode, oldManyScreen, true, oldIsNewInstance);
         } else {
            onInstanceEvent("ON_INSTANCE_NEW_AFTER", false);
            panel.getDataPanel().setInitiator( true );
            if ( manyScreen && !panel.getDataPanel().isPopup() )
            {
                MainContainer.getInstance().getFrame().setLocked( true );
            }
            panel.getDataPanel().screenChanged( currentScreenSO, true );
            panel.setFocus();
            panel.getDataPanel().setNextButtonVisible( true );

            isNewInstance = true;
            if (!onScreenOpenBefore()) {
               cancelButtonPressed();
               setInstanceToPanelInternal(oldInstance, oldMode, oldManyScreen, true, oldIsNewInstance);
            } else {
               onScreenOpenAfter();
               onScreenDisplay();
               created = true;
            }
         }
      }

      return created;
   }

   /**
    * "Same as last" default: the value from the last edited many instance. It is null when that
    * instance has no data for the field, and the panel's default is used when no previous instance
    * exists.
    */
   protected Object getSameVal(FieldSO fieldSO) {
      Object sameValue;
      if ( lastManyInst != null )
      {
         IFieldDataObject fdo = lastManyInst.getFieldDataObject( fieldSO.getId() );
         sameValue = ( fdo == null || fdo.getNativeValue()==null ) ? null : fdo.getNativeValue();
      }
      else
      {
         sameValue = panel.getDataPanel().getDefaultSameVal( fieldSO );
      }

      return sameValue;
   }

   /**
    * Example: a panel default of 5 after two cancelled new instances gives 3, so cancelled rows do
    * not consume numbers.
    */
   protected int getNextVal(FieldSO fieldSO) {
      return panel.getDataPanel().getDefaultNextVal( fieldSO )-cancelCount;
   }

   /**
    * Closes screen (runs validation). Returns false if the screen may not be closed.
    */
   public boolean closeScreen()
   {
      // Validating close; returns true when no screen or record is loaded.
      return closeScreen(true);
   }

   /**
    * Fires close-before (with optional validation). Only on success does it store the panel state
    * and fire close-after.
    */
   private boolean closeScreen(boolean validate)
   {
      boolean closed = true;
      if ( currentScreenSO != null && currentRecordSO != null )
      {
         if ( onScreenCloseBefore(validate) == false )
         {
            closed = false;
         }
         else
         {
            panel.updateStateObject();
            onScreenCloseAfter();
         }
      }

      return closed;
   }

   protected boolean _checkMandatoryFields()
   {
		// A missing mandatory field on a one-to-one screen shows a warning that can be continued
		// past; if the user declines, focus moves to the missing field. On other screens it is a
		// hard error and closing is refused.
		String errMsg = checkMandatoryFields() ;
		boolean flag ;

		if ( errMsg != null )
		{
			if ( currentScreenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE )
			{
				String okButtonText = FwResources_Common.getString( "client.common.button.continue" ) ;
				flag = Framework.getInstance().showConfirmDialog( errMsg, currentScreenSO.getName(),
								IFramework.ICON_WARNING, okButtonText ) ;
				
				if ( !flag )
				{
				    setFocusMandatoryField();
				}
			}
			else
			{
			   Framework.getInstance().showErrorDialog( errMsg, currentScreenSO.getName() ) ;
				flag = false ;
			}
		}
		else flag = true ;
	   
		return flag ;
   }

   public boolean onScreenCloseBefore()
   {
       return onScreenCloseBefore(true);    
   }
   
   /**
    * The close-before event runs first. In list view nothing else is checked. In form view,
    * validate false skips verification and the mandatory check but form data is still updated.
    * Example: form view with validate false returns the event result and updateFormData.
    */
   private boolean onScreenCloseBefore(boolean validate)
   {
   	return onScreenEvent("ON_SCREEN_CLOSE_BEFORE", true) && (!getPanelFormMode() ||
              ((!validate || verifyFormData(true)) && updateFormData() && (!validate || _checkMandatoryFields())));
   }
   
       
    public boolean updateFormData() {
        // List view has no form data to update, so it always succeeds.
        return getPanelFormMode()? getDataPanel().getDataPanel().updateFormData():true;
    }
    
    public void collectFormData() {
        if(getPanelFormMode())
          getDataPanel().getDataPanel().collectFormData();
    }




   public boolean onScreenCloseAfter()
   {
      return onScreenEvent("ON_SCREEN_CLOSE_AFTER", false);
   }

   public void onScreenDisplay()
   {
      // Runs only when events are not frozen and a screen and record are loaded. Delete is
      // disabled on many-screen forms while in mass update or showing a new instance. An
      // ON_SCREEN_DISPLAY result of false makes the panel read-only; a read-only workspace already
      // made it so above.
      if ( !freezeEvents && currentScreenSO!=null && currentRecordSO!= null )
      {
         panel.setEditable( appController.isWorkspaceEditable() );

         if ( isManyScreen()==true && panelFormMode == true )
         {
            // no delete in mass update mode or on a new instance
            panel.getDataPanel().setEnableDelete( !isMassUpdateMode() && !isNewInstance );
         }

         isCurrentScreenEditable = onScreenEvent("ON_SCREEN_DISPLAY", false);
         isCurrentScreenEditable = isCurrentScreenEditable && appController.isWorkspaceEditable();
         
         if( !isCurrentScreenEditable && appController.isWorkspaceEditable() )
         {
             panel.setEditable( false );
         }

         // Per-field display logic runs only when an instance is open, with the mass update flag
         // passed on.
         if ( currentInstance != null )
         {
            panel.onFieldsDisplay( isMassUpdateMode() );
         }
      }
   }

   public boolean isCurrentScreenEditable()
   {
      return isCurrentScreenEditable;
   }


   protected boolean onScreenEvent(String event, boolean logError )
   {
      boolean onScreenEvent;
      // Frozen or record-less calls report true, so no before-event can veto in those states.
      // Otherwise the event runs through the ApplicationWrapper against the current record, screen
      // and panel wrapper, with its time recorded.
      if ( !freezeEvents && currentRecordSO != null )
      {
        try
        {
           StatsUtil.setStartTime("DPController."+event);
           onScreenEvent = ApplicationWrapper.getCurrentInstance().onScreenEvent(event, logError, currentRecordSO.getID(), currentScreenSO.getId(), getDataPanelWrapper());
        }
        finally
        {
           StatsUtil.printElapsedTime("DPController."+event);
        }
      }
      else{
      	onScreenEvent = true;
      }
      return onScreenEvent;
   }
   
   // Instance events are fired the same way as screen events
   protected boolean onInstanceEvent(String event, boolean logError )
   {
   	// Instance events share the freeze and no-record short cut and run against the current screen
   	// id.
   	return onScreenEvent(event, logError);
   }

   public DataPanel_Logic getDataPanel()
   {
      return panel;
   }

   public IDataPanel getDataPanelWrapper()
   {
      return dataPanelWrapper;
   }


   public boolean onScreenOpenBefore()
   {
      return onScreenEvent("ON_SCREEN_OPEN_BEFORE", true);
   }

   public boolean onScreenOpenAfter()
   {
      return onScreenEvent("ON_SCREEN_OPEN_AFTER", false);
   }

   public ScreenSO getCurrentScreen()
   {
      return currentScreenSO;
   }

   public void setCloseOnEndEditing(boolean closeOnEndEditing)
   {
      this.closeOnEndEditing = closeOnEndEditing;
   }

   public int getLastButtonPressed()
   {
      return lastButtonPressed;
   }


   /* (non-Javadoc)
	 * @see fw.visual.IFieldListener#fieldValueChanged(fw.object.structure.FieldSO, java.lang.Object, long, long)
	 */
	public void fieldValueChanged(FieldSO fieldSO, Object nativeValue, long instanceID, long parentInstanceID)
	{
		// Applies a change broadcast from another controller, only for fields on this screen. The
		// open form takes the value when its instance id matches (one-to-one uses 0 on both
		// sides). The list row is updated when the parent instance matches.
		if ( ( currentScreenSO != null ) && ( currentScreenSO.getId() == fieldSO.getScreenId() ) )
      {
			/*
			* 1. If on the same screen, the instance IDs have to match
			* 2. If it's the same parent instance, the list panel is updated
			*/
         if( getPanelFormMode () && instanceID == getCurrentInstanceID() )
         {
            panel.getDataPanel().fieldValueChanged( fieldSO, nativeValue );
         }
         if( parentInstanceID == getParentInstanceID() )
         {
            panel.getDataPanel().updateInstance( fieldSO, nativeValue, instanceID );
         }
      }
	}


	public long getCurrentInstanceID()
	{
		// One-to-one and missing instances report 0.
		return currentInstance instanceof ManyToOneInstance ? ( (ManyToOneInstance) currentInstance ).getInstanceId() : 0;
	}


	public long getParentInstanceID()
	{
		return parentInstanceId;
	}


	public void setFocusOnFirstField()
	{
		panel.getDataPanel().setFocusOnFirstField();
	}


   public void notifyOfDataChange(int dataChangesEvent, int screenID, long parentInstanceID, Object data)
   {
      // Applies add, change and delete broadcasts only for this screen and the same parent
      // instance with non-null data. Added and changed data must be many-to-one instances,
      // deletions carry a Long id, and other event codes are ignored.
      if (currentRecordSO != null && currentScreenSO != null )
      {
         if ( currentScreenSO.getId() == screenID && data != null && parentInstanceId == parentInstanceID )
         {
            long dataID = 0;
            switch (dataChangesEvent)
            {
               case IApplicationController.INSTANCE_ADDED: // instance added
                  if (data instanceof ManyToOneInstance)
                  {
                     getDataPanel().getDataPanel().instanceAdded((ManyToOneInstance)data);
                  }
                  break;
               case IApplicationController.INSTANCE_CHANGED: // instance changed
                  if (data instanceof ManyToOneInstance)
                  {
                     getDataPanel().getDataPanel().instanceChanged((ManyToOneInstance)data);
                  }
                  break;
               case IApplicationController.INSTANCE_DELETED: // instance deleted
                  if (data instanceof Long)
                  {
                     dataID = ((Long)data).longValue();
                     getDataPanel().getDataPanel().instanceDeleted( dataID );
                  }
                  break;
            }
         }
      }
   }
   
  
   private void _updateFeature( FieldSO fieldSO, GPSCapture cap ) 
   {
      // Stores a captured fix in the field's GPS feature. With no feature, a new point feature
      // with the full fix and precision details is added to the record and shown in the panel. An
      // empty feature gets a point with zero altitude and no precision details. Otherwise only the
      // first point's latitude, longitude and time are overwritten. The feature is then saved by
      // command, with errors logged, and broadcast.
      GPSPosition p = cap.getPos();
      long manyToOneInstanceId;
      if ( currentInstance instanceof ManyToOneInstance )
      {
         manyToOneInstanceId = ( ( ManyToOneInstance) currentInstance ).getInstanceId() ;
      }
      else // it's one to one
      {
         manyToOneInstanceId = 0;
      }
      long recId = currentRecordSO.getID();
      int userId = currentRecordSO.getUserID();
      GPSFeatureSO currentFeatureSO = currentRecordSO.getGPSFeatureSO( recId, userId, fieldSO.getId(), manyToOneInstanceId );
      if ( currentFeatureSO == null )
      {
         currentFeatureSO = new GPSFeatureSO( currentRecordSO.getID(), currentRecordSO.getUserID(), fieldSO.getId(), manyToOneInstanceId, ApplicationConstants.GPS_FEATURE_TYPE_POINT );
         // Zone text is the UTM longitude zone followed by the latitude zone.
         String zone = "" + p.getUTMLongZone() + p.getUTMLatZone();
         GPSFeatureAttributeSO attribSO = new GPSFeatureAttributeSO( -1, currentFeatureSO, 0, p.getLatitude().getAngle().getRads(),
                                                                     p.getLongitude().getAngle().getRads(), p.getAltitude(), 
                                                                     zone, p.getUTMNorthing(), p.getUTMEasting(), 
                                                                     p.getUTCTime(), true, null );
         attribSO.setHDOP( cap.getHdop()     );
         attribSO.setVDOP( cap.getVdop()     );
         attribSO.setPDOP( cap.getPdop()     );
         attribSO.setNumPoints( 1 );
         attribSO.setStdDev( 0.0 );
         attribSO.setNumSat( cap.getNumsat() );
         attribSO.setCorrectStatus( cap.getCorrectionStatus() );
         
         currentFeatureSO.addFeature( attribSO );
         currentRecordSO.addGPSFeatureSO( currentFeatureSO );
         panel.getDataPanel().fieldValueChanged( fieldSO, currentFeatureSO );
      }
    
      else if ( currentFeatureSO.size() == 0 )
      {
         String zone = "" + p.getUTMLongZone() + p.getUTMLatZone();
         GPSFeatureAttributeSO attribSO = new GPSFeatureAttributeSO( -1, currentFeatureSO, 0, p.getLatitude().getAngle().getRads(),
                                                                     p.getLongitude().getAngle().getRads(), 0.0, zone,
                                                                     p.getUTMNorthing(), p.getUTMEasting(), 
                                                                     p.getUTCTime(), true, null );
         currentFeatureSO.addFeature( attribSO );
      } 
      else
      {
         GPSFeatureAttributeSO attribSO = currentFeatureSO.getFeature( 0 );
         attribSO.setLatitude( p.getLatitude().getAngle().getRads() );
         attribSO.setLongitude( p.getLongitude().getAngle().getRads() );
         attribSO.setUtcTime( p.getUTCTime() );
    
      }
      
      Command updateFeatureCommand = CommandManager.Instance().getCommand("UPDATE_GPS_FEATURE_COMMAND");
      updateFeatureCommand.addProperty("GPSFeatureSO", currentFeatureSO);

      try {
          updateFeatureCommand.execute();
      }
      catch (Exception ex) {
          Logger.error(ex);
      }      
      
      appController.notifyControllers( fieldSO, currentFeatureSO, null, manyToOneInstanceId, parentInstanceId, appController );
   } 
   
   
   public boolean isMassUpdateMode()
   {
      // instanceSelected sets the list to null unless several rows are selected with mass update
      // enabled, so this is false for single edits.
      return massUpdateInstances != null;
   }

   
   public Collection getMassUpdateInstances()
   {
      return massUpdateInstances;
   }

   
   public void setMassUpdateInstances( List instances )
   {
      // Edited field marks belong to one mass update set, so they are dropped whenever the set
      // changes.
      fieldSOsChanged.clear();
      massUpdateInstances = instances;
   }

   
   public void clearAllHotkeyHandlers()
   {
      // Removes every registered handler from manager and nulls its field.
      if ( oneFormHandler != null )
      {
         manager.removeHandler( oneFormHandler );
         oneFormHandler = null;
      }
      if ( manyFormHandler != null )
      {
         manager.removeHandler( manyFormHandler );
         manyFormHandler = null;
      }
      if ( manyListHandler != null )
      {
         manager.removeHandler( manyListHandler );
         manyListHandler = null;
      }
   }
   
   public void refreshCurrentRecordData(RecordSO currentRecord)
   {

      // Takes the new record and reloads what the current screen shows: the one-to-one instance is
      // fetched again, or the list is reloaded with its selection kept. Unlike setCurrentRecord it
      // does not clear the wrapper, change the view or lock the panel.
      if(currentRecordSO  != currentRecord)
      {
         currentRecordSO = currentRecord;
      }
      
      if(currentScreenSO != null)
      {
        if ( currentScreenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE )
        {
           currentInstance = _getCurrentOneScreenInstance();
           panel.refreshInstance( currentInstance );
        }
        else
        {
           _updateManyInstances();
        }
     }
   
   }
   
   /**
    * Field navigation actions from the hot key handlers are passed to the application controller.
    */
   public boolean action_nextField(Object source)
   {
      return appController.action_nextField(source);
   }
   
   public boolean action_prevField(Object source)
   {
      return appController.action_prevField(source);
   }
   
   public void action_focusField(int id)
   {
      appController.action_focusField(id);
   }
   
   public boolean action_nextFieldComponent(Object source)
   {
      return appController.action_nextFieldComponent(source);
   }

   public boolean action_prevFieldComponent(Object source)
   {
      return appController.action_prevFieldComponent(source);
   }

   public boolean action_fieldAction(Object source)
   {
      return appController.action_fieldAction(source);
   }
   
   public boolean action_switchScreen( int screenId )
   {
      // Returns whether the screen id exists in the panel, even if the switch was then refused.
      DataPanel_Generic dpg = getDataPanel().getDataPanel();
      ScreenSO so = dpg.findScreen( screenId );
      if ( so != null )
      {
         setCurrentScreen( so );
      }
      Logger.finest("DataPanelController.action_switchScreen("+screenId+"): found so: "+so);
      return so!=null;
   }   


   public void action_fieldTip(Object source)
   {
      appController.action_fieldTip(source);
   }

	public void switchedToList()
   {
		// Display logic and the selection-after event run again when the panel returns to the
		// list.
		onScreenDisplay();
		onInstanceSelectedAfter();
   }

   
	public boolean onInstanceSelectedAfter()
   {
      // Fires ON_INSTANCE_SELECTED_AFTER only in list view with a record and no freeze active. It
      // returns false only when that event vetoes; every other case returns true.
      boolean result = false;
      
      if ( currentRecordSO != null && !panelFormMode && !freezeInstanceSelectionListener )
      {
      	if(!onScreenEvent("ON_INSTANCE_SELECTED_AFTER", false))
      	{
            return result;
      	}
      	
      	ManyToOneInstance inst = panel.getDataPanel().getSelectedInstance(); 
         Logger.finest( "Data Panel: instance selected - "+ ( inst == null ? "none" : "ID "+inst.getInstanceId() ) );
      }
      
      return true;
   }

	public RecordSO getCurrentRecord()
	{
		return currentRecordSO;
	}


   public void detach()
   {
      // Unregisters handlers, releases the screen cache and unhooks the combo box listener. The
      // controller then holds no panel.
      clearAllHotkeyHandlers();

      if ( panel != null )
      {
          DataPanel_Generic dpGeneric = panel.getDataPanel();
          if ( dpGeneric != null )
          {
              dpGeneric.clearScreenCache(); // so the screen image cache can be released
          }
          panel.setDataPanelScreenComboBoxListener(null);
          panel = null;
      }
   }


   public List getScreens() {
      return screens;
   }

   public void setHotKeyHandlers() {

      // Many-field screens register list hot keys. An open instance, or a one-to-one screen, then
      // gets form hot keys as well.
      if ( getCurrentScreen().getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD ) {
         setManyListHotKeyHandler();
      }

      if(getInstance() != null)
      {
         setFormHotKeyHandler();
      }
      else if (getCurrentScreen().getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE ) {
         setFormHotKeyHandler();
      }
   }

   public void setFormHotKeyHandler() {
      // One-to-one forms swap the list handler for the one-form handler; other forms add the
      // many-form handler without removing the list handler.
      if(currentScreenSO.getTypeId()==ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
         removeManyListHandler();
         addOneFormHandler();
      }
      else {
         addManyFormHandler();
      }
   }

   public void setManyListHotKeyHandler() {
      // Does anything only on many-field screens.
      if(currentScreenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD ) {
         removeFormHandler();
         addManyListHandler();
      }
   }

   public void removeFormHotKeyHandler() {
      removeFormHandler();

   }

   public void addManyListHotKeyHandler() {
      addManyListHandler();
   }

   /**
    * Each add method registers a handler only if none of that kind is registered, so repeated
    * calls do not stack handlers; manager must be non-null here.
    */
   private void addOneFormHandler() {
       if ( oneFormHandler == null )
       {
          Logger.finest("DataPanelController.setPanelFormMode(): adding oneFormHandler");
          oneFormHandler = new DPCOneFormHandler( manager, this, runner );
          manager.addHandler( oneFormHandler );
       }
   }

   private void addManyFormHandler() {
       if ( manyFormHandler == null )
       {
           Logger.finest("DataPanelController.setPanelFormMode(): adding manyFormHandler");
           manyFormHandler = new DPCManyFormHandler( manager, this, runner );
           manager.addHandler( manyFormHandler );
       }
   }

   private void addManyListHandler() {
       if ( manyListHandler == null  )
       {
          Logger.finest("DataPanelController.setPanelFormMode(): adding manyListHandler");
          manyListHandler = new DPCManyListHandler( this.manager, this, runner );
          manager.addHandler( manyListHandler );
      }
   }

   /**
    * Removes both form handlers, whichever are registered.
    */
   private void removeFormHandler() {
       if ( manyFormHandler != null ) {
          Logger.finest("DataPanelController.setPanelFormMode(): removing manyFormHandler");
          manager.removeHandler( manyFormHandler );
          manyFormHandler = null;
       }
       if ( oneFormHandler != null ) {
          Logger.finest("DataPanelController.setPanelFormMode(): removing oneFormHandler");
          manager.removeHandler( oneFormHandler );
          oneFormHandler = null;
      }
   }

   private void removeManyListHandler() {
        if ( manyListHandler != null )
        {
           manager.removeHandler( manyListHandler );
           Logger.finest("DataPanelController.setPanelFormMode(): removing manyListHandler");
           manyListHandler = null;
        }
   }
   
   public boolean setFocusMandatoryField(){
   	  return panel.getDataPanel().setFocusMandatoryField();
   }

   /**
    * Subclasses build the platform panel. The constructor uses the six-argument form.
    */
   abstract protected DataPanel_Logic _createDataPanel(Object parentPanel, Object constraints, ScreenSO screen, List screens, boolean hasCloseButton, OneToOneInstance instance, ViewState viewState);
   abstract protected DataPanel_Logic _createDataPanel(Object parentPanel, Object constraints, ScreenSO screen, List screens, boolean hasCloseButton, ViewState viewState);

   /**
    * Orders instances by their SO sort order, then by instance id. Example: sort orders 2, 1, 2
    * with ids 10, 7, 4 come out as id 7, then 4, then 10.
    */
   class ManyToOneInstanceComparator implements Comparator
   {
      public int compare( Object o1, Object o2 )
      {
         ManyToOneInstance i1 = (ManyToOneInstance)o1;
         ManyToOneInstance i2 = (ManyToOneInstance)o2;
         int cmp = i1.getManyToOneSO().getSortOrder()-i2.getManyToOneSO().getSortOrder();
         if ( cmp == 0 )
         {
            Long id1 = new Long(i1.getInstanceId());
            Long id2 = new Long(i2.getInstanceId());
            cmp = id1.compareTo(id2);
         }
         return cmp;
      }
   }
} // end class
