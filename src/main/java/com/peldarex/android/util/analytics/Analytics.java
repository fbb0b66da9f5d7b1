/*
 * Static facade that forwards analytics calls to one pluggable AnalyticsDelegate, turning each
 * Category into its name string before the call. Until setDelegate supplies a delegate, every call
 * does nothing and isEnabled reports false, so callers need no null checks of their own.
 */
package com.peldarex.android.util.analytics;

import android.content.Context;

/**
 * Analytics utility class.
 */
public final class Analytics
{
	/**
	 * Process-wide delegate; while it is null, every analytics call is dropped. setDelegate
	 * replaces it outright.
	 */
	private static AnalyticsDelegate delegate;
	
	/**
	 * Shared category instances, so call sites write Analytics.Events.General and pick an action
	 * constant from that instance.
	 */
	public static class Events
	{
		public static final Category.GeneralCategory General = new Category.GeneralCategory();
		public static final Category.DataCategory Data = new Category.DataCategory();
	}
	
	public static void setDelegate(AnalyticsDelegate analytics) 
	{
		delegate = analytics;
	}
	
	public static boolean isEnabled()
	{
		if (delegate != null)
		{
			return delegate.isEnabled();
		}
		
		return false;
	}
	
	public static void setEnabled(boolean enabled)
	{
		if (delegate != null)
		{
			delegate.setEnabled(enabled);
		}
	}
	
	public static void attach(Context context)
	{
		if (delegate != null)
		{
			delegate.attach(context);
		}
	}
	
	public static void detach(Context context)
	{
		if (delegate != null)
		{
			delegate.detach(context);
		}
	}
	
	/**
	 * Once a delegate is set, category must not be null, because getName is called on it here and
	 * in the other logging overloads.
	 */
	public static void logEvent(Category category, String action)
	{
		if (delegate != null)
		{
			delegate.logEvent(category.getName(), action);
		}
	}
	
	public static void logEvent(Category category, String action, String label)
	{
		if (delegate != null)
		{
			delegate.logEvent(category.getName(), action, label);
		}
	}
	
	public static void logEvent(Category category, String action, String label, int value)
	{
		if (delegate != null)
		{
			delegate.logEvent(category.getName(), action, label, value);
		}
	}
	
	public static void logTimedEvent(Category category, String action)
	{
		if (delegate != null)
		{
			delegate.logTimedEvent(category.getName(), action);
		}
	}
	
	public static void stopTimedEvent(Category category, String action)
	{
		if (delegate != null)
		{
			delegate.stopTimedEvent(category.getName(), action);
		}
	}
}
