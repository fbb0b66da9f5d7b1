package com.peldarex.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.peldarex.android.R;
import com.peldarex.android.fragment.preferences.LoggingPreferenceFragment;
import com.peldarex.android.fragment.preferences.OtherPreferenceFragment;
import com.peldarex.android.fragment.preferences.SyncPreferenceFragment;
import com.peldarex.android.util.ContextObserver;

import java.util.List;

/**
 * Settings screen for Android 3.0 and later: a list of headers (connection and sync, logging,
 * other), each opening its preference fragment. Each fragment applies its own changes when it is
 * destroyed.
 */
@SuppressLint("NewApi")
public class SettingsActivityHC extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContextObserver.attachToContext(this);
	}

	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(R.xml.preference_headers, target);
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		return SyncPreferenceFragment.class.getName().equals(fragmentName)
				|| LoggingPreferenceFragment.class.getName().equals(fragmentName)
				|| OtherPreferenceFragment.class.getName().equals(fragmentName);
	}

	@Override
	protected void onDestroy() {
		ContextObserver.detachFromContext(this);
		super.onDestroy();
	}
}
