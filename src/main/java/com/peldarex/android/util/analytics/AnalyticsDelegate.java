/*
 * Contract an analytics backend fulfils for the Analytics facade: an enable switch, attach and
 * detach around a Context, events with an optional label and int value, and timed events keyed by
 * category and action.
 */
package com.peldarex.android.util.analytics;

import android.content.Context;

/**
 * Analytics contract.
 */
public interface AnalyticsDelegate
{
	void setEnabled(boolean enabled);
	boolean isEnabled();
	
	void attach(Context context);
	void detach(Context context);
	
	void logEvent(String category, String action);
	void logEvent(String category, String action, String label);
	void logEvent(String category, String action, String label, int value);
	
	void logTimedEvent(String category, String action);
	void stopTimedEvent(String category, String action);
}
