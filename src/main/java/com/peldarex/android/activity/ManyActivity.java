/*
 * Hosts one data panel fragment for a given screen inside the many-field panel layout. The screen
 * ID, parent instance ID and a create flag come from the launching intent's extras. With the flag
 * set, a new popup data panel controller is built for that single screen; otherwise an existing
 * controller for the screen is looked up in the workspace controller. The controller's panel
 * fragment is then added to the layout.
 */
package com.peldarex.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.peldarex.android.R;
import com.peldarex.android.controller.WorkspaceController;
import com.peldarex.android.fragment.DataPanelFragment;

import fw.controller.ApplicationController_Common;
import fw.controller.DataPanelController_Common;
import fw.hotkey.HotKeyManager;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.LockObject;
import fw.util.MainContainer;

import java.util.Vector;

public class ManyActivity extends  BaseActivity
{
	 public static final String SCREEN_ID = "screen.id";
	 public static final String PARENT_INSTANCE_ID = "parent.instance.id";
	 public static final String CREATE_DP_CONTROLLER ="create.dp.controller";
	 @Override public void onCreate(final Bundle savedInstanceState)
	  {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.many_field_panel);
		 // On re-creation the fragment manager restores fragments it already holds, so adding the
		 // panel again here would place a second copy in the layout.
		 if (savedInstanceState != null)
		 {
			 return;
		 }
		 
		 Bundle extras = getIntent().getExtras();
		 int screenID = extras.getInt(SCREEN_ID);
		 // Missing extras fall back to parent instance 0 and to reusing an existing controller.
		 long parentInstanceID = extras.getLong(PARENT_INSTANCE_ID,0);
		 boolean createController = extras.getBoolean(CREATE_DP_CONTROLLER, false);
		 
		 WorkspaceController wController =(WorkspaceController) MainContainer.
	  			getInstance().getWorkspaceController();
		 
		 DataPanelController_Common dpController;
		 if (createController)
		 {
			 LockObject syncLock = MainContainer.getInstance().getApplicationController().getSyncLockObject();
			 ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();
			 ScreenSO screenSO = appController.getCurrentApp().findScreenSO(screenID);
			 RecordSO currentRecord = appController.getCurrentRecord();
			 HotKeyManager hotKeyManager = MainContainer.getInstance().getComponentController().getHotKeyManager();
			 // The new controller is given a list holding only the requested screen.
			 Vector allScreens = new Vector();
			 allScreens.addElement(screenSO);
			 dpController = wController.createDataPanelController(hotKeyManager,
					null, // hierarchyScreenHandler
					null, // appController.getRecordPositions()
					syncLock, currentRecord, screenSO,
					allScreens, parentInstanceID, true, null);
			 
			 // Marks the new panel as a popup.
			 dpController.getDataPanel().getDataPanel().setPopup(true);
						
			// Hot keys must be cleared for popup controller. Orig COntroller control them.
			 dpController.clearAllHotkeyHandlers();
		 }
		 else
		 {
			 // Looks up an existing controller for the screen; when none is found, nothing is
			 // added to the layout.
			 dpController =wController.findDataPanelController(screenID,0,
						false);
		 }
		 
		
		 if (dpController!=null)
		 {
			 DataPanelFragment dataPanelFragment =
					 (DataPanelFragment) dpController.getDataPanel().getDataPanel().getPanel();
	
			 if (dataPanelFragment != null)
			 {
				 // Keeps the panel fragment from adding its own items to this activity's options
				 // menu.
				 dataPanelFragment.setHasOptionsMenu(false);

				 FragmentManager fm = getSupportFragmentManager();
	
				 FragmentTransaction ft = fm.beginTransaction();
				 ft.add(R.id.manyFieldPanel, dataPanelFragment, "manyFieldPanel");
				 ft.commit();
			 }
		 }
	  }
	
}
