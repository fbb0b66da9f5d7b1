package com.peldarex.android.util;

import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.peldarex.android.visual.widget.IntPreference;

/**
 * Shows the new value of a changed preference as its summary, the same way the settings screens
 * fill the summaries when they open. Subclasses that also track the change call super first.
 */
public class SharedPreferenceChangeAdapter implements SharedPreferences.OnSharedPreferenceChangeListener {

	private PreferenceManager preferenceManager;

	public SharedPreferenceChangeAdapter(PreferenceManager preferenceManager) {
		this.preferenceManager = preferenceManager;
	}

	/**
	 * Keys without a preference on the screen, and check boxes, are left alone.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Preference pref = preferenceManager.findPreference(key);
		if (pref instanceof ListPreference) {
			pref.setSummary(((ListPreference) pref).getEntry());
		} else if (pref instanceof EditTextPreference) {
			pref.setSummary(((EditTextPreference) pref).getText());
		} else if (pref instanceof IntPreference) {
			pref.setSummary(String.valueOf(((IntPreference) pref).getValue()));
		}
	}
}
