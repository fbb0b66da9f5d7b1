/*
 * Event categories: each subclass returns a fixed name from getName and carries the action strings
 * meant to be logged with it.
 */
package com.peldarex.android.util.analytics;

/**
 * Category base class.
 */
public abstract class Category
{
	public abstract String getName();
	
	public static class GeneralCategory extends Category
	{
		@Override
		public String getName()
		{
			return "General";
		}
		
		/**
		 * These are instance fields, not static ones, so they are read through an instance such as
		 * the ones held in Analytics.Events.
		 */
		public final String SYNCHRONIZATION = "Synchronization";
		public final String CHANGE_SCREEN = "Change Screen";
		public final String CHANGE_LAYOUT = "Change Layout";
		public final String CHANGE_APPLICATION = "Change Application";
	}
	
	public static class DataCategory extends Category
	{
		@Override
		public String getName()
		{
			return "Data";
		}
		
		public final String NEW_RECORD = "New Record";
		public final String DELETE_RECORD = "Delete Record";
		public final String NEW_INSTANCE = "New Instance";
		public final String DELETE_INSTANCE = "Delete Instance";
	}
}
