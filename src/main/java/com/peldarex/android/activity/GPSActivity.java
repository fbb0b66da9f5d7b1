/*
 * Hosts the GPS panel for one field. It reads the field id from the intent, asks the workspace
 * controller for that field's GPS controller, and adds the controller's map fragment into
 * R.id.gpsPanel. The controller is removed from the workspace controller in onStop.
 */
package com.peldarex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.peldarex.android.R;
import com.peldarex.android.fragment.GPSPanelFragment;

import fw.controller.GPSPanelController;
import fw.util.MainContainer;

public class GPSActivity extends BaseActivity {
    public static final String EXTRA_FIELD_ID = "fieldID";

    private GPSPanelController gpsPanelController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gps_popup);

        // Uses the first child of the content view, which is the inflated layout root. It asks for
        // a transparent region, and the cast assumes the root is a ViewGroup.
        View rootLayout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        if (rootLayout != null) {
            ((ViewGroup) rootLayout).requestTransparentRegion(rootLayout);
        }

        Intent intent = getIntent();
        // The intent must carry extras, or getExtras returns null. A missing key yields 0.
        int fieldID = intent.getExtras().getInt(EXTRA_FIELD_ID);

        gpsPanelController = MainContainer.getInstance().getWorkspaceController().getGPSPopupController(fieldID);

        // The controller's map component must be a GPSPanelFragment for this cast to succeed.
        GPSPanelFragment gpsPanelFragment = (GPSPanelFragment) gpsPanelController.getMapPanelComponent();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added under the tag "gpsPanel".
        ft.add(R.id.gpsPanel, gpsPanelFragment, "gpsPanel");
        ft.commit();

    }

    @Override
    public void onStop() {
        // Runs on every stop, including when another activity covers this one, and before the
        // superclass handles the stop.
        MainContainer.getInstance().getWorkspaceController().removeGPSController(gpsPanelController);
        super.onStop();
    }
}
