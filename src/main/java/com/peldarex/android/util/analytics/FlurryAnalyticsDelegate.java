/*
 * Analytics delegate gated by an enabled flag: attach sets the attached flag only while enabled,
 * and the event methods act only while enabled. The labelled events build a one-entry map keyed by
 * the label.
 */
package com.peldarex.android.util.analytics;

import android.content.Context;

import com.peldarex.android.app.Client;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry analytics delegate.
 */
public class FlurryAnalyticsDelegate implements AnalyticsDelegate
{
	private boolean enabled;
	private boolean attached;
	
	private static final String FLURRY_KEY_ID_PROD = "YOUR_FLURRY_API_KEY";
	
	@Override
	public void setEnabled(boolean enabled)
	{
		// Only a real change of state goes further, so repeated calls with the same value do
		// nothing.
		if (this.enabled != enabled)
		{
			this.enabled = enabled;
			
			Client.getInstance().getVersion();
		}
	}
	
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}
	
	@Override
	public void attach(Context context)
	{
		if (isEnabled())
		{
			attached = true;
		}
	}
	
	@Override
	public void detach(Context context)
	{
		if (attached)
		{
			
		}
	}
	
	@Override
	public void logEvent(String category, String action)
	{
		if (isEnabled())
		{
		}
	}
	
	@Override
	public void logEvent(String category, String action, String label)
	{
		if (isEnabled())
		{
			Map<String, String> params = new HashMap<String, String>();
			// A label without a value maps to an empty string. A null label is still accepted,
			// because HashMap allows a null key.
			params.put(label, "");
		}
	}
	
	@Override
	public void logEvent(String category, String action, String label, int value)
	{
		if (isEnabled())
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put(label, String.valueOf(value));
		}
	}
	
	@Override
	public void logTimedEvent(String category, String action)
	{
		if (isEnabled())
		{
		}
	}
	
	@Override
	public void stopTimedEvent(String category, String action)
	{
		if (isEnabled())
		{
		}
	}
	
	/**
	 * Joins category and action with a hyphen, e.g. ("General", "Change Screen") gives
	 * "General-Change Screen". A null or blank category gives the action alone.
	 */
	private static String getEventName(String category, String action)
	{
		if (category == null || category.trim().length() == 0)
		{
			return action;
		}
		return category + "-" + action;
	}
}
