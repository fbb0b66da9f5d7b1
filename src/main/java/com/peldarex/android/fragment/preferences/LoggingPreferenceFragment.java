/*
 * Logging settings screen. It loads the logging layout and lets the helper prepare the stored
 * logging values before the base fills the summaries. On destroy it applies the stored values to
 * the logging settings, but only if something changed.
 */
package com.peldarex.android.fragment.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.peldarex.android.R;
import com.peldarex.android.util.SettingsHelper;

public class LoggingPreferenceFragment extends BasicPreferenceFragment {

	private SettingsHelper	settingsHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsHelper = new SettingsHelper();
		addPreferencesFromResource(R.xml.logging_pref);
	}

	@Override
	protected void onPopulate(SharedPreferences aPrefs) {
		settingsHelper.initLoggingPreferences(aPrefs);
		super.onPopulate(aPrefs);
	}

	@Override
	public void onDestroy() {
		if (isChanged()) {
			settingsHelper.updateLoggingSettings(getPreferenceScreen().getSharedPreferences());
		}
		super.onDestroy();
	}
}
