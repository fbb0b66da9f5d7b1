/*
 * Acts as a single entry point that reaches the running client's controllers through the
 * MainContainer singleton and hands back wrapper objects for apps, panels, users, settings and
 * sync. Panel lookups walk the workspace grid column by column and row by row, and some also scan
 * popup views. String screen IDs are turned into internal int IDs through the current application
 * wrapper, then passed to the int overloads. Applications other than the current one are cached in
 * requestedApplications by getApplication and dropped again by cleanupApplications, which
 * synchronize runs after every sync attempt. Several wrappers are built lazily on first request
 * and then reused.
 */
package fw.action;

import fw.action.filter.IListItemFilter;
import fw.action.filter.ListItemFilter_Common;
import fw.action.msg.IMessageListPanel;
import fw.action.msg.MessageListPanelWrapper;
import fw.action.search.ISearchEngine;
import fw.action.util.IProgressRunnable;
import fw.action.util.ProgressRunnableAdapter;
import fw.action.visual.IComponentFactory;
import fw.action.visual.Size;
import fw.connection.SyncParameters;
import fw.controller.ApplicationControllerLite;
import fw.controller.ApplicationController_Common;
import fw.controller.ComponentController_Common;
import fw.controller.FilePanelController_Common;
import fw.controller.IRecordList;
import fw.controller.LanguageController_Common;
import fw.controller.WorkspaceControllerCommon;
import fw.controller.gps.WorldFileController;
import fw.controller.msg.MessageControllerCommon;
import fw.controller.msg.MessageListPanelControllerCommon;
import fw.hotkey.HotKeyManager;
import fw.object.container.LanguageContainer;
import fw.object.container.OneToOneInstance;
import fw.object.container.UserData;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSortSO;
import fw.serial.ISerialPort;
import fw.util.LockObject;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.visual.IScreenView;
import fw.visual.ListPanel_Logic;
import fw.visual.msg.MessageListPanelLogic;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class Framework_Common implements IFramework {

	/**
	 * Only read here, through getComponentFactory; nothing in this class assigns it.
	 */
	protected IComponentFactory _componentFactory;
	/**
	 * Built lazily by getGPSController and reused on later calls.
	 */
	protected IGPSController _gpsController;
	/**
	 * Built lazily by getWorldFileController around the WorldFileController singleton.
	 */
	protected IWorldFileController _worldFileController;
	/**
	 * Created on the first getFilePanelSettings call and returned on every call after that.
	 */
	private FilePanelSettingsWrapper filePanelSettingsWrapper;
	/**
	 * Changed only by setSynchronizing; synchronize() itself neither sets nor reads this flag.
	 */
	private boolean isSynchronizing;
	/**
	 * Built once from the user that UserData.getUser() returns on the first getUser call, then
	 * kept.
	 */
	private UserWrapper userWrapper;
	
	/**
	 * Can return null when no application is current, which getCurrentRecord and getCurrentLayout
	 * check for.
	 */
	public IApplication getCurrentApp(){
	    return MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();
	}
	
	public IRecord getCurrentRecord(){
		IApplication app=getCurrentApp();
	    return app==null ? null : app.getCurrentRecord();
	}
	
	/**
	 * Any exception from the lookup, such as a null view at that grid cell, is swallowed, so
	 * callers get null instead of an error.
	 */
	public IPanel getPanel(int column, int row){
	    IPanel panel;
	    
	    panel=null;
	    
	    try{
	        panel=MainContainer.getInstance().getWorkspaceController().getView(column, row).getWrapper();
	    }catch(Exception e){}
	    
	    return panel;
	}
	
	public boolean getLastSyncResult(){
	    return MainContainer.getInstance().getComponentController().getLastSyncResult();
	}
	
	public Date getLastSyncDate() {
		return MainContainer.getInstance().getComponentController().getLastSyncDate();
	}
	
	/**
	 * Collects wrappers from the grid first, column by column and top to bottom, then from popups,
	 * skipping views with no wrapper. For example, two columns with 1 and 2 rows plus one popup
	 * give at most four panels, grid ones first. Any exception gives an empty array, never a
	 * partial one.
	 */
	public IPanel[] getPanels(){
	    IPanel panels[];
	    
	    try{
	        IScreenView view;
	        List popupViews;
	        Vector views;
	        WorkspaceControllerCommon ws;
	        
	        views=new Vector();
	        ws=MainContainer.getInstance().getWorkspaceController();
	        
	        for(int col=0; col<ws.getColumnCount(); col++){
	            for(int row=0; row<ws.getRowCount(col); row++){
	                view=ws.getView(col, row);
	                if(view.getWrapper()!=null){
	                    views.addElement(view.getWrapper());
	                }
	            }
	        }
	        
	        popupViews=ws.getPopUpViews();
	        for(int i=0; i<popupViews.size(); i++){
	        	view=(IScreenView)popupViews.get(i);
	        	if(view.getWrapper()!=null){
	        		views.addElement(view.getWrapper());
				}
			}
	        
	        panels=new IPanel[views.size()];
	        for(int x=0; x<panels.length; x++){
	            panels[x]=(IPanel)views.get(x);
	        }
	        
	    }catch(Exception e){panels=new IPanel[0];};
	    
	    return panels;
	}
	
	/**
	 * Named values shared by all callers of this framework object; a Hashtable, so neither keys
	 * nor values may be null.
	 */
	private Hashtable attributes=new Hashtable();
	
	public Object getAttribute(String name){
	    return attributes.get(name);
	}
	/**
	 * A null value removes the entry, because Hashtable.put rejects null values.
	 */
	public void setAttribute(String name, Object value){
	    if(value==null){
	        attributes.remove(name);
	    }else{
	        attributes.put(name, value);
	    }
	}
	
	
	/**
	 * Returns the wrapper of the first ListPanel_Logic view in grid order; popup views are not
	 * searched, and any exception yields null.
	 */
	public IListPanel getListPanel(){
		try{
			IScreenView view;
			
			WorkspaceControllerCommon ws=MainContainer.getInstance().getWorkspaceController();
			
			for(int col=0; col<ws.getColumnCount(); col++){
			    for(int row=0; row<ws.getRowCount(col); row++){
			        view=ws.getView(col, row);
			        if(view instanceof ListPanel_Logic){
			            return (IListPanel)view.getWrapper();
			        }
			    }
			}
		}catch(Exception e){
		}
		
		return null;
	}
	
    public boolean synchronize(){
        return synchronize(false, SYNC_DEFAULT, SYNC_VOLUME_DEFAULT);
    }
    
    public boolean synchronizeMessages(){
        return synchronizeMessages(false);
    }
    
    /**
     * The second argument to the message controller is always true from this path.
     */
    public boolean synchronizeMessages(boolean removeDeletedMessages){
        return MessageControllerCommon.getInstance().synchronize(removeDeletedMessages, true);
    }
    
    public boolean synchronize(boolean reloadApplication, int syncType){
        return synchronize(reloadApplication, syncType, SYNC_VOLUME_DEFAULT);
    }
	
	/**
	 * Guarded by the application controller's sync lock, taken with appC as owner. If the lock is
	 * already held the user sees a warning and false is returned without syncing. The stored sync
	 * parameters are fetched, the direction may be overridden by syncType, and the sync runs over
	 * the current connection.
	 */
	public boolean synchronize(boolean reloadApplication, int syncType, int syncVolume){
		boolean result=false;
		ApplicationController_Common appC=MainContainer.getInstance().getApplicationController();
		LockObject lock=appC.getSyncLockObject();
		
		if(!lock.tryLock(appC)){
		    showInfoDialog("Cannot synchronize at the moment: auto-sync in progress.", "Synchronization", ICON_WARNING);
		    return result;
		}
			
		try{
			SyncParameters params = MainContainer.getInstance().getGlobalSettingsController().getSyncParameters(false);
			// Only the three direction constants change params; any other syncType, including the
			// default, keeps the direction already stored in the settings.
			switch (syncType){
		        case SYNC_UPLOAD_ONLY:
					params.setUploadOnly();
					break;
				case SYNC_DOWNLOAD_ONLY:
					params.setDownloadOnly();
					break;
				case SYNC_UPLOAD_DOWNLOAD:
					params.setUploadDownload();
					break;
				default:
					break;
			}
			
			// Get the component controller and ask for a synchronization
			ComponentController_Common componentC=MainContainer.getInstance().getComponentController();
			result=componentC.synchronize(params, false, true, MainContainer.getInstance().getConnectionController().getConnection());
			
			// Runs whether or not the sync succeeded, so cached lite application wrappers never
			// outlive a sync and are rebuilt from the new data on their next request.
			cleanupApplications();
			
			// Reloading happens only after a successful sync: event jars first, then the
			// application list is cleared and loaded again.
			if(reloadApplication && result){
				componentC.loadEventJars();
				appC.clear();
				appC.loadApps();
			}
		}finally{
			// In finally so the lock is released even when the sync or the reload throws;
			// otherwise later manual syncs would be refused.
			lock.releaseLock(appC);
		}
		
		return result;
	}

	/**
	 * Resolves the string screen ID against the current application; with no current application
	 * the result is null.
	 */
	public IDataPanel findDataPanel(String screenID){
	    ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic)MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();

	    IDataPanel panel;
	    
	    if(appWrapper != null){
	        int sID = appWrapper.getInternalScreenID(screenID);
		    panel=findDataPanel(sID);
	    }else{
	        panel=null;
	    }
	    
	    return panel;
	}
	
	/**
	 * Popups are searched before the grid, so a popup showing the screen wins over a grid panel
	 * showing the same screen. A panel matches only when its active screen has this ID; null when
	 * none matches.
	 */
	public IDataPanel findDataPanel(int screenID){
        IScreenView view;
		IPanel panel;
		
		WorkspaceControllerCommon ws=MainContainer.getInstance().getWorkspaceController();
		
		List popupViews = ws.getPopUpViews();

		for(int i = 0; i < popupViews.size(); i++){			
			view=(IScreenView)popupViews.get(i);
			panel=view.getWrapper();
			
			if(panel instanceof IDataPanel){
			    IScreenDefinition screen = ((IDataPanel)panel).getActiveScreen();
			    
			    if(screen != null && screen.getID() == screenID) return (IDataPanel)panel;
			}
				
		}

		for(int col=0; col<ws.getColumnCount(); col++){
		    for(int row=0; row<ws.getRowCount(col); row++){
		        view=ws.getView(col, row);
				panel=view.getWrapper();
				
				if(panel instanceof IDataPanel){
				    IScreenDefinition screen = ((IDataPanel)panel).getActiveScreen();
				    
				    if(screen != null && screen.getID() == screenID) return (IDataPanel)panel;
				}
		    }
		}
		
		return null;		
	}
	
	public int getPanelColumnCount(){
		return MainContainer.getInstance().getWorkspaceController().getColumnCount();
	}
	
	public int getPanelRowCount(int column){
	    return MainContainer.getInstance().getWorkspaceController().getRowCount(column);
	}

	
	public void showScreenPopup(int screenID){
	    showScreenPopup(screenID, null);
	}

	public void showScreenPopup(int screenID, Size size){
	    showScreenPopup(screenID, size, 0);
	}

	/**
	 * The screen is looked up in the current application; an unknown ID is only logged and no
	 * popup opens. No one-to-one instance is passed, closing on end of editing is off, the next
	 * button is on and no new instance is created.
	 */
	public void showScreenPopup(int screenID, Size size, long parentInstanceID){
	    IScreenDefinition screenDef;
	    
	    screenDef=ApplicationWrapper.getCurrentInstance().getScreenDefinition(screenID);
	    
	    if(screenDef==null){
	        Logger.error("Framework#showOneToOneScreenPopup(): Screen with "+screenID+" number is not found.");
	    }else{
	        MainContainer.getInstance().getWorkspaceController().newCustomScreenPopup(((ScreenDefinition)screenDef).getScreenSO(), null, parentInstanceID, false, true, false, size);
	    }
	}

	public int showManyScreenPopup(int screenID, IInstance instanceSelected, boolean closeOnEndEditing, boolean nextButtonVisible, boolean createNewInstance){
	    return showManyScreenPopup(screenID, instanceSelected, closeOnEndEditing, nextButtonVisible, createNewInstance, null);
	}
	
	/**
	 * The selected instance supplies its manyToOneInst, and the parent instance ID comes only from
	 * a ManyFieldInstanceWrapper; otherwise it stays 0. The result is whatever
	 * newCustomScreenPopup returns, or 0 when the screen is not found.
	 */
	public int showManyScreenPopup(int screenID, IInstance instanceSelected, boolean closeOnEndEditing, boolean nextButtonVisible, boolean createNewInstance, Size size){
	    IScreenDefinition screenDef;
	    OneToOneInstance oneToOneInst;
	    int n;
	    long parentInstanceID;
	    
	    screenDef=ApplicationWrapper.getCurrentInstance().getScreenDefinition(screenID);
	    oneToOneInst=null;
	    parentInstanceID=0;
	    
	    if(instanceSelected!=null){
		    oneToOneInst=((InstanceWrapper)instanceSelected).manyToOneInst;
		    
		    if(instanceSelected instanceof ManyFieldInstanceWrapper){
		    	parentInstanceID = ((ManyFieldInstanceWrapper)instanceSelected).getParentInstanceID(); 
		    }
	    }
	    
	    if(screenDef==null){
	        Logger.error("Framework#showManyScreenPopup(): Screen with "+screenID+" number is not found.");
	        n=0;
	    }else{
	         n=MainContainer.getInstance().getWorkspaceController().newCustomScreenPopup(((ScreenDefinition)screenDef).getScreenSO(), oneToOneInst, parentInstanceID, closeOnEndEditing, nextButtonVisible, createNewInstance, size);
	    }
	    
	    return n;
	}

	
	public IUser getUser(){
		if(userWrapper == null){
			userWrapper = new UserWrapper(UserData.getUser());
		}
			
		return userWrapper;
	}
	
	/**
	 * Opens with the default port, speed, data bits, stop bits and parity constants from
	 * ISerialPort.
	 */
	public ISerialPort newSerialPortWrapper(){
	    return newSerialPortWrapper(ISerialPort.COM_DEFAULT, ISerialPort.SPEED_DEFAULT, ISerialPort.DATABITS_DEFAULT, ISerialPort.STOPBITS_DEFAULT, ISerialPort.PARITY_DEFAULT);
	}

	public ILayout getCurrentLayout(){
		IApplication app=getCurrentApp();
		return app==null ? null : app.getCurrentLayout();
	}
	
	public IComponentFactory getComponentFactory(){
		return _componentFactory;
	}

	/**
	 * Failures, such as a missing frame or status bar, are logged and not thrown to the caller.
	 */
	public void setStatus(String message){
		try{
			MainContainer.getInstance().getFrame().getStatusbar().setStatus(message);
		}catch(Exception ex){
			Logger.error(ex);
		}
	}
	
	public IGPSController getGPSController(){
		if(_gpsController == null){
			_gpsController = new GPSControllerWrapper();
		}
		return _gpsController;
	}
	
	
	/**
	 * Returns false without running anything when there is no current application.
	 */
	public boolean executeEvent(String eventName) throws Exception{
	    ApplicationWrapper appWr;
	    
	    appWr=ApplicationWrapper.getCurrentInstance();
	    
	    return appWr!=null ? appWr.executeEvent(eventName) : false;
	}
	
	
	/**
	 * Maps an Integer application ID to an ApplicationWrapperLite; the current application is
	 * never put here.
	 */
	protected HashMap requestedApplications=new HashMap();
	
	
	/**
	 * Clears only the records of each cached application; the entries stay cached and their loaded
	 * state is kept, unlike cleanupApplications.
	 */
	public void cleanupApplicationsRecords()
	{
		if(requestedApplications.size()>0){
	        Iterator it=requestedApplications.values().iterator();
	        ApplicationWrapper_Generic nextApp;
	        
	        while(it.hasNext()){
	            nextApp=(ApplicationWrapper_Generic)it.next();
	            nextApp.cleanupRecords();
	        }
	    }
	}
	
	/**
	 * Each cached application is reset and marked not loaded, so the next getApplication call
	 * loads it again before wrapping it; then the cache is emptied.
	 */
	public void cleanupApplications(){
	    if(requestedApplications.size()>0){
	        Iterator it=requestedApplications.values().iterator();
	        ApplicationWrapper_Generic nextApp;
	        
	        while(it.hasNext()){
	            nextApp=(ApplicationWrapper_Generic)it.next();
	            nextApp.cleanupRecords();
	            nextApp.getApplicationSO().reset();
	            nextApp.getApplicationSO().setLoaded(false);
	        }
	        
	        requestedApplications.clear();
	    }
	}

	/**
	 * Linear search with a case-sensitive equals; the first match wins, and a null list or no
	 * match gives null.
	 */
	public IApplication getApplication(String applicationName){
		List applications = MainContainer.getInstance().getApplicationController().getApplications();
		ApplicationSO appSO;
		
		for(int i = 0; applications != null && i< applications.size(); i++){
			appSO = (ApplicationSO)applications.get(i);
			if(appSO.getApplicationName().equals(applicationName)){
				return getApplication(appSO);
			}
		}
		
		return null;
	}
	
	/**
	 * Same search as the name overload, but matching on the numeric application ID.
	 */
	public IApplication getApplication(int applicationID){
		List applications = MainContainer.getInstance().getApplicationController().getApplications();
		ApplicationSO appSO;
		
		for(int i = 0; applications != null && i< applications.size(); i++){
			appSO = (ApplicationSO)applications.get(i);
			if(appSO.getApplicationID() == applicationID) {
			    return getApplication(appSO);
			}
		}
		
		return null;
	}
	
	/**
	 * The current application returns its live wrapper. Any other is served from
	 * requestedApplications; on a miss it is loaded if needed, wrapped in a new lite controller
	 * and wrapper, and cached. For example, with app 5 current, asking for app 7 twice builds one
	 * wrapper and returns that same object the second time, until cleanupApplications clears the
	 * cache.
	 */
	public IApplication getApplication(ApplicationSO applicationSO){
		ApplicationSO current = MainContainer.getInstance().getApplicationController().getCurrentApp();
		IApplication appWr;
		
		if(current != null && current.getApplicationID() == applicationSO.getApplicationID()){
			appWr = ApplicationWrapper.getCurrentInstance();
		}else{
		    Integer appID;
		    ApplicationControllerLite liteController;
		    
		    appID= new Integer(applicationSO.getApplicationID());
		    appWr=(IApplication)requestedApplications.get(appID);
		    
		    if(appWr==null){
		        if(!applicationSO.isLoaded()){
			        MainContainer.getInstance().getApplicationController().loadApplication(applicationSO);
		        }
		    	liteController = new ApplicationControllerLite(applicationSO);
		    	appWr= new ApplicationWrapperLite(applicationSO, liteController, false);
		    	requestedApplications.put(appID, appWr);
		    }
		}
		
		return appWr;
	}

	/**
	 * The names are copied into a new list, so the iterator does not see later changes to the
	 * application list.
	 */
	public Iterator applicationNames(){
		List applications = MainContainer.getInstance().getApplicationController().getApplications();
		ArrayList names = new ArrayList();
		
		for(int i = 0; applications != null && i< applications.size(); i++){
			names.add(((ApplicationSO)applications.get(i)).getApplicationName());
		}
		
		return names.iterator();
	}

	/**
	 * Keys are prefixed with "framework.", so name "lastUser" is read as "framework.lastUser" in
	 * the encrypted storage.
	 */
	public String getPersistentProperty(String name){
		String s="framework." + name;
		return Retriever.instance().getEncryptedStorage().getProperty(s);
	}

	/**
	 * Storage is saved right after each set, so every call writes it out.
	 */
	public void setPersistentProperty(String name, String value){
		String s="framework." + name;
		Retriever.instance().getEncryptedStorage().setProperty(s, value);
		Retriever.instance().getEncryptedStorage().save();
	}

	public IListItemFilter newListItemFilter(){
		return new ListItemFilter_Common();
	}

	public IFilePanelSettings getFilePanelSettings(){
		if(filePanelSettingsWrapper == null){
			filePanelSettingsWrapper = new FilePanelSettingsWrapper();
		}
		return filePanelSettingsWrapper;
	}

	/**
	 * Returns null when the workspace has no file panel controller.
	 */
	public IFilePanel getFilePanel(){
		IFilePanel filePanel = null;
		
		FilePanelController_Common filePanelController = MainContainer.getInstance().getWorkspaceController().getFilePanelController();
		if(filePanelController != null){
			filePanel = filePanelController.getCurrentFilePanelWrapper();
		}
		
		return filePanel;
	}

	/**
	 * Unlike the GPS and settings wrappers, a new export wrapper is made on every call.
	 */
	public IDataExport getDataExport(){
		return new DataExportWrapper();
	}

	/**
	 * With no hot key manager the call does nothing, and isHotKeysEnabled then reports false.
	 */
	public void setHotKeysEnabled(boolean enabled){
		HotKeyManager manager = MainContainer.getInstance().getComponentController().getHotKeyManager();
		if(manager != null){
			manager.setEnabled(enabled);
		}
	}

	public boolean isHotKeysEnabled(){
		HotKeyManager manager = MainContainer.getInstance().getComponentController().getHotKeyManager();
		return manager != null ? manager.isEnabled() : false;
	}

	/**
	 * Turns each Directive into a FieldSortSO whose direction comes from isAscending. The backend
	 * ID is used when present; otherwise the field ID is resolved through the current application,
	 * and an unknown field is silently dropped. For example, (backend "NAME", ascending) and
	 * (field 12, descending) give two entries only if field 12 exists. Nothing is applied when
	 * there is no record list.
	 */
	public void setSorting(List sorting)
	{
		ArrayList directives=new ArrayList();		
		int direction;
		Directive directive;
		
		for (int i = 0; i < sorting.size(); i++){
			directive = (Directive) sorting.get(i);
			
			if(directive.isAscending()){
			    direction = FieldSortSO.ASCENDING;
			}else{
			    direction = FieldSortSO.DESCENDING;
			}
			
			
			int fieldID = directive.getFieldID();
			String fieldBID = directive.getFieldBackendID();
			
			if(fieldBID == null){ //if getFieldID primitive type was used
				ApplicationWrapper applicationWrapper = MainContainer.getInstance().getApplicationController().getWrapper();
				IFieldDefinition fieldDef = applicationWrapper.getFieldDefinition(fieldID);
				
				if(fieldDef != null){
					directives.add(new FieldSortSO(fieldDef.getBackendID(), direction));
				}
			}else{
				directives.add(new FieldSortSO(fieldBID, direction));
			}
		}
		
		IRecordList recordlist = MainContainer.getInstance().getApplicationController().getRecordList();
		if(recordlist != null){
			recordlist.setSortingFields(directives);
		}
	}
	
	/**
	 * Reverse of setSorting: unsorted entries are skipped, and the result is an empty list when
	 * there is no record list or no sorting fields.
	 */
	public List getSorting(){
		ArrayList sorting = new ArrayList();
		FieldSortSO so;
		
		IRecordList recordlist = MainContainer.getInstance().getApplicationController().getRecordList();
		if(recordlist != null){
			List directives = recordlist.getSortingFields();
			if(directives != null){
				for(int i = 0; i < directives.size(); i++){
					so = (FieldSortSO)directives.get(i);
					if(!so.isUnsorted()){
						Directive directive = new Directive(so.getFieldBackendID(), so.isAscending());
						sorting.add(directive);
					}
				}
			}
		}
		return sorting;
	}
	
	public String getUserDataDirectory(){
	    return Retriever.instance().getAppDataDirectory();
	}
	
	public String getAppBaseDirectory(){
		return Retriever.instance().getAppBaseDirectory();
	}

	
	public void setFrameBusy(boolean busy){
		MainContainer.getInstance().getFrame().setBusy(busy);
	}
	
	public boolean isFrameBusy(){
		return MainContainer.getInstance().getFrame().isBusy();
	}
	
	public IRecordHeader getPreviousRecordHeader(){
	    return ApplicationWrapper.getCurrentInstance().getPreviousRecordHeader();
	}
	
	public IRecordHeader getNextRecordHeader(){
	    return ApplicationWrapper.getCurrentInstance().getNextRecordHeader();
	}
	
	/**
	 * Finds a language by short name, then returns the wrapper for that language's ID; null when
	 * the controller or the language is missing.
	 */
	public ILanguage getLanguage(String shortName){
		LanguageController_Common lc = MainContainer.getInstance().getLanguageController();
		if (lc!=null){
			LanguageContainer languageContainer = lc.findAnyLanguageByName(shortName);
			if (languageContainer !=null){
				return lc.getLangWrapper(languageContainer.getId());
			}
		}
		return null;
	};
	
	public IMessageListPanel getMessagePanel(){
	    return getMessagePanel(true);
	}

	/**
	 * The load flag is passed on to the workspace controller; each missing link in the chain leads
	 * to a null result.
	 */
	public IMessageListPanel getMessagePanel(boolean load){
		IMessageListPanel messagePanel = null;
		MessageListPanelLogic messagePanelLogic;
		WorkspaceControllerCommon workspaceController = MainContainer.getInstance().getWorkspaceController();
		
		if(workspaceController != null){
			MessageListPanelControllerCommon messagePanelController = workspaceController.getMessageListPanelController(load);
			if(messagePanelController != null){
				messagePanelLogic = messagePanelController.getMessagePanel();
				if(messagePanelLogic != null){
					messagePanel = (IMessageListPanel)messagePanelLogic.getWrapper();
				}
			}
		}	
			
		return messagePanel;
	}

	public ISyncSettings getSyncSettings(){
		return getSyncSettings(MainContainer.getInstance().getGlobalSettingsController().getSyncParameters(false));
	}
	
	/**
	 * Copies the stored sync parameters into a new settings wrapper. Type 1 maps to HTTP and 2 to
	 * HTTPS; other types leave the stream type unset. Encryption is set only when enabled and
	 * named "rsa" or "ecc", ignoring case. The direction falls back to upload when the parameters
	 * are neither upload-and-download nor download-only.
	 */
	private ISyncSettings getSyncSettings(SyncParameters syncParameters){
		SyncSettingsWrapper settings;
		String scriptVersion, proxyHost;
		
		settings=new SyncSettingsWrapper(syncParameters.getIp_address(), syncParameters.getPortInt());
		
		if(syncParameters.getType() == 1){
			settings.setStreamType(ISyncSettings.STREAM_TYPE_HTTP);
		}else if(syncParameters.getType() == 2){
			settings.setStreamType(ISyncSettings.STREAM_TYPE_HTTPS);
		}
		
		if(syncParameters.isEncrypted()){
			if(syncParameters.getEncryptionType().equalsIgnoreCase("rsa")){
				settings.setEncryptionType(ISyncSettings.ENCRYPTION_TYPE_RSA);
			}else if(syncParameters.getEncryptionType().equalsIgnoreCase("ecc")){
				settings.setEncryptionType(ISyncSettings.ENCRYPTION_TYPE_ECC);
			}
		}
		
		if(syncParameters.isUploadDowload()){
			settings.setSyncDirection(ISyncSettings.SYNC_DIRECTION_UPLOAD_AND_DOWNLOAD);
		}else if(syncParameters.isDownloadOnly()){
			settings.setSyncDirection(ISyncSettings.SYNC_DIRECTION_DOWNLOAD);
		}else{
			settings.setSyncDirection(ISyncSettings.SYNC_DIRECTION_UPLOAD);
		}
		
		if(syncParameters.isClientWins()){
			settings.setConflictResolution(ISyncSettings.CONFLICT_RESOLUTION_CLIENT);
		}else{
			settings.setConflictResolution(ISyncSettings.CONFLICT_RESOLUTION_SERVER);
		}
		
		scriptVersion = syncParameters.getScriptVersion();
		// Either SYNC_ALL constant selects full volume; any other script version means non-file
		// data only.
		if(scriptVersion.equalsIgnoreCase(SyncParameters.SYNC_ALL) ||
				scriptVersion.equalsIgnoreCase(SyncParameters.SYNC_ALL_ANDROID)){
			settings.setSyncVolume(ISyncSettings.SYNC_VOLUME_ALL);
		}else{
			settings.setSyncVolume(ISyncSettings.SYNC_VOLUME_NON_FILES);
		}
		
		proxyHost = syncParameters.getProxyServer();
		// A blank or all-space proxy host is stored as null, so "  " and "" both mean no proxy.
		if(proxyHost == null || proxyHost.trim().length() <= 0){
			proxyHost = null;
		}
		settings.setProxyHost(proxyHost);
		
		try{
			// A port that does not parse, including null or empty text, becomes 0; "8080" becomes
			// 8080.
			settings.setProxyPort(Integer.parseInt(syncParameters.getProxyPort()));
		}catch(Exception e){
			settings.setProxyPort(0);
		}		
		
		return settings;
	}
	
	public void cleanupMessages(){
	    MessageListPanelWrapper wrapper;
	    
	    // Asks with load set to false; nothing is cleaned when no panel comes back.
	    wrapper=(MessageListPanelWrapper)getMessagePanel(false);
	    
	    if(wrapper!=null){
	        wrapper.cleanUp();
	    }
	}
	
	/**
	 * Looks only at grid views, not popups, for a panel that is an IGPSPanel; null when none is
	 * found.
	 */
	public IGPSPanel getGPSPanel(){
		IGPSPanel gpsPanel;
	    WorkspaceControllerCommon ws;
		IScreenView view;
		IPanel panel;
		
		gpsPanel = null;
		ws=MainContainer.getInstance().getWorkspaceController();
		
		for(int col=0; col<ws.getColumnCount(); col++){
		    for(int row=0; row<ws.getRowCount(col); row++){
		        view=ws.getView(col, row);
				panel=view.getWrapper();
				
				if(panel instanceof IGPSPanel){
					gpsPanel=(IGPSPanel)panel;
					break;
				}
		    }
		}
		
		return gpsPanel;		
	}

	public IWorldFileController getWorldFileController() {
		if(_worldFileController == null){
			_worldFileController = new WorldFileControllerWrapper(WorldFileController.getInstance());
		}
		return _worldFileController;
	}
	
	/**
	 * Only stored here; isSynchronizing is the only reader in this class.
	 */
	public void setSynchronizing(boolean synchronizing){
		isSynchronizing = synchronizing;
	}
	
	public boolean isSynchronizing(){
		return isSynchronizing;
	}
	
	/**
	 * The string overloads resolve the ID through the current application and do nothing when
	 * there is none.
	 */
	public void showScreenPopup(String screenID){
	    ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic)MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();

	    if(appWrapper != null){
	    	int sID = appWrapper.getInternalScreenID(screenID);
	    	showScreenPopup(sID);
	    }
	}
	
	public void showScreenPopup(String screenID, Size size){
	    ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic)MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();

	    if(appWrapper != null){
	    	int sID = appWrapper.getInternalScreenID(screenID);
	    	showScreenPopup(sID, size);
	    }
	}
	
	public void showScreenPopup(String screenID, Size size, long parentInstanceID){
	    ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic)MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();

	    if(appWrapper != null){
	    	int sID = appWrapper.getInternalScreenID(screenID);
	    	showScreenPopup(sID, size, parentInstanceID);
	    }
	}
	
	
	/**
	 * Returns 0 when there is no current application to resolve the screen ID against.
	 */
	public int showManyScreenPopup(String screenID, IInstance instanceSelected, boolean closeOnEndEditing, boolean nextButtonVisible, boolean createNewInstance){
		ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic)MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();

		int n;
		
		if(appWrapper != null){
	    	int sID = appWrapper.getInternalScreenID(screenID);
		    n = showManyScreenPopup(sID, instanceSelected, closeOnEndEditing, nextButtonVisible, createNewInstance);
	    }else{
	    	n = 0;
	    }
		
		return n;
	}
	
	
	public int showManyScreenPopup(String screenID, IInstance instanceSelected, boolean closeOnEndEditing, boolean nextButtonVisible, boolean createNewInstance, Size size){
		ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic)MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();

		int n;
		
		if(appWrapper != null){
	    	int sID = appWrapper.getInternalScreenID(screenID);
		    n = showManyScreenPopup(sID, instanceSelected, closeOnEndEditing, nextButtonVisible, createNewInstance, size);
	    }else{
	    	n = 0;
	    }
		
		return n;
	}
	
	
    /**
     * Uses the current application, which may be null.
     */
    public ISearchEngine getSearchEngine(){
        return getSearchEngine(getCurrentApp());
    }
    
    /**
     * A null runnable is ignored; the runnable is wrapped in a ProgressRunnableAdapter for the
     * component controller, and any exception from starting it is logged, not thrown.
     */
    public void execute(IProgressRunnable runnable) {
    	if(runnable != null){
    		try{
	    		ProgressRunnableAdapter runnableAdapter = new ProgressRunnableAdapter(runnable);
	    		MainContainer.getInstance().getComponentController().execute(runnableAdapter, true, false);
	    	}catch(Exception e){
	    		Logger.error(e);
	    	}
    	}
    }
}
