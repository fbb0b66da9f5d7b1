/*
 * Home screen with three buttons: applications, records and settings. The applications and records
 * buttons are hidden while the current app id is 0. The applications button opens a single-choice
 * dialog of application names, and choosing one starts WorkspaceActivity with that app's id as the
 * "com.peldarex.android.currentAppID" extra. Records opens the workspace for the current app.
 * Settings starts one of two settings activities depending on the platform level.
 */
package com.peldarex.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.peldarex.android.R;

import fw.controller.ApplicationController_Common;
import fw.object.structure.ApplicationSO;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends BaseActivity {

    /* (non-Jsdoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard);

        ApplicationController_Common applicationController = MainContainer.getInstance().getApplicationController();
        // An id of 0 is taken to mean that no application is selected.
        final int currentAppId = applicationController.getCurrentAppID();

        /**
         * Applications button.
         */
        View application = findViewById(R.id.btn_dashboard_apps);
        application.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onApplicationsClicked();
            }
        });
        // if app isnt selected
        if (currentAppId == 0) {
            application.setVisibility(View.GONE);
        }

        /**
         * Records button.
         */
        View records = findViewById(R.id.btn_dashboard_records);
        records.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onRecordsClicked(v);
            }
        });
        // if app isnt selected
        if (currentAppId == 0) {
            records.setVisibility(View.GONE);
        }

        /**
         * Settings button.
         */
        View settings = findViewById(R.id.btn_dashboard_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSettingsClicked(v);
            }
        });
    }

	private void onApplicationsClicked() {


        // Names are collected in the same order as the application list, so the dialog's index
        // maps straight back into that list.
        ApplicationController_Common applicationController = MainContainer.getInstance().getApplicationController();

        // Get application list
        final List<ApplicationSO> applications = applicationController.getApplications();
        ApplicationSO currentApp = applicationController.getCurrentApp();

        // Convert it to string array
        List<String> appNames = new ArrayList<String>();
        for(ApplicationSO app : applications) {
            appNames.add(app.getApplicationName());
        }

        // Get current app index
        int selection = -1;
        // -1 leaves no entry pre-checked. indexOf also returns -1 when the current app is not
        // found by equals.
        if (currentApp != null) {
            selection = applications.indexOf(currentApp);
        }

        AlertDialog.Builder appsDialog = new AlertDialog.Builder(this);
        appsDialog.setTitle(R.string.ap_apps);

        appsDialog.setSingleChoiceItems(appNames.toArray(new String[0]), selection, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped index, used directly on the applications list captured
                // above.
                ApplicationSO app = applications.get(which);
                dialog.dismiss();
                onApplicationSelected(app);
            }
        });

        appsDialog.show();
	}

    private void onRecordsClicked(View v) {

        showWorkspace();
    }

    private void onSettingsClicked(View v) {

        showSettings();
    }

    /**
     * Needs a current app; a null one would fail at getApplicationID.
     */
    private void showWorkspace() {
        ApplicationController_Common applicationController = MainContainer.getInstance().getApplicationController();

        ApplicationSO currApp = applicationController.getCurrentApp();
        Intent intent = new Intent(this, WorkspaceActivity.class);
        // CLEAR_TOP with NEW_TASK removes activities above an existing workspace instance in its
        // task rather than stacking another on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.peldarex.android.currentAppID", currApp.getApplicationID());
        startActivity(intent);
    }

    private void onApplicationSelected(ApplicationSO appSO) {

        ApplicationController_Common appController = MainContainer.getInstance().getApplicationController();

        ApplicationSO currentApp = appController.getCurrentApp();

        // if selected different app start new activity
        if(currentApp != appSO) {
            // The check is by reference. Both branches start WorkspaceActivity, one with the
            // chosen app's id and the other with the current app's id.
            Intent intent = new Intent(this, WorkspaceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int appID = appSO.getApplicationID();
            intent.putExtra("com.peldarex.android.currentAppID", appID);
            startActivity(intent);
        } else { // start workspace
            showWorkspace();
        }
    }

    private void showSettings() {
        Intent intent;
        // Devices below Honeycomb get SettingsActivity. All later versions get SettingsActivityHC.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            intent = new Intent(this, SettingsActivity.class);
        } else {
            intent = new Intent(this, SettingsActivityHC.class);
        }
        startActivity(intent);
    }
}
