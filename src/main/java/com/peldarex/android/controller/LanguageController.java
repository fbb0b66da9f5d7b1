package com.peldarex.android.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.peldarex.android.command.CommandManager;
import com.peldarex.android.command.GetApplicationLanguagesCommand;
import com.peldarex.android.command.GetLanguagesCommand;
import com.peldarex.android.command.LookupLanguageCommand;
import com.peldarex.android.util.ContextObserver;

import fw.command.RetrieveCurrentLocaleCommand;
import fw.command.SaveCurrentLanguageCommand;
import fw.controller.IProgressMonitor;
import fw.controller.LanguageController_Common;
import fw.object.container.LanguageContainer;

public class LanguageController extends LanguageController_Common
{
	/**
	 * @{inheritdoc}
	 */
	@Override
	public void initializeCommands()
	{
		// These string keys are the names callers use to look up each command class.
		CommandManager cManager = (CommandManager) CommandManager.Instance();
		cManager.addCommand("RETRIEVE_CURRENT_LOCALE_COMMAND", RetrieveCurrentLocaleCommand.class);
		cManager.addCommand("SAVE_CURRENT_LANGUAGE_COMMAND", SaveCurrentLanguageCommand.class);
		cManager.addCommand("GET_APPLICATION_LANGUAGES_COMMAND", GetApplicationLanguagesCommand.class);
		cManager.addCommand("GET_LANGUAGES_COMMAND", GetLanguagesCommand.class);
		cManager.addCommand("LOOKUP_LANGUAGE_COMMAND", LookupLanguageCommand.class);
	}

	/**
	 * Sets up menu listeners
	 */
	@Override
	public void setupMenuListeners()
	{
	}

	/**
	 * @{inheritdoc}
	 */
	@Override
	public boolean setCurrentLanguage(LanguageContainer languageContainer, boolean forceFormRebuild, IProgressMonitor pm) throws Exception
	{
		boolean changed = super.setCurrentLanguage(languageContainer, forceFormRebuild, pm);

		// Resources are only touched when the base call reports that the language changed.
		if (changed)
		{
			//Get the current context
			Activity currentActivity = (Activity) ContextObserver.getCurrentContext();
			// The current context must be an Activity, or the cast fails. With no current
			// activity, the resources keep their old locale.
			if (currentActivity != null)
			{
				//Get the base context to get to the configuration
				Resources res = currentActivity.getBaseContext().getResources();

				//Copy the existing configuration  and replace it with the new Locale
				Configuration newConfig = new Configuration();
				Configuration conf = res.getConfiguration();
				// Copying the existing configuration first keeps every other setting. Only the
				// locale is replaced.
				newConfig.setTo(conf);
				newConfig.locale = getCurrentLocale();

				//Get the display metrics to be passed along
				DisplayMetrics dm = res.getDisplayMetrics();

				//Update the configuration of the resource so the new locale is applyed
				res.updateConfiguration(newConfig, dm);
			}
		}

		return changed;
	}
}
