/*
 * Builds a settings screen from four preference XML resources and enables or disables entries
 * according to the global settings flags. The stored values are copied into the widgets' state and
 * summaries each time the screen resumes. While resumed, a change adapter watches shared
 * preference writes and records which group each changed key belongs to: logging, sync,
 * connection, timeout or client login. onDestroy then pushes only the groups that were touched
 * through SettingsHelper. The listener is registered in onResume and removed in onPause, so the
 * group flags only capture edits made while the screen is in the foreground.
 */
package com.peldarex.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.peldarex.android.R;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.SettingsHelper;
import com.peldarex.android.util.SharedPreferenceChangeAdapter;
import com.peldarex.android.visual.widget.IntPreference;

import fw.object.structure.GlobalSettingsSO;
import fw.util.LoginHandler;
import fw.util.MainContainer;

import java.util.Map;

public class SettingsActivity extends PreferenceActivity {

    /**
     * Created lazily on the first onResume and reused afterwards, so the same listener object is
     * registered in onResume and unregistered in onPause.
     */
    private SharedPreferenceChangeAdapter changeAdapter;
    private SettingsHelper settingsHelper;
    /**
     * Dirty flags that changeAdapter sets and onDestroy reads, one per SettingsHelper update call.
     * Nothing resets them, so once set they stay true for the life of the activity.
     */
    private boolean loggingSettingsChanged;
    private boolean syncSettingsChanged;
    private boolean connectionSettingsChanged;
    private boolean clientLoginSettingsChanged;
    private boolean timeoutSettignsChanged;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findPreference lookup below searches the combined tree built by these four calls,
        // in the order they are added here.
        addPreferencesFromResource(R.xml.connection_pref);
        addPreferencesFromResource(R.xml.sync_pref);
        addPreferencesFromResource(R.xml.logging_pref);
        addPreferencesFromResource(R.xml.other_pref);

        settingsHelper = new SettingsHelper();
        // Global settings snapshot used by the listeners below. They query its flags again each
        // time they fire, rather than reusing the local booleans read here.
        final GlobalSettingsSO settings = MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings();
        boolean syncEditable = settings.isSyncUserModification();
        boolean conflictResolutionEditable = settings.isSyncConflictUserModification();

        // The three sync entries share one flag, while conflict resolution and the client timeout
        // each follow their own flag.
        setPreferenceEnabled("sync.direction", syncEditable);
        setPreferenceEnabled("sync.autosync", syncEditable);
        setPreferenceEnabled("sync.autosync.frequency", syncEditable);
        setPreferenceEnabled("sync.conflict", conflictResolutionEditable);
        setPreferenceEnabled("client.timeout", settings.isGeneralUserModification());


        Preference connTypePref = findPreference("conn.type");
        // Returning false from onPreferenceChange rejects the new value. So when users may not
        // modify sync settings, the connection type is not stored. Otherwise the encryption
        // settings are adjusted for the chosen type before the value is saved.
        connTypePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean handled = false;
                if (settings.isSyncUserModification()) {
                    settingsHelper.updateEncryptionTypeSettings((String) newValue);
                    handled = true;
                }
                return handled;
            }

        });

        Preference sisyncPref = findPreference("sisync.enable");
        // By the time this click listener runs, the checkbox has already toggled, so isChecked
        // gives the new state and sisync.action is enabled or disabled to match it.
        sisyncPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                boolean handled = false;
                if (settings.isSyncUserModification()) {
                    boolean isSISyncEnable = ((CheckBoxPreference) preference).isChecked();
                    setPreferenceEnabled("sisync.action", isSISyncEnable);
                    handled = true;
                }
                return handled;
            }
        });

        // Sets the initial state: sisync.action is enabled only when sync is editable and SI sync
        // is already on. For example, editable sync with SI sync off leaves the action disabled
        // until the box is ticked.
        boolean sisyncEnable = settings.isSISyncEnable();
        setPreferenceEnabled("sisync.enable", syncEditable);
        setPreferenceEnabled("sisync.action", syncEditable && sisyncEnable);
        // The saved-password option can only be edited when the login handler allows saving
        // passwords.
        setPreferenceEnabled("client.save.login.password", LoginHandler.isSavePassword());
        ContextObserver.attachToContext(this);
    }

    /**
     * A key not found in the loaded preference tree is skipped without error.
     */
    private void setPreferenceEnabled(String preferenKey, boolean editable) {
        Preference preference = findPreference(preferenKey);
        if (preference != null) {
            preference.setEnabled(editable);
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onResume() {
        super.onResume();
        if (changeAdapter == null) {
            changeAdapter = new SharedPreferenceChangeAdapter(getPreferenceManager()) {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // The super call runs the adapter's own handling first. The else-if chain
                    // counts a key in the first matching group only, so a key accepted by both the
                    // logging and sync tests sets only loggingSettingsChanged.
                    super.onSharedPreferenceChanged(sharedPreferences, key);
                    if (settingsHelper.isLoggingProperty(key)) {
                        loggingSettingsChanged = true;
                    } else if (settingsHelper.isSyncProperty(key)) {
                        syncSettingsChanged = true;
                    } else if (settingsHelper.isConnectionProperty(key)) {
                        connectionSettingsChanged = true;
                    } else if (settingsHelper.isTimeoutProperty(key)) {
                        timeoutSettignsChanged = true;
                    } else if (settingsHelper.isClientLoginProperty(key)) {
                        clientLoginSettingsChanged = true;
                    }
                }
            };
        }
        // Repopulates before the listener is registered, so values written during population
        // (SettingsHelper init, setValueIndex, setText, setChecked) do not mark any group as
        // changed.
        onPopulate();
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null) {
            SharedPreferences prefs = preferenceScreen.getSharedPreferences();
            if (prefs != null) {
                prefs.registerOnSharedPreferenceChangeListener(changeAdapter);
            }
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so preference writes made
        // while paused are not counted.
        super.onPause();
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null) {
            SharedPreferences prefs = preferenceScreen.getSharedPreferences();
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(changeAdapter);
            }
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onDestroy() {
        // Each changed group is written once from the current shared preferences when the screen
        // is torn down. For example, editing only a logging key triggers only
        // updateLoggingSettings.
        if (connectionSettingsChanged) {
            settingsHelper.updateConnectionSettings(getPreferenceScreen().getSharedPreferences());
        }

        if (syncSettingsChanged) {
            settingsHelper.updateSyncSettings(getPreferenceScreen().getSharedPreferences());
        }

        if (loggingSettingsChanged) {
            settingsHelper.updateLoggingSettings(getPreferenceScreen().getSharedPreferences());
        }

        if (timeoutSettignsChanged) {
            settingsHelper.updateTimeoutSettings(getPreferenceScreen().getSharedPreferences());
        }

        if (clientLoginSettingsChanged) {
            settingsHelper.updateLoginPreferences(getPreferenceScreen().getSharedPreferences());
        }
        // Detaching mirrors the attachToContext call at the end of onCreate.
        ContextObserver.detachFromContext(this);
        super.onDestroy();
    }

    @SuppressWarnings({ "deprecation", "unchecked" })
	private void onPopulate() {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null) {
            SharedPreferences prefs = preferenceScreen.getSharedPreferences();
            settingsHelper.initSyncPreferences(prefs);
            settingsHelper.initLoggingPreferences(prefs);
            settingsHelper.initVersionPreferences(prefs);
            settingsHelper.initTimeoutPreferences(prefs);
            settingsHelper.initLoginPreferences(prefs);

            Map<String, ?> sharedPreferencesMap = prefs.getAll();
            for (Map.Entry<String, ?> entry : sharedPreferencesMap.entrySet()) {
                Preference pref = findPreference(entry.getKey());
                if (pref != null) {
                    // A stored list value is mapped to its display entry. For example, a stored
                    // "2" found at index 1 of the entry values gives summary entries[1] and
                    // selects index 1. A value not among the entry values (index -1), or an index
                    // beyond the entries, is shown raw instead.
                    if (pref instanceof ListPreference) {
                        if (entry.getValue() != null) {
                            int index = ((ListPreference) pref).findIndexOfValue(entry.getValue().toString());
                            CharSequence[] displayValues = ((ListPreference)pref).getEntries();
                            if (index != -1 && index < displayValues.length) {
                                pref.setSummary(displayValues[index]);
                                ((ListPreference) pref).setValueIndex(index);
                            } else {
                                pref.setSummary(entry.getValue().toString());
                            }
                        } else {
                            // A null stored value falls back to the currently selected entry,
                            // which may itself be null.
                            pref.setSummary(((ListPreference) pref).getEntry());
                        }
                    } else if (pref instanceof EditTextPreference) {
                        if (entry.getValue() != null) {
                            pref.setSummary(entry.getValue().toString());
                            ((EditTextPreference) pref).setText(entry.getValue().toString());
                        } else {
                            pref.setSummary(((EditTextPreference) pref).getText());
                        }
                    } else if (pref instanceof IntPreference) {
                        // The summary shows the raw text even when it is not numeric. In that case
                        // the parse exception is swallowed and setValue is skipped.
                        if (entry.getValue() != null) {
                            pref.setSummary(entry.getValue().toString());
                            try {
                                ((IntPreference) pref).setValue(Integer.valueOf(entry.getValue().toString()));
                            } catch(Exception e) {
                                // do nothing
                            }
                        }
                    } else if (pref instanceof CheckBoxPreference) {
                    	// Only the string "true", in any letter case, checks the box. A null or
                    	// any other value, such as "1", unchecks it.
                    	boolean checked = entry.getValue() != null && entry.getValue().toString().equalsIgnoreCase("true");
                        ((CheckBoxPreference) pref).setChecked(checked);
                    } else if (entry.getValue() != null) {
                        pref.setSummary(entry.getValue().toString());
                    }
                }
            }
        }
    }
}
