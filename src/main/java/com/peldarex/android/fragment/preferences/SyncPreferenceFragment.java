/*
 * Connection and sync settings screen. Global settings decide which sync entries the user may
 * edit. The connection-type and SISync handlers check that permission again at each change, so
 * edits have no effect while user modification is off. On destroy, a change anywhere on the screen
 * applies both the sync and the connection settings.
 */
package com.peldarex.android.fragment.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.peldarex.android.R;
import com.peldarex.android.util.SettingsHelper;

import fw.object.structure.GlobalSettingsSO;
import fw.util.MainContainer;

public class SyncPreferenceFragment extends BasicPreferenceFragment {

	private SettingsHelper	settingsHelper;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsHelper = new SettingsHelper();
		addPreferencesFromResource(R.xml.connection_pref);
		// Both layouts go on one screen, so a single changed flag covers the connection keys and
		// the sync keys.
		addPreferencesFromResource(R.xml.sync_pref);

		// check which sync settings the user may modify
		final GlobalSettingsSO settings = MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings();
		// Direction, autosync and frequency follow the sync permission. Conflict handling has its
		// own permission.
		boolean isEditable = settings.isSyncUserModification();
		boolean isCREditable = settings.isSyncConflictUserModification();
		setPreferenceEnabled("sync.direction", isEditable);
		setPreferenceEnabled("sync.autosync", isEditable);
		setPreferenceEnabled("sync.autosync.frequency", isEditable);
		setPreferenceEnabled("sync.conflict", isCREditable);

		// connection type changes update the encryption type settings
		Preference pref = findPreference("conn.type");
		// Returning false rejects the new connection type, so it is not stored. When the type is
		// accepted, the encryption type settings are first updated from the new value.
		pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference aPreference, Object aNewValue) {
				if (settings.isSyncUserModification()) {
					settingsHelper.updateEncryptionTypeSettings((String)aNewValue);
					return true;
				}
				return false;
			}
		});

		// enabling SISync enables its action preference
		pref = findPreference("sisync.enable");
		// While the user may modify sync, the action entry is enabled or disabled to match the
		// checkbox state.
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (settings.isSyncUserModification()) {
					boolean isSISyncEnable = ((CheckBoxPreference)preference).isChecked();
					setPreferenceEnabled("sisync.action", isSISyncEnable);
					return true;
				}
				return false;
			}
		});

		setPreferenceEnabled("sisync.enable", settings.isSyncUserModification());
		// On start, the action entry is enabled only when the user may modify sync and SISync is
		// already enabled in global settings.
		setPreferenceEnabled("sisync.action", settings.isSyncUserModification() && settings.isSISyncEnable());

		// append user and group name to the Connection Settings header category
		String groupName = MainContainer.getInstance().getApplicationController().getGroupContainer().getGroupName();
		String username = MainContainer.getInstance().getGlobalSettingsController().getSyncParameters(false).getUsername();
		PreferenceCategory pc = (PreferenceCategory)findPreference("connectionSettingsHeader");
		// The title becomes the header title, a colon, a line break, then username@group. For
		// example, "Connection" with user "user1" and group "groupA" becomes
		// "Connection:\nuser1@groupA".
		pc.setTitle(pc.getTitle() + ":\n" + username + "@" + groupName);
	}

	@Override
	protected void onPopulate(SharedPreferences aPrefs) {
		// The helper prepares the stored sync values before the base fills the summaries.
		settingsHelper.initSyncPreferences(aPrefs);
		super.onPopulate(aPrefs);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		if (isChanged()) {
			// Both updates run off the one changed flag, even when only one area's values changed.
			settingsHelper.updateSyncSettings(getPreferenceScreen().getSharedPreferences());
			settingsHelper.updateConnectionSettings(getPreferenceScreen().getSharedPreferences());
		}
		super.onDestroy();
	}
}
