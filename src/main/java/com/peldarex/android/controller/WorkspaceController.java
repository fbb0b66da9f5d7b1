/*
 * Android side of the workspace controller: it turns the framework's requests for popups, panels,
 * status text and workspace building into Android activities, intents and main-thread work.
 * Many-field, screen and GPS popups become intents started from whatever context ContextObserver
 * reports as current, so most methods need that context to be set, and several cast it to
 * Activity. Panel factories create the Android containers and controllers, store them in inherited
 * fields and seed them with the application controller's current record. Work that touches views
 * (building, display, refresh, validation errors) is reposted to the UI thread, so it finishes
 * after the calling method has returned.
 */
package com.peldarex.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.peldarex.android.R;
import com.peldarex.android.activity.BaseActivity;
import com.peldarex.android.activity.GPSActivity;
import com.peldarex.android.activity.ManyActivity;
import com.peldarex.android.fragment.GPSPanelFragment;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.FilePanelContainer;
import com.peldarex.android.visual.GPSPanelContainer;

import fw.action.Framework;
import fw.action.IListPanel;
import fw.action.visual.Size;
import fw.controller.ApplicationController_Common;
import fw.controller.DataPanelController_Common;
import fw.controller.FilePanelController_Common;
import fw.controller.IRecordList;
import fw.controller.WorkspaceControllerCommon;
import fw.controller.msg.IMessageList;
import fw.controller.msg.MessageListPanelControllerCommon;
import fw.gps.GPSAngle;
import fw.hotkey.HotKeyManager;
import fw.object.container.LayoutState;
import fw.object.container.ViewState;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.LayoutSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.AsyncCallback;
import fw.util.LockObject;
import fw.util.MainContainer;
import fw.visual.AbstractStatusBar;
import fw.visual.IScreenView;
import fw.visual.ListPanel_Logic;
import fw.visual.Workspace_Logic;
import fw.visual.file.FilePanel_Logic;
import fw.visual.gps.GPSPanel;
import fw.visual.gps.MapPanelPrefs;

import java.util.List;
import java.util.Vector;

public class WorkspaceController extends WorkspaceControllerCommon
{

  public WorkspaceController(Workspace_Logic workspace)
  {
    super(workspace);
  }

  @Override
  public void newManyFieldPopup(FieldSO manyFieldSO, long parentInstanceId, Size size) 
  {
    			
	// The many field's first child is taken to be the screen the popup shows; its id and the
	// parent instance id let ManyActivity load the matching records.
	ScreenSO screen = (ScreenSO)manyFieldSO.getFirstChild();
		
	final Context ctx = ContextObserver.getCurrentContext();
	
	Intent intent = new Intent(ctx, ManyActivity.class);
	intent.putExtra("screen.id", screen.getId());
	intent.putExtra("parent.instance.id", parentInstanceId);
	// Asks ManyActivity to build its own data panel controller; showScreenPopup leaves this flag
	// and the parent instance id out.
	intent.putExtra("create.dp.controller", true);
	
	ctx.startActivity(intent);
    
  }

  @Override
  public void showScreenPopup(DataPanelController_Common dpc, Size size)
  {
	    Context ctx = ContextObserver.getCurrentContext();
		
		Intent intent = new Intent(ctx, ManyActivity.class);
		// Only the screen id of the panel's current screen is passed; the activity resolves the
		// rest.
		intent.putExtra("screen.id", dpc.getDataPanel().getCurrentScreen().getId());
		
		ctx.startActivity(intent);
  }
  
  @Override
  protected void _newGPSPopup(GPSPanel panel, final int fieldID, int mode, GPSFeatureSO tempNavSO)
  { 
	
	// mode 5: navigate to the first feature point
	if(mode == fw.controller.GPSPanelController.PANEL_MODE_NAVIGATE)
	{		
		// Both coordinates stay 0.0 unless the first feature point exists, which the check below
		// relies on.
		double lat = 0.0, lng = 0.0;
		
		if(tempNavSO != null && tempNavSO.size() > 0)
		{
			GPSFeatureAttributeSO fas = tempNavSO.getFeature(0);
			
			if(fas != null){
				// radians to degrees
				lat = fas.getLatitude() * GPSAngle.RAD2DEG;
				lng = fas.getLongitude() * GPSAngle.RAD2DEG;
			}
		}
		
		final fw.controller.GPSPanelController gpsPanelController = this.getGPSController(fieldID, true);
		
		// A point exactly at latitude 0 and longitude 0 is treated the same as no point: the
		// controller is set back to mode 0 and a toast is shown instead of navigating.
		if(lat == 0.0 && lng == 0.0)
		{
			gpsPanelController.setMode(0);
			
			Toast.makeText(ContextObserver.getCurrentContext(), R.string.map_navigate_point, 500).show();
		}
		else
		{
			// Once the navigation activity reports back, this closes it and puts the GPS
			// controller back into mode 0; results with any other request code are ignored.
			BaseActivity.OnActivityResultListener onResult = new BaseActivity.OnActivityResultListener() {
				@Override
				public void onResult(int requestCode, int resultCode, Intent data)	{
					
					if (requestCode == GPSPanelFragment.REQUEST_CODE_NAVIGATE) {
				    	
						BaseActivity activity = (BaseActivity)ContextObserver.getCurrentContext();
						
						activity.finishActivity(GPSPanelFragment.REQUEST_CODE_NAVIGATE);
						
				    	if(gpsPanelController != null) {
				    		gpsPanelController.setMode(0);	
				    	
				    	}
				    }
				}	
			};
			
			GPSPanelFragment.navigateTo((BaseActivity)ContextObserver.getCurrentContext(), lat, lng, onResult);
			
		}
	}
	else
	{
		Context ctx = ContextObserver.getCurrentContext();
		// Any mode other than navigation opens the full GPS screen, which uses the field id to
		// find its controller.
		Intent i = new Intent(ctx, GPSActivity.class);
		
		i.putExtra("fieldID", fieldID);
		
		ctx.startActivity(i);
		
	}
  }

  @Override
  protected fw.controller.GPSPanelController newGPSPanelController(ApplicationController_Common app, int fieldID, boolean popup, ViewState vs)
  {
	  return(new GPSPanelController(app, fieldID, popup, vs));  
  }
  
  @Override
  protected DataPanelController_Common _createDataPanelController(HotKeyManager man, Object parent, Object constraints, LockObject syncLock, RecordSO currentRecord, ScreenSO currentScreen, Vector screens, long parentInstanceId, 
		  boolean hasCloseButton, ViewState vs)
  {
    return(new DataPanelController(man, parent, constraints, syncLock, currentRecord, currentScreen, screens, parentInstanceId, hasCloseButton, vs));
  }

  public DataPanelController_Common createDataPanelController(HotKeyManager man, Object parent, Object constraints, LockObject syncLock, RecordSO currentRecord, ScreenSO currentScreen, Vector screens, long parentInstanceId, 
		  boolean hasCloseButton, ViewState vs)
  {
    DataPanelController_Common dpc;
    dpc = _createDataPanelController(man, parent, constraints, syncLock, currentRecord, currentScreen, screens, parentInstanceId, hasCloseButton, vs);

    // The factory result is also kept in dataPanelControllers, so the workspace can track it;
    // calling _createDataPanelController directly skips this.
    dataPanelControllers.add(dpc);
    
    return(dpc);
  }

  @Override
  public ListPanel_Logic newListPanel(IRecordList recordList, int key, ViewState vs)
  {

    // Replaces the inherited listPanelController, so only the newest list panel is tracked.
    listPanelController = new ListPanelController(recordList, key, vs);       
        
    RecordSO record = MainContainer.getInstance().getApplicationController().getCurrentRecord();
    
    // With no current record the list starts without a selected record.
    if(record != null)
    	listPanelController.setCurrentRecord(record.getHeader());
    
    return listPanelController.getListPanel();
  }

  @Override
  protected GPSPanel _newGPSPanel(int fieldID, boolean popup, ViewState vs, MapPanelPrefs prefs)
   { 
	
	// The same controller fills all three controller arguments of the container.
	fw.controller.GPSPanelController gpsController = getGPSController(fieldID, popup);
    return new GPSPanelContainer(gpsController, prefs, gpsController, gpsController);
  }

  @Override
  protected FilePanel_Logic newFilePanel_Logic()
  {
    FilePanelContainer filePanelContainer = new FilePanelContainer();
    
    // A new file panel controller replaces the previous one on each call and is linked to the
    // container before the current record is set, so the record is applied to this container.
    filePanelController = new FilePanelController_Common();
    filePanelController.setFilePanel_Logic(filePanelContainer);
    
    RecordSO currentRecord = MainContainer.getInstance().getApplicationController().getCurrentRecord();
    if(currentRecord != null){
    	filePanelController.setCurrentRecord(currentRecord);
    }
    
    return(filePanelContainer);
  }
  
  @Override
  protected IScreenView newEmptyView(String screenType)
  {
    return null;
  }

  @Override
  public void updateStatusPanel(String customMessage)
  {
	  // Nothing is written when the frame has no status bar.
	  AbstractStatusBar statusBar = MainContainer.getInstance().getFrame().getStatusbar();
	  Context ctx = ContextObserver.getCurrentContext();
    
	  if(statusBar != null)
	  {
		
	    ApplicationController_Common appC = MainContainer.getInstance().getApplicationController();
	    ApplicationSO appSO = appC.getCurrentApp();
	    
	    int visibleRecordsCount = 0;
	    int allRecordsCount = 0;
	    
	    StringBuffer sb = new StringBuffer();
	    // A non-empty custom message comes first; with an application loaded it is joined to the
	    // record summary by " : ", e.g. "Saved : " followed by the summary text.
	    if(customMessage != null && customMessage.length() > 0)
	    	sb.append(customMessage);
	    
	    if(appSO != null) {
	    	
	    	visibleRecordsCount = 0;
	    	allRecordsCount = 0;
	    	
	    	if(sb.length() > 0)
	    		sb.append(" : ");
	    	
	    	List list = appC.getRecordHeaders();
		    
	    	// A null header list counts as zero records.
	    	if(list == null)
	    		allRecordsCount = 0;
	    	else
	    		allRecordsCount = list.size();
		    
		    // In select-all mode every loaded record counts as visible; otherwise the record
		    // list's visible count is used, or 0 when there is no list.
		    if(appC.getRecordSelectionMode() == IListPanel.SELECTION_MODE_ALL)
		    	visibleRecordsCount = allRecordsCount;
		    else
		    {
		    			  
		      if(appC.getRecordList() == null)
		    	  visibleRecordsCount = 0;
		      else
		        visibleRecordsCount = appC.getRecordList().getVisibleRecordSize();
		    }
		    
		    RecordHeaderSO recordHeaderSO = appC.getCurrentRecordHeader();
		    String recordNumber = null;
		    if(recordHeaderSO != null)
		    	recordNumber = recordHeaderSO.getExternalRecordIDDisplay();
		    
		   			    
		    // Exactly one visible record picks the singular name; 0 or more than one picks the
		    // plural, e.g. 3 of 10 visible uses the plural name.
		    boolean multipleRecords = (visibleRecordsCount > 1 || visibleRecordsCount == 0)? true : false;
		    
		    String nameOfRecords = (multipleRecords)? appSO.getRecordNamePlural() : appSO.getRecordName();
		    // Blank application record names fall back to the built-in string resources.
		    if(nameOfRecords == null || nameOfRecords.trim().length()==0)
		    	nameOfRecords = ctx.getString(multipleRecords ? R.string.ap_record_plural : R.string.ap_record);
		    
		    String nameOfSingleRecord = appSO.getRecordName();
		    if(nameOfSingleRecord == null || nameOfSingleRecord.trim().length()==0)
		    	nameOfSingleRecord = ctx.getString(R.string.ap_record);
		    
		    // The lp_status resource gets visible count, total count, the lower-cased record name,
		    // the lower-cased singular name and the current record's display id, which is null
		    // with no current record.
		    String message = ctx.getString(R.string.lp_status,
		    		visibleRecordsCount, allRecordsCount, nameOfRecords.toLowerCase(), nameOfSingleRecord.toLowerCase(), 
		    		recordNumber);
		    
		    
		    sb.append(message);
	    }
	    
	    statusBar.setStatus(sb.toString());
	  }
  }

  @Override
  protected IScreenView _getOwner(Object component)
  {
    return null;
  }

  @Override
  protected void disposeGPSPopup()
  {
	  //Currently there is no such facility available.
  }

  @Override
  protected MessageListPanelControllerCommon createMessageListPanelController(
		  IMessageList messagesList, int type, ViewState vs,
		  HotKeyManager hkm) {

    return new MessageListPanelController(messagesList, type, hkm, MainContainer.getInstance().getComponentController());
	  
  }

    @Override
    protected void invokeLater(Runnable job) {

        // If there is no current context the job is not posted and never runs.
        Context ctx = ContextObserver.getCurrentContext();
        if(ctx != null) {
            // Posting to the main looper runs the job on the UI thread after the current message
            // finishes, even if this is already the UI thread.
            Handler h = new Handler(ctx.getMainLooper());
            h.post(job);
        }
    }

    @Override
    public void updateToolbar() {}

    

    public void setWorkspace(Workspace_Logic nw) {
        workspaceLogic = nw;
    }

    @Override
    public void closeWorkspace() {
        // Clears every cache and controller map kept by the base class; currentGPSControllers may
        // not have been created yet, hence the null check.
        this.workspaceCache.clear();
        this.cacheDataPanelController.clear();
        this.dataPanelControllersMap.clear();
        this.listPanelControllerMap.clear();
        this.gpsPanelControllerMap.clear();
        if(currentGPSControllers != null)
            currentGPSControllers.clear();
    }

    @Override
    protected void refreshCurrentRecordData(final RecordSO currentRecord) {
        // The current context must be an Activity here; the refresh is queued on its UI thread.
        final Activity activity = (Activity) ContextObserver.getCurrentContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Goes through the private helper because calling refreshCurrentRecordData from
                // the Runnable would reach this override again and repost forever.
                refreshData(currentRecord);
            }
        });
    }
    
    private void refreshData(RecordSO currentRecord) {
    	super.refreshCurrentRecordData(currentRecord);
    }

    @Override
    protected void onShowValidationError(final String message, final String title) {
        // The error dialog is shown on the current Activity's UI thread, whatever thread reported
        // the error.
        final Activity activity = (Activity) ContextObserver.getCurrentContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Framework.getInstance().showErrorDialog(message, title);
            }
        });
    }

    @Override
    public void buildWorkspace(final LayoutSO layout, final LayoutState vstate) {
        // Same as the three-argument form with no completion callback.
        this.buildWorkspace(layout, vstate, null);
    }

    /**
     * Returns at once; the build runs later on the UI thread, and onFinish is called with null
     * only after buildWorkspaceInternal has completed.
     */
    public void buildWorkspace(final LayoutSO layout, final LayoutState vstate, final AsyncCallback onFinish) {
        final Activity activity = (Activity) ContextObserver.getCurrentContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                buildWorkspaceInternal(layout, vstate);
                if(onFinish != null) onFinish.onResult(null);
            }
        });
    }

    private void buildWorkspaceInternal(final LayoutSO layout, final LayoutState vstate) {
    	// Reaches the base build from the Runnable without re-entering the overriding
    	// buildWorkspace.
    	super.buildWorkspace(layout, vstate);
    }

    @Override
    public void onWorkspaceDisplay() {
        final Activity activity = (Activity) ContextObserver.getCurrentContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	// Qualified super call runs the base display logic on the UI thread rather than
            	// this override.
            	WorkspaceController.super.onWorkspaceDisplay();
            }
        });
    }

}
