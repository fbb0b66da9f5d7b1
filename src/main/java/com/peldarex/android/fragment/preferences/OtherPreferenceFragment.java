/*
 * Settings screen for the version, timeout and login entries. The timeout entry is enabled only
 * when global settings allow user changes, and the save-password entry only when saving passwords
 * is allowed. When populating, the helper prepares the version, timeout and login values before
 * the base fills the summaries.
 */
package com.peldarex.android.fragment.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.peldarex.android.R;
import com.peldarex.android.util.SettingsHelper;

import fw.util.LoginHandler;
import fw.util.MainContainer;

@SuppressLint("NewApi")
public class OtherPreferenceFragment extends BasicPreferenceFragment {

	private SettingsHelper	settingsHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsHelper = new SettingsHelper();
		addPreferencesFromResource(R.xml.other_pref);

		setPreferenceEnabled("client.timeout", MainContainer.getInstance().getGlobalSettingsController()
				.getGlobalSettings().isGeneralUserModification());

		// password can be stored only if it is allowed
		setPreferenceEnabled("client.save.login.password", LoginHandler.isSavePassword());
	}

	@Override
	protected void onPopulate(SharedPreferences aPrefs) {
		settingsHelper.initVersionPreferences(aPrefs);
		settingsHelper.initTimeoutPreferences(aPrefs);
		settingsHelper.initLoginPreferences(aPrefs);
		super.onPopulate(aPrefs);
	}

	@Override
	public void onDestroy() {
		// The flag must be read here, before super.onDestroy resets it.
		if (isChanged()) {
			settingsHelper.updateTimeoutSettings(getPreferenceScreen().getSharedPreferences());
			// Login preferences are applied only while the save-password entry is enabled. Timeout
			// settings are applied on any change.
			if (isPreferenceEnabled("client.save.login.password")) {
				settingsHelper.updateLoginPreferences(getPreferenceScreen().getSharedPreferences());
			}
		}
		super.onDestroy();
	}
}
