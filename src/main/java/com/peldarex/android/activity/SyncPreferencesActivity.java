/*
 * Shows the connection preferences with a sync button, and runs a synchronization using the
 * credentials and first-time flag passed as extras. The button hands a job to Client.execute. The
 * job builds SyncParameters from the current preferences through SettingsHelper, then starts the
 * component controller's synchronize with a callback that sets the result code. On completion the
 * callback also reloads event jars and finishes. Summaries are filled on resume and refreshed on
 * each change while resumed. Any change sets syncSettingsChanged, which onDestroy uses to apply
 * the settings once more if no later sync consumed them.
 */
package com.peldarex.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;

import com.peldarex.android.R;
import com.peldarex.android.app.Client;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SettingsHelper;
import com.peldarex.android.visual.widget.IntPreference;

import fw.connection.SyncParameters;
import fw.connection.ultralitej.FWConnection;
import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.util.ISyncCallback;
import fw.util.MainContainer;

import java.util.Map;

public class SyncPreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_FIRST_TIME = "firsttime";

    /**
     * Result codes set by the sync callback. RESULT_CODE_NONE (0) equals Activity.RESULT_CANCELED,
     * so leaving without a sync reads as no sync.
     */
    public static final int RESULT_CODE_NONE = 0;
    public static final int RESULT_CODE_SYNC_SUCCESSFUL = 1;
    public static final int RESULT_CODE_SYNC_UNSUCCESSFUL = 2;

    private String userName;
    private String password;
    private boolean firstTime;
    /**
     * Set by every preference change and cleared whenever updateSyncParameters applies the
     * settings.
     */
    private boolean syncSettingsChanged;
    private SettingsHelper settingsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextObserver.attachToContext(this);
        setContentView(R.layout.sync_pref);
        addPreferencesFromResource(R.xml.connection_pref);

        Button btnSync = (Button) findViewById(R.id.btn_sync);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSynchronize();
            }
        });

        // Without extras, userName and password stay null and firstTime stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userName = extras.getString(EXTRA_USERNAME);
            password = extras.getString(EXTRA_PASSWORD);
            firstTime = extras.getBoolean(EXTRA_FIRST_TIME, false);
        }
        settingsHelper = new SettingsHelper();
    }

    private void onSynchronize() {
        IRunnableWithProgress job = new IRunnableWithProgress() {
            @Override
            public void run(IProgressMonitor monitor) throws Exception {
                // Built when the job runs, so the parameters reflect the preferences at that
                // moment. This also clears syncSettingsChanged before the sync starts.
                SyncParameters syncPrams = updateSyncParameters();
                ISyncCallback callback = new ISyncCallback() {
                    @Override
                    public void onSyncError(Exception e) {
                        // On error only the result code is set. The activity stays open so the
                        // user can change settings and try again.
                        setResult(RESULT_CODE_SYNC_UNSUCCESSFUL);
                    }
                    @Override
                    public void onSyncComplete(boolean isComplete) {
                        // On completion the isComplete argument is not consulted. The callback
                        // always reloads event jars, reports success and closes the screen.
                        MainContainer.getInstance().getComponentController().loadEventJars();
                        SyncPreferencesActivity.this.setResult(RESULT_CODE_SYNC_SUCCESSFUL);
                        SyncPreferencesActivity.this.finish();
                    }
                };

                MainContainer.getInstance().getComponentController().synchronize(
                		syncPrams,
                        false,
                        false,
                        FWConnection.getInstance(),
                        callback
                );
            }
        };
        Client.getInstance().execute(this, job, false, false);
    }

    // Returns settings used for Synchronization
    @SuppressWarnings("deprecation")
	private SyncParameters updateSyncParameters() {
        // Applies the connection settings together with the credentials and first-time flag passed
        // in, then returns the resulting parameters. Clearing the flag stops onDestroy from
        // applying the same settings again.
        SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
        SyncParameters syncParams = settingsHelper.updateConnectionSettings(prefs, firstTime, userName, password);
        syncSettingsChanged = false;
        return syncParams;
    }

    @SuppressWarnings({ "deprecation", "unchecked" })
	@Override
    protected void onResume() {
        super.onResume();

        // Summaries come from the widget state rather than the raw map values. Keys without a
        // List, EditText or Int preference, including keys with no preference at all (the
        // instanceof test is false for null), get no summary.
        Map<String, ?> sharedPreferencesMap = getPreferenceScreen().getSharedPreferences().getAll();
        for (Map.Entry<String, ?> entry : sharedPreferencesMap.entrySet()) {
            Preference pref = findPreference(entry.getKey());
            if(pref instanceof ListPreference) {
                pref.setSummary(((ListPreference)pref).getEntry());
            } else if(pref instanceof EditTextPreference) {
                pref.setSummary(((EditTextPreference)pref).getText());
            } else if (pref instanceof IntPreference) {
                pref.setSummary(String.valueOf(((IntPreference)pref).getValue()));
            }
        }
        // Registered after the summaries are filled and removed in onPause, so changes are tracked
        // only while the screen is resumed.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key counts as a change, even one with no matching preference on this screen.
        syncSettingsChanged = true;
        Preference pref = findPreference(key);
        if(pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            pref.setSummary(listPref.getEntry());
        } else if(pref instanceof EditTextPreference) {
            pref.setSummary(((EditTextPreference)pref).getText());
        } else if(pref instanceof IntPreference) {
            pref.setSummary(String.valueOf(((IntPreference)pref).getValue()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Applies the settings once more when they were changed after the last sync attempt, for
        // example when the user edits a field and then leaves without pressing sync.
        if (syncSettingsChanged) {
            updateSyncParameters();
        }
        ContextObserver.detachFromContext(this);
    }
}
