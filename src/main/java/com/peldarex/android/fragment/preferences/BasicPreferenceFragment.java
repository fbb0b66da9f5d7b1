/*
 * Base class for preference screens. It fills each preference's summary and value from the stored
 * shared preferences on resume, and records whether any stored value changes while the screen is
 * showing. On resume it populates first and then registers one change adapter. On pause and
 * destroy it unregisters that same adapter, and destroy then clears the changed flag. Subclasses
 * must read isChanged in their own onDestroy before calling super.
 */
package com.peldarex.android.fragment.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.peldarex.android.util.SharedPreferenceChangeAdapter;
import com.peldarex.android.visual.widget.IntPreference;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("NewApi")
abstract public class BasicPreferenceFragment extends PreferenceFragment {

	/**
	 * Created lazily and then reused, so the instance that is registered is the same one that is
	 * later unregistered.
	 */
	private SharedPreferenceChangeAdapter	changeAdapter;
	/**
	 * Set by every stored change the adapter reports, and cleared only in onDestroy.
	 */
	private boolean							changed;

	protected SharedPreferenceChangeAdapter getPreferenceChangeAdapter() {
		if (changeAdapter == null) {
			changeAdapter = new SharedPreferenceChangeAdapter(getPreferenceManager()) {

				@Override
				public void onSharedPreferenceChanged(SharedPreferences aSharedPreferences, String aKey) {
					super.onSharedPreferenceChanged(aSharedPreferences, aKey);
					// The adapter's own handling runs first, then the whole fragment is marked
					// changed.
					BasicPreferenceFragment.this.setChanged(true);
				}
			};
		}
		return changeAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		PreferenceScreen screen = getPreferenceScreen();
		if (screen != null) {
			SharedPreferences prefs = screen.getSharedPreferences();
			// Populating runs before the adapter is registered, so values written while populating
			// do not mark the fragment changed.
			this.onPopulate(prefs);
			prefs.registerOnSharedPreferenceChangeListener(getPreferenceChangeAdapter());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		PreferenceScreen screen = getPreferenceScreen();
		if (screen != null) {
			SharedPreferences prefs = screen.getSharedPreferences();
			if (prefs != null) {
				prefs.unregisterOnSharedPreferenceChangeListener(getPreferenceChangeAdapter());
			}
		}
	}

	@Override
	public void onDestroy() {
		PreferenceScreen screen = getPreferenceScreen();
		if (screen != null) {
			SharedPreferences prefs = screen.getSharedPreferences();
			if (prefs != null) {
				prefs.unregisterOnSharedPreferenceChangeListener(getPreferenceChangeAdapter());
			}
		}
		setChanged(false);
		super.onDestroy();
	}

	protected void setChanged(boolean aChanged) {
		changed = aChanged;
	}

	protected boolean isChanged() {
		return changed;
	}

	/**
	 * Walks every stored key and finds the preference on this screen with that key. Keys with no
	 * such preference are skipped, and each match is updated according to its type.
	 */
	protected void onPopulate(SharedPreferences aPrefs) {
		if (aPrefs != null) {
			Map<String, ?> sharedPrefsMap = aPrefs.getAll();
			Iterator<?> it = sharedPrefsMap.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> prefEntry = (Entry<String, Object>)it.next();
				Preference pref = findPreference(prefEntry.getKey());
				if (pref != null) {
					if (pref instanceof ListPreference) {
						if (prefEntry.getValue() != null) {
							int index = ((ListPreference)pref).findIndexOfValue(prefEntry.getValue().toString());
							CharSequence[] displayValues = ((ListPreference)pref).getEntries();
							// A stored value that matches a list value shows that entry's label
							// and selects it. For example, stored "2" at value index 1 shows
							// entries[1] and sets index 1. An unknown value is shown as raw text.
							if (index != -1 && index < displayValues.length) {
								pref.setSummary(displayValues[index]); // set summary value from array of entries
								((ListPreference)pref).setValueIndex(index); // set real value index
							} else {
								pref.setSummary(prefEntry.getValue().toString());
							}
						} else {
							// For a null stored value, the summary falls back to the entry that is
							// currently selected.
							pref.setSummary(((ListPreference)pref).getEntry());
						}
					} else if (pref instanceof EditTextPreference) {
						if (prefEntry.getValue() != null) {
							pref.setSummary(prefEntry.getValue().toString());
							((EditTextPreference)pref).setText(prefEntry.getValue().toString());
						} else {
							pref.setSummary(((EditTextPreference)pref).getText());
						}
					} else if (pref instanceof IntPreference) {
						if (prefEntry.getValue() != null) {
							pref.setSummary(prefEntry.getValue().toString());
							// Text that does not parse as an integer leaves the value unchanged,
							// but the summary still shows the raw text.
							try {
								((IntPreference)pref).setValue(Integer.valueOf(prefEntry.getValue().toString()));
                            } catch (Exception e) {
                            }
						}
					} else if (pref instanceof CheckBoxPreference) {
						// The box is checked only when the stored text is "true" in any letter
						// case. Null and every other value uncheck it.
						boolean checked = (prefEntry.getValue() != null) && (prefEntry.getValue().toString().equalsIgnoreCase("true")) ? true
								: false;
								((CheckBoxPreference)pref).setChecked(checked);
					} else {
						// Any other preference type gets only a summary, and only when the stored
						// value is not null.
						if (prefEntry.getValue() != null) {
							pref.setSummary(prefEntry.getValue().toString());
						}
					}
				}
			}
		}
	}

	protected void setPreferenceEnabled(String aKey, boolean aEnable) {
		Preference pref = findPreference(aKey);
		if (pref != null) {
			pref.setEnabled(aEnable);
		}
	}

	protected boolean isPreferenceEnabled(String aKey) {
		Preference pref = findPreference(aKey);
		// Returns false for a key that has no preference on this screen.
		return pref != null ? pref.isEnabled() : false;
	}
}
