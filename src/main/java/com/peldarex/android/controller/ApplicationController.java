/*
 * Android controller for the shared application controller logic. It registers command classes
 * under string keys with the command manager, builds the field widget and its label for each field
 * definition, and runs the setting of the current record on the UI thread. It also logs analytics
 * events around record and instance creation, deletion and application switches, and keeps the
 * inactivity timeout thread in step with the configured time. The constructor needs a fixed order:
 * the superclass is set up first, then the layout, event and search controllers, and the command
 * registrations come last.
 */
package com.peldarex.android.controller;

import android.app.Activity;
import android.text.Layout;

import com.peldarex.android.action.FrameworkAndroid;
import com.peldarex.android.app.Client;
import com.peldarex.android.command.ClearFilesSyncVersionFlagCommand;
import com.peldarex.android.command.CommandManager;
import com.peldarex.android.command.DeleteGPSFeatureCommand;
import com.peldarex.android.command.DeleteRecordChangesCommand;
import com.peldarex.android.command.DeleteRecordCommand;
import com.peldarex.android.command.LoadApplicationRecordsCommand;
import com.peldarex.android.command.LoadGPSFeatureCommand;
import com.peldarex.android.command.LoadGlobalSettingsCommand;
import com.peldarex.android.command.LoadGroupApplicationsCommand;
import com.peldarex.android.command.LoadRecordNumbersCommand;
import com.peldarex.android.command.RemoveDeletedRecordsCommand;
import com.peldarex.android.command.UpdateAllRecordsSelectionCommand;
import com.peldarex.android.command.UpdateGPSFeatureCommand;
import com.peldarex.android.command.UpdateRecordSEQCommand;
import com.peldarex.android.command.UpdateRecordSelectionCommand;
import com.peldarex.android.command.UpdateUserLocationCommand;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.analytics.Analytics;
import com.peldarex.android.visual.fields.ButtonField;
import com.peldarex.android.visual.fields.CheckBoxField;
import com.peldarex.android.visual.fields.CounterField;
import com.peldarex.android.visual.fields.DateTimeField;
import com.peldarex.android.visual.fields.EmtpyField;
import com.peldarex.android.visual.fields.FieldLabel;
import com.peldarex.android.visual.fields.FileField;
import com.peldarex.android.visual.fields.GPSField;
import com.peldarex.android.visual.fields.GridField;
import com.peldarex.android.visual.fields.ListField;
import com.peldarex.android.visual.fields.ManyField;
import com.peldarex.android.visual.fields.NumberField;
import com.peldarex.android.visual.fields.RadioButtonField;
import com.peldarex.android.visual.fields.SeparatorField;
import com.peldarex.android.visual.fields.SignatureField;
import com.peldarex.android.visual.fields.SketchField;
import com.peldarex.android.visual.fields.SliderField;
import com.peldarex.android.visual.fields.TextField;

import fw.action.ApplicationWrapper;
import fw.action.IDataPanel;
import fw.action.IFieldLabel;
import fw.command.AddFileCommand;
import fw.command.AddInstanceCommand;
import fw.command.AddRecordCommand;
import fw.command.DeleteInstanceCommand;
import fw.command.DeleteRecordHeaderStateCommand;
import fw.command.LoadApplicationCommand;
import fw.command.LoadApplicationFieldCommand;
import fw.command.LoadListCommand;
import fw.command.LoadListItemCommand;
import fw.command.LoadRecordCommand;
import fw.command.RemoveUndeployedRecordsCommand;
import fw.command.RetrieveVersionInfoCommand;
import fw.command.UpdateInstanceCommand;
import fw.command.UpdateRecordCommand;
import fw.connection.ultralitej.FWConnection;
import fw.controller.ApplicationController_Common;
import fw.controller.DataPanelController_Common;
import fw.controller.IDataPanelListener;
import fw.controller.IFieldListener;
import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.controller.InactivityTimeoutThread;
import fw.controller.NullProgressMonitor;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.attribute.GenericAttribute;
import fw.object.attribute.NumberAttribute;
import fw.object.container.ManyToOneInstance;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.LayoutSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.theme.SystemTheme;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.IField;
import fw.visual.MenuBar_Logic;
import fw.visual.StatusBar_Logic;
import fw.visual.Toolbar_Logic;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * @see ApplicationController_Common
 */
public class ApplicationController extends ApplicationController_Common
{
	/**
	 * Holds the vector given to setLayouts as it is; the raw Vector is assigned without checking
	 * that its elements are LayoutSO.
	 */
	private List<LayoutSO> layouts;

	/**
	 * The sub-controllers get this controller or the hot key objects before initializeCommands
	 * runs. The FrameworkAndroid object created here is not stored.
	 */
	public ApplicationController(HotKeyManager hotKeyManager, IHotKeyActionRunner hotKeyActionRunner) 
	{
		super(hotKeyManager, hotKeyActionRunner);
		
		layoutController = new LayoutController(this);
		
		eventController = new EventController(hotKeyManager, hotKeyActionRunner);
		
		searchController = new SearchController(this); 
		
		new FrameworkAndroid();
		
		initializeCommands();
	}
	
	@Override
	public void initializeCommands()
	{
		// The cast requires the singleton returned by fw.command.CommandManager.Instance() to be
		// the Android CommandManager; any other class throws ClassCastException here, before any
		// command is registered.
		CommandManager cManager = (CommandManager)fw.command.CommandManager.Instance();
		
		cManager.addCommand("LOAD_APPLICATION_COMMAND", LoadApplicationCommand.class);
		cManager.addCommand("LOAD_GROUP_APPLICATIONS_COMMAND", LoadGroupApplicationsCommand.class);
		cManager.addCommand("LOAD_LIST_COMMAND", LoadListCommand.class);
		cManager.addCommand("LOAD_RECORD_COMMAND", LoadRecordCommand.class);
		cManager.addCommand("LOAD_LIST_ITEM_COMMAND", LoadListItemCommand.class);
		cManager.addCommand("ADD_RECORD_COMMAND", AddRecordCommand.class);
		cManager.addCommand("UPDATE_RECORD_COMMAND", UpdateRecordCommand.class);
		cManager.addCommand("RETRIEVE_VERSION_INFO_COMMAND", RetrieveVersionInfoCommand.class);
		cManager.addCommand("ADD_FILE_COMMAND", AddFileCommand.class);
		cManager.addCommand("DELETE_INSTANCE_COMMAND", DeleteInstanceCommand.class);
		cManager.addCommand("LOAD_APPLICATION_FIELD_COMMAND", LoadApplicationFieldCommand.class);
		cManager.addCommand("ADD_INSTANCE_COMMAND", AddInstanceCommand.class);
		cManager.addCommand("UPDATE_INSTANCE_COMMAND", UpdateInstanceCommand.class);
		cManager.addCommand("CLEAR_FILES_SYNC_VERSION_FLAG_COMMAND", ClearFilesSyncVersionFlagCommand.class);
		
		// Most keys from here on map to classes in the Android command package, but this block
		// also registers RemoveUndeployedRecordsCommand and DeleteRecordHeaderStateCommand from
		// fw.command.
		cManager.addCommand("UPDATE_RECORD_SEQ_COMMAND", UpdateRecordSEQCommand.class);
		cManager.addCommand("UPDATE_ALL_RECORDS_SELECTION_COMMAND", UpdateAllRecordsSelectionCommand.class);
		cManager.addCommand("LOAD_APPLICATION_RECORDS_COMMAND", LoadApplicationRecordsCommand.class);
		cManager.addCommand("UPDATE_RECORD_SELECTION_COMMAND", UpdateRecordSelectionCommand.class);	
		cManager.addCommand("DELETE_RECORD_COMMAND", DeleteRecordCommand.class);
		cManager.addCommand("DELETE_RECORD_CHANGES_COMMAND", DeleteRecordChangesCommand.class);
		cManager.addCommand("LOAD_GPS_FEATURE_COMMAND", LoadGPSFeatureCommand.class);
		cManager.addCommand("UPDATE_GPS_FEATURE_COMMAND", UpdateGPSFeatureCommand.class);
		cManager.addCommand("DELETE_GPS_FEATURE_COMMAND", DeleteGPSFeatureCommand.class);
		cManager.addCommand("LOAD_RECORD_NUM_COMMAND", LoadRecordNumbersCommand.class);
		cManager.addCommand("REMOVE_DELETED_RECORDS_COMMAND", RemoveDeletedRecordsCommand.class);
		cManager.addCommand("REMOVE_UNDEPLOYED_RECORDS_COMMAND", RemoveUndeployedRecordsCommand.class);
		cManager.addCommand("LOAD_GLOBAL_SETTINGS_COMMAND", LoadGlobalSettingsCommand.class);
		cManager.addCommand("UPDATE_USER_LOCATION_COMMAND",UpdateUserLocationCommand.class);
		cManager.addCommand("DELETE_RECORD_HEADER_STATE_COMMAND", DeleteRecordHeaderStateCommand.class);
	}

	@Override
	public void setLayouts(Vector layouts) 
	{
		this.layouts = layouts;	
	}

	@Override
	protected void _syncStarting()
	{
		
	}

	@Override
	protected void _syncCompleted()
	{
		
	}

	@Override
	public Toolbar_Logic newToolbar(Object parent, int constraint)
	{
		return null;
	}

	@Override
	public Toolbar_Logic newToolbar(Object parent, Object constraint)
	{
		return null;
	}

	@Override
	public MenuBar_Logic newMenubar()
	{
		return null;
	}

	@Override
	public StatusBar_Logic newStatusbar()
	{
		return null;
	}

	/**
	 * Commits on the shared FWConnection singleton. An SQLException is only logged, so callers get
	 * no sign that the commit failed.
	 */
	@Override
	public void performCommit()
	{		
		try
		{
			FWConnection.getInstance().commit();
		}
		catch (SQLException ex)
		{
			Logger.error(ex);
		}
	}
	
	/**
	 * Builds the widget for one field definition by its type id. When createLabel is false, every
	 * constructor gets a null label. Type ids with no case fall through to EmtpyField, and only
	 * non-empty fields get a wrapper registered with the current ApplicationWrapper.
	 */
	@Override
	public IField newField(FieldSO fieldSO, IDataPanelListener dataPanelListener, IFieldListener fieldListener, boolean createLabel) 
	{
		IFieldLabel fieldLabel = null;
		if (createLabel)
			fieldLabel = newFieldLabel(fieldSO);
		
		IField field;
		
		// field type ids: 0 number, 1 text, 2 date/time, 4 sketch, 5 separator, 6 list, 7 checkbox,
		// 9 many-to-one, 10 file, 11 button, 12 GPS, 13 grid, 14 signature
		int fieldType = fieldSO.getTypeId();
		switch (fieldType) 
		{
			case ApplicationConstants.FIELD_TYPE_TEXT:			
				field = new TextField(fieldSO, fieldListener, fieldLabel);
				break;

			case ApplicationConstants.FIELD_TYPE_NUMBER:
				
				// The cast assumes number fields always carry a NumberAttribute as build
				// properties; any other class throws ClassCastException.
				NumberAttribute attribute = (NumberAttribute)fieldSO.getBuildProperties();
				
		        int displayType = attribute.getDisplayType();
				switch (displayType) 
		        {
		        	case ApplicationConstants.NUMBERFIELD_DISPLAY_NUMBERPAD:
		        		field = new NumberField(fieldSO, fieldListener, fieldLabel);
		        		break;
		        	case ApplicationConstants.NUMBERFIELD_DISPLAY_SLIDER:
		        		field = new SliderField(fieldSO, fieldListener, fieldLabel);
		        		break;
		        	case ApplicationConstants.NUMBERFIELD_DISPLAY_COUNTER:
		        		field = new CounterField(fieldSO, fieldListener, fieldLabel);
		        		break;
		        		
		    		// Display types other than slider and counter get the same NumberField as the
		    		// number pad case.
		    		default:
		        		field = new NumberField(fieldSO, fieldListener, fieldLabel);		        	
		        		break;
		        }	
				break;
				
			case ApplicationConstants.FIELD_TYPE_DATE:
				field = new DateTimeField(fieldSO, fieldListener, fieldLabel);
				break;

			case ApplicationConstants.FIELD_TYPE_LIST:
				field = new ListField(fieldSO, fieldListener, fieldLabel);
				break;
			
			case ApplicationConstants.FIELD_TYPE_CHECKBOX:
				// Checkbox fields must carry a CheckboxAttribute71, and both branches need a
				// non-null current application to read its current language.
				CheckboxAttribute71 attrib = (CheckboxAttribute71) fieldSO.getBuildProperties();
				// select type 0 means single selection (radio buttons)
				if (attrib.getSelectType() == ApplicationConstants.CHECKBOX_FIELD_SELECT_SINGLE)
				{
					ApplicationSO appSO = getCurrentApp();
					field = new RadioButtonField(fieldSO, fieldListener, appSO.getCurrentLanguage(), fieldLabel);
				}
				else
				{
					ApplicationSO appSO = getCurrentApp();
					field = new CheckBoxField(fieldSO, fieldListener, appSO.getCurrentLanguage(), fieldLabel);
				}
				break;

			case ApplicationConstants.FIELD_TYPE_MANY:
				// ManyField is the only widget built here that receives the data panel listener
				// itself.
				field = new ManyField(fieldSO, dataPanelListener, 0L, fieldListener, fieldLabel);
				break;

			case ApplicationConstants.FIELD_TYPE_FILE:
				field = new FileField(fieldSO, fieldListener, fieldLabel);
				break;

			case ApplicationConstants.FIELD_TYPE_SKETCH:
				field = new SketchField(fieldSO, fieldListener, fieldLabel);
				break;
				
			case ApplicationConstants.FIELD_TYPE_SEPARATOR:
				field = new SeparatorField(fieldSO, fieldListener, fieldLabel);
				break;
				
			case ApplicationConstants.FIELD_TYPE_BUTTON:
				field = new ButtonField(fieldSO, fieldListener, fieldLabel);
				break;
				
			case ApplicationConstants.FIELD_TYPE_GPS:
				field = new GPSField(fieldSO, fieldListener, fieldLabel);
				break;
				
			case ApplicationConstants.FIELD_TYPE_GRID:
				field = new GridField(fieldSO, fieldListener, fieldLabel);
				break;
				
			case ApplicationConstants.FIELD_TYPE_SIGNATURE:
				field = new SignatureField(fieldSO, fieldListener, fieldLabel);
				break;
			
			default:
				field = new EmtpyField(fieldSO, fieldListener, fieldLabel);
				break;
		}
		
		// Only a listener that is a DataPanelController_Common supplies a data panel wrapper. For
		// any other listener, including null, the field wrapper is created with a null panel.
		IDataPanel iDataPanel = null;
		if(dataPanelListener instanceof DataPanelController_Common){
			DataPanelController_Common dataPanel = (DataPanelController_Common)dataPanelListener; 
			iDataPanel = dataPanel.getDataPanelWrapper();
		}
		
		if(!(field instanceof EmtpyField)) 
			ApplicationWrapper.getCurrentInstance().createFieldWrapper(field, iDataPanel);
		
		return field;
	}


	/**
	 * Builds a themed label from the field definition; newField calls it when createLabel is true.
	 */
	@Override
	public IFieldLabel newFieldLabel(FieldSO fieldSO)
	{
		String text = fieldSO.getLabel();
		
		if(text == null)
		{
			text = "";
		}
		else
		{
			// Turns the two-character sequence backslash-n in the stored label into a real line
			// break. For example, Name\nFirst becomes two lines, and the line break alone makes
			// isMultiline true below.
			text = text.replace("\\n", "\n");
		}
		
		GenericAttribute attr = fieldSO.getBuildProperties();
		boolean isMandatory = attr.isMandatory();
		boolean isMultiline = (attr.getLabelWordWrap() || text.indexOf('\n') >= 0) ? true : false;
		// A tooltip counts only when the tip or the URL has at least one character after trimming,
		// so a tip made only of spaces with no URL gives hasTooltip false.
		boolean hasTooltip = ((fieldSO.getTip() != null && fieldSO.getTip().trim().length() > 0) || (fieldSO.getURL() != null && fieldSO.getURL().trim().length() > 0)) ? true : false;
		// Popup mode needs both a non-blank tip or URL and the popup tip type; the popup tip type
		// alone is not enough.
		boolean isPopupMode = (hasTooltip && attr.getTipType() == ApplicationConstants.FIELD_TIP_POPUP) ? true : false;		
		
		FieldLabel fieldLabel = new FieldLabel(text, fieldSO.getTip(), fieldSO.getURL(), isPopupMode, isMultiline, isMandatory, Layout.Alignment.ALIGN_NORMAL);
		
		// Margins are applied only when the build properties supply them; otherwise the label
		// keeps the margins FieldLabel starts with.
		if(fieldSO.getBuildProperties().getLabelMargins() != null)
			fieldLabel.setMargins(fieldSO.getBuildProperties().getLabelMargins());
		
		fieldLabel.setAdjustable(attr.isAdjustable());
		fieldLabel.setWordWrap(attr.getLabelWordWrap());
		
		// Mandatory labels get the mandatory font and color; all others get the plain label theme.
		// The read-only and star styles below are set in both cases.
		if(isMandatory)
		{
			fieldLabel.setFont(SystemTheme.font_labelMandatory);
			fieldLabel.setForeground(SystemTheme.color_labelMandatory);
		}
		else
		{
			fieldLabel.setFont(SystemTheme.font_label);	
			fieldLabel.setForeground(SystemTheme.color_label);
		}
		
		fieldLabel.setReadOnlyFont(SystemTheme.font_labelReadOnly);
		fieldLabel.setReadOnlyColor(SystemTheme.color_labelReadOnly);		
		fieldLabel.setMandatoryStarColor(SystemTheme.color_labelMandatoryStar);
		fieldLabel.setMandatoryStarFont(SystemTheme.font_labelMandatoryStar);
		
		// data entry type 0 marks the label read-only
		fieldLabel.setReadOnly(attr.getDataEntryType() == ApplicationConstants.FIELD_DATA_ENTRY_NEVER);
		
		// Sizes are recalculated only after font, color, margins, wrap and read-only state are all
		// set, and the label is then fitted to its own maximum width.
		fieldLabel.recalculateSizes();
		
		fieldLabel.fitToWidth(fieldLabel.getMaxWidth());
		
		return fieldLabel;
	}

	@Override
	protected void _action_nextRecord()
	{
		
	}

	@Override
	protected void _action_prevRecord() 
	{
		
	}
	
	@Override
	public void buildElements()
	{
		
	}
	
	@Override
	public void action_recordPicker()
	{		
		
	}
	
	@Override
	protected void updateRecordSelectionList()
	{
		
	}
	
	@Override
	public void addToRecordSelectionList(RecordHeaderSO header)
	{
		
	}
	
	@Override
	protected void removeFromRecordSelectionList(RecordHeaderSO recordHeader)
	{
		
	}
	/**
	 * Returns null when no record list exists yet; otherwise the record list finds the neighbour.
	 */
	@Override
	protected RecordHeaderSO getNextTo(RecordHeaderSO recordHeader){
	    return recordList != null ? recordList.getNextTo(recordHeader) : null; 
	}	
	
	@Override
	protected void updateToolbars()
	{
		
	}
	
	/**
	 * Selects or deselects every record through the overload that takes a progress monitor. Unlike
	 * getNextTo, this method needs recordList to be non-null. The one-element array lets the
	 * anonymous runnable hand its result back to this method.
	 */
	@Override
	public boolean setAllRecordsSelected(final boolean selected)
	{
		final boolean[] ret = new boolean[1];
		IRunnableWithProgress rwp = new IRunnableWithProgress()
		{
			public void run(IProgressMonitor monitor) throws Exception
			{
				ret[0] = setAllRecordsSelected(selected, monitor);
			}
		};
		// small lists are processed directly, larger ones with a progress monitor
		if(recordList.getRecordHeaders().size() < 100)
		{
			try
			{
				rwp.run(new NullProgressMonitor());
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
		else
		{
			Client.getInstance().execute(rwp, false, false);
		}
		return ret[0];
	}	

	/**
	 * The current context must be an Activity, or the cast throws. runOnUiThread runs the
	 * superclass method at once when called on the UI thread; from any other thread it posts the
	 * work, and this method returns before the record is set.
	 */
	@Override
	protected void setCurrentRecordToWorkspace(final RecordSO aRecord, final boolean callEvents, final boolean forceReset)
	{
		final Activity activity = (Activity) ContextObserver.getCurrentContext();
		activity.runOnUiThread(new Runnable() 
		{
        	public void run()
        	{
        		ApplicationController.super.setCurrentRecordToWorkspace(aRecord, callEvents, forceReset);
        	}
        });
	}
	
	/**
	 * The analytics event is logged before the superclass runs, so it is recorded even if creating
	 * the record fails.
	 */
	@Override
	public RecordSO newRecord(boolean setAsCurrent)
	{
		Analytics.logEvent(Analytics.Events.Data, "New Record");
		
		return super.newRecord(setAsCurrent);
	}

	/**
	 * As with newRecord, the event is logged before the instance is created, whatever the result.
	 */
	@Override
	public ManyToOneInstance newManyInstance(RecordSO current, ScreenSO screen, long parentInstanceID)
	{
		Analytics.logEvent(Analytics.Events.Data, "New Instance");
		
		return super.newManyInstance(current, screen, parentInstanceID);
	}
	
	/**
	 * Deletes are logged only after the superclass reports success, so failed deletions leave no
	 * analytics event.
	 */
	@Override
	public boolean deleteRecord(long recordID)
	{
		boolean success = super.deleteRecord(recordID);
		
		if(success) 
		{
			Analytics.logEvent(Analytics.Events.Data, "Delete Record");
		}
		
		return success;
	}
	
	/**
	 * Same pattern as deleteRecord: the instance deletion event is logged only when the superclass
	 * returns true.
	 */
	@Override
	public boolean deleteInstance(RecordSO record, long instanceID)
	{
		boolean success =  super.deleteInstance(record, instanceID);
		
		if(success) 
		{
			Analytics.logEvent(Analytics.Events.Data, "Delete Instance");
		}
		
		return success;
	}
	
	@Override
	public boolean setCurrentApp(ApplicationSO app, boolean initLanguages, IProgressMonitor monitor)
	{
		// The switch is logged only when an application is already current and the new one is a
		// different object. The first application set, or setting the same object again, logs
		// nothing. The event is logged even if the superclass call then returns false.
		if(getCurrentApp() != null && getCurrentApp() != app) {
			Analytics.logEvent(Analytics.Events.General, "Change Application");
		}
		return super.setCurrentApp(app, initLanguages, monitor);
	}
	
	/**
	 * Keeps the inactivity thread in step with the time value, which is scaled by
	 * CONVERSION_FACTOR before it reaches the thread. A positive time with no thread creates one.
	 * Zero stops and drops an existing thread. Any other value, including a negative one, updates
	 * an existing thread's timeout. With no thread, zero or a negative time does nothing.
	 */
	@Override
	public void setInactivityTimeout(long time)
	{
		if(time > 0 && inactivityThread == null)
		{
			// For example, setting 5 with no thread creates a thread with CONVERSION_FACTOR * 5.
			// Setting 0 later stops it and clears the field, so a later 5 creates a fresh thread.
			inactivityThread = new InactivityTimeoutThread(CONVERSION_FACTOR * time, MainContainer.getInstance().getComponentController()) ;		
		}
		else if(inactivityThread != null)
		{
			if(time == 0)
			{
				inactivityThread.stopThread();
				inactivityThread = null;
			} 
			else
			{
				inactivityThread.setTimeout(CONVERSION_FACTOR * time);
			}
		}
	}
}
