package fw.controller;

import fw.FwResources_Common;
import fw.action.LanguageWrapper;
import fw.command.CommandManager;
import fw.command.GetApplicationLanguages_Generic;
import fw.command.GetLanguagesCommand_Generic;
import fw.command.RetrieveCurrentLocaleCommand;
import fw.command.SaveCurrentLanguageCommand;
import fw.data.vo.ApplicationLanguagesVO;
import fw.data.vo.LanguagesLookupVO;
import fw.object.container.LanguageContainer;
import fw.object.structure.ApplicationSO;
import fw.util.ApplicationConstants;
import fw.util.ExceptionHandler;
import fw.util.ILanguageManager;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * A language controller handles all activities related to language and locale that are
 * not specific to the UI toolkit.
 */
public abstract class LanguageController_Common
    extends Controller
    implements ILanguageManager
{
    /*  Static Variables  */

    /** Maps language strings to Locale instances */
    protected static Hashtable localeMap = new Hashtable();

    /*  Instance Variables  */

    /** Holds ALL languages that are defined in the DB */
    protected Vector allLanguages;

    /** keeps track of the current application */
    protected ApplicationSO  currentApplication;

    /** keeps track of the current language the application is in */
    protected LanguageContainer currentApplicationLanguage;

    /** Current application locale */
    protected Locale currentApplicationLocale;

    /** the current language of the application */
    protected LanguageContainer currentLanguage;

    /** the current locale of the application */
    protected Locale currentLocale;

    /** the current languages that are known in the application or default. */
    protected LanguageContainer[] languages;

    /** maps language ids to LanguageContainers */
    protected Hashtable languagesMap = new Hashtable();

    /** Lang wrapper map */
    protected HashMap langWrapperMap = new HashMap();

    /*  Constructors  */

    /**
     * Creates a new LanguageController instance.
     */
    public LanguageController_Common()
    {
        // initialize commands
        initializeCommands();
    }

    /*  Public Methods  */

    /**
     * Returns a language for the current locale
     * by matching on the language names and that of the current
     * locale returned by getCurrentLocale()
     *
     * @return LanguageContainer - language that matches the
     * current Locale
     */
    public LanguageContainer getCurrentLanguage() throws Exception
    {
        // Cached after the first match. If no language matches, the field stays null and the scan
        // runs again on the next call.
        if (currentLanguage == null)
        {
            // Only the language code of the locale is used, so a locale "de_CH" is matched against
            // a language named "de", ignoring case.
            String type = getCurrentLocale().getLanguage();

            // Returns null until setCurrentApplication has been called; the loop guards against
            // that and the result is then null.
            LanguageContainer[] langs = getLanguages();

            for (int i = 0; langs != null && i < langs.length; i++)
            {
                if (type.equalsIgnoreCase(
                    langs[i].getName()))
                {
                    // found language that matches type
                    // break after setting
                    currentLanguage = langs[i];
                    break;
                }
            }
        }

        return currentLanguage;
    }

    /**
     * Returns current application locale
     * @return Locale
     */
    public Locale getCurrentApplicationLocale()
    {
        // Falls back to English until a language is set through setCurrentApplicationLanguage.
        if(currentApplicationLocale == null)
        {
           currentApplicationLocale = Locale.ENGLISH;
        }

        return currentApplicationLocale;
    }

    /**
     * Returns a language for the current application
     * @return LanguageContainer current application language
     */
    public LanguageContainer getCurrentApplicationLanguage() throws Exception
    {
        // Same lazy lookup as getCurrentLanguage, but based on the application locale rather than
        // the user locale.
        if (currentApplicationLanguage == null)
        {
            String type = getCurrentApplicationLocale().getLanguage();

            LanguageContainer[] langs = getLanguages();

            for (int i = 0; langs != null && i < langs.length; i++)
            {
                if (type.equalsIgnoreCase(
                    langs[i].getName()))
                {
                    // found language that matches type
                    // break after setting
                    currentApplicationLanguage = langs[i];
                    break;
                }
            }
        }

        return currentApplicationLanguage;
    }

    /**
     * Sets current application language
     * @param language LanguageContainer
     */
    public void setCurrentApplicationLanguage(LanguageContainer language)
    {
        if (language != null)
        {
            // The choice is persisted only while an application is tracked; it is keyed by that
            // application's id.
            if (currentApplication != null)
            {
                currentApplication.setCurrentLanguage(language.getId());
                setStoredLanguage(currentApplication.getApplicationID(), language);
            }

            // The choice is stored even when the id is unchanged, but the locale and the JVM-wide
            // default locale change only when the id differs.
            if (currentApplicationLanguage == null ||
                language.getId() != currentApplicationLanguage.getId())
            {
                currentApplicationLanguage = language;
                currentApplicationLocale = getLocaleFor( currentApplicationLanguage );
                // Locale.setDefault changes the default for the whole JVM, not just this
                // controller.
                Locale.setDefault(currentApplicationLocale);
            }
        }
    }

    /**
     * Returns current application language ID
     * @return int
     */
    public int getCurrentApplicationLanguageID()
    {
        // -1 means no application language could be found or the lookup failed.
        int id = -1;

        try
        {
            LanguageContainer lc = getCurrentApplicationLanguage();

            if(lc != null)
            {
                id = lc.getId();
            }
        }
        catch(Exception ex)
        {
            Logger.error(ex);
        }

        return id;
    }

    /**
     * Get the current locale, retrieved once by command.
     * @return the current locale
     */
    public Locale getCurrentLocale()
    {
        // only get the current locale once when it is required by any app.
        if (currentLocale == null)
        {
            // Any failure here is handled and falls through to the English default below, so this
            // method never returns null.
            try
            {
                RetrieveCurrentLocaleCommand command =
                    (RetrieveCurrentLocaleCommand)
                        CommandManager.Instance().
                            getCommand(
                                "RETRIEVE_CURRENT_LOCALE_COMMAND" );
                if (command != null)
                {
                    command.execute();
                    currentLocale = command.getLocale();
                }
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }

            if (currentLocale == null)
            {
                // default locale to ENGLISH
                currentLocale = Locale.ENGLISH;
            }
        }

        return currentLocale;
    }

    /**
     * Returns all languages of the current application.
     *
     * @return an array of language containers representing the different
     *   configured languages for fw.
     */
    public LanguageContainer[] getLanguages()
    {
        return languages;
    }

    /**
     * Returns ALL languages defined in the DB.  This may be a larger
     * set of languages than returned by calls to getLanguages().
     *
     * @return LanguagesLookupVO[]
     */
    public LanguagesLookupVO[] getAllLanguages()
    {
        // A failed fetch leaves allLanguages null, so the command is tried again on the next call.
        // A successful result is kept for the life of the controller.
        if (allLanguages == null)
        {
            GetLanguagesCommand_Generic command =
                (GetLanguagesCommand_Generic)
                    CommandManager.Instance().
                        getCommand(
                            "GET_LANGUAGES_COMMAND");
            if (command != null)
            {
                try
                {
                    command.execute();

                    allLanguages = command.getLanguages();
                }
                catch (Exception ex)
                {
                    // just log the exception, no need to disrupt
                    // user at this point.  Will return an empty array
                    Logger.error(ex);
                }
            }
        }

        // A new array is built on every call. It is empty, never null, when nothing could be
        // loaded.
        LanguagesLookupVO[] vos = null;
        if (allLanguages != null)
        {
          vos = new LanguagesLookupVO [allLanguages.size() ];
            for ( int i = 0; i < vos.length; i++)
            {
              vos[i] = (LanguagesLookupVO )allLanguages.elementAt( i );
            }
        }
        else
          vos = new LanguagesLookupVO [0];

      return vos;
    }

    /**
     * Sets the current language to the specified language container.
     * This will adjust all the current resources to the specified language.
     *
     * @param language the language container to track
     * @return boolean true if language was set, false otherwise.
     */
    public boolean setCurrentLanguage(LanguageContainer language)
    {
        // Rebuilds the current application by default.
        return setCurrentLanguage(language, true);
    }

    /**
     * Overload without a monitor. Any exception is logged and reported as false.
     */
    public boolean setCurrentLanguage(LanguageContainer language,
                                      boolean rebuild)
    {
        boolean setCurrentLanguage = false;

        try
        {
            setCurrentLanguage = setCurrentLanguage(language, rebuild,
                                                    new NullProgressMonitor());
        }
        catch (Exception ex)
        {
            Logger.error(ex);
        }

        return setCurrentLanguage;
    }

    /**
     * Sets the current language to the specified language container.
     * This will adjust all the current resources to the specified language.
     *
     * @param language the language container to track
     * @param rebuild if true then rebuild the current application
     * @param monitor IProgressMonitor instance to use
     * @return boolean true if language was set, false otherwise.
     */
    public boolean setCurrentLanguage(LanguageContainer language,
                                      boolean rebuild,
                                      IProgressMonitor monitor)
        throws Exception
    {
        // This step and changeLanguage each report 5 units of progress. The int overload sets the
        // monitor maximum to 60.
        monitor.setTaskName(
            FwResources_Common.getString(
                "client.common.progress.set_curr_lang.save_status"));

        SaveCurrentLanguageCommand command =
            (SaveCurrentLanguageCommand)
                CommandManager.Instance().
                    getCommand(
                        "SAVE_CURRENT_LANGUAGE_COMMAND");

        // Without a registered save command, nothing changes and true is still returned.
        if (command != null)
        {
            command.setLanguage(language);
            command.execute();

            // The language the command returns is applied, not the argument passed in. A null
            // result or an unchanged id leaves the state alone and counts as success.
            LanguageContainer newLang = command.getCurrentLanguage();
            monitor.worked(5);

            // only change the language if it has really changed,
            if (newLang != null &&
                (currentLanguage == null ||
                 newLang.getId() != currentLanguage.getId()))
            {
                // only change if change was accepted
                if (!changeLanguage(newLang, rebuild, monitor))
                {
                   // change to the language failed
                   return false;
                }
            }
        }

        return true;
    }

    /**
     * @param language LanguageContainer
     * @param rebuild boolean
     * @param monitor IProgressMonitor
     * @return boolean
     */
    protected boolean changeLanguage(LanguageContainer language,
                                     boolean rebuild,
                                     IProgressMonitor monitor)
    {
        boolean success = false;
        monitor.setTaskName(
            FwResources_Common.getString(
                "client.common.progress.set_curr_lang.change_locale"));

        // update the locales
        LanguageContainer oldLanguage = currentLanguage;
        // The previous language is kept so it can be restored if the application reset below
        // fails.
        currentLanguage = language;
        currentLocale = getLocaleFor(currentLanguage);

        // set new default locale
        Locale.setDefault(currentLocale);

        // update the current apps schema language.
        if (currentApplication != null)
        {
            // The node cache is cleared and the application marked unloaded so that its data is
            // read again in the new language.
            currentApplication.setCurrentLanguage(currentLanguage.getId());

            // clear the cache once the current language has been set
            currentApplication.clearNodeCache();
            currentApplication.setLoaded(false);
        }

        currentLocale =
            getLocaleFor(currentLanguage);

        // Also persists the new language for the current application and moves the JVM default
        // locale.
        setCurrentApplicationLanguage(currentLanguage);

        // reset the cache of record values
        MainContainer.getInstance().getApplicationController().getRecordValuesCache().clear();

        // notify the application controller of the language change
        MainContainer.getInstance().getApplicationController().
            onLanguageChanged(this.currentLanguage.getId());

        // update the frame title
        MainContainer.getInstance().getComponentController().
            resetFrameTitle();

        // The record values cache, the listeners and the frame title are updated before the reset,
        // so they already reflect the new language while the application reloads.
        monitor.worked(5);

        // see if app was loaded and reload it
        if (rebuild && currentApplication != null)
        {
            // reload the current app
            if (!MainContainer.getInstance().getApplicationController().
                resetCurrentApp(true, monitor))
            {
                // resetting current app failed, undo the change
                // to the language.
                currentLanguage = oldLanguage;
                if (currentLanguage != null)
                {
                    // Rollback restores the language, locale, stored choice, schema language, list
                    // cache language and frame title. The cleared caches are left empty.
                    currentLocale = getLocaleFor(currentLanguage);
                    setCurrentApplicationLanguage(currentLanguage);

                    currentApplication.
                        setCurrentLanguage(currentLanguage.getId());

                    // restore the list cache language
                    MainContainer.getInstance().
                        getApplicationController().
                            getListCache().setCurrentLanguage(
                                currentLanguage.getId());
                    MainContainer.getInstance().
                        getComponentController().resetFrameTitle();
                }
            }
            else
            {
                success = true;
            }
        }
        else
        {
          // Without a rebuild, or without a tracked application, the change always counts as
          // successful.
          success = true;
        }

        return success;
    }

    /**
     * Returns the corresponding locale for the given language.
     *
     * @return a non-null Locale object.
     */
    public Locale getLocaleFor(LanguageContainer language)
    {
        // The language name is used as the locale language code.
        return getLocaleFor( language.getName() );
    }

    public static Locale getLocaleFor( String type )
    {
        // Keys are lower-cased, so "EN" and "en" share one cached Locale("en", ""). A null type
        // throws NullPointerException.
        String key = type.toLowerCase();
        Locale locale = (Locale)localeMap.get( key );

        if( locale == null )
        {
            // Only the language part is set; the country is always empty. Between get and put, two
            // threads may each create the same Locale. Locales with equal values are equal, so
            // either result is correct.
            locale = new Locale( key, "");
            localeMap.put( key, locale );
        }

        return locale;
    }

    /**
     * Returns a language string in proper case to be displayed
     * on the GUI
     * @param language LanguageContainer
     * @return String
     */
    public String getDisplayNameFor(LanguageContainer language)
    {
        String name = null;

        // For a language named "de" this yields "Deutsch": the name in its own language, with the
        // first letter upper-cased.
        Locale locale = getLocaleFor(language);

        if (locale != null)
        {
            // language name in its own language
            name = locale.getDisplayLanguage(locale);

            // reformat the string so that the first letter is capitalized
            name = new StringBuffer().append(
                name.substring(0, 1).toUpperCase()).append(
                name.substring(1)).toString();
        }

        if (name == null || name.length() <= 0)
        {
            // The description is used as the fallback when no display name was produced.
            name = language.getDescription();
        }

        return name;
    }
    /**
     * Sets the current tracked application schema so that it can
     * be used for retrieval of regional information for widgets
     * @param app the application
     * @param restoreLang if true, restore last selected language from storage
     */
    public void setCurrentApplication(ApplicationSO app, boolean restoreLang)
    {
        // current application
        currentApplication = app;

        // A null application only clears the tracked application. The languages and the current
        // language are left as they were.
        if ( app != null )
        {
            // take the languages of the new application, loading them if none are present
            languages = app.getLanguages();

            // The application's languages are loaded from the database only the first time they
            // are needed.
            if ( languages == null || languages.length == 0 )
            {
                loadApplicationLanguages( app );

                languages = app.getLanguages();
            }

            // make sure that the current language is supported by the application
            LanguageContainer currLan = null;
            boolean isLangAvailable = false;
            try
            {
                // The current language is cached from earlier calls, so a language chosen under a
                // previous application is kept if the new application also supports it.
                currLan = getCurrentLanguage();
            }
            catch(Exception e)
            {
                Logger.error(e);
            }
            if(currLan != null)
            {
                LanguageContainer[] appLangs = currentApplication.getLanguages();
                for(int i = 0; i < appLangs.length; i++)
                {
                    if(appLangs[i].getId() == currLan.getId())
                    {
                        isLangAvailable = true;
                        break;
                    }
                }
            }

            LanguageContainer appCurrLan;
            // Order of preference: the current language if the application supports it, then the
            // stored choice or the application's own current language, then the application
            // default.
            if(isLangAvailable)
            {
                appCurrLan = currLan;
            }
            else
            {
                // set current application language
                if (restoreLang)
                {
                    // restore last selected lang/locale from previously saved value
                    appCurrLan = getStoredLanguage( app.getApplicationID() );
                }
                else
                {
                    appCurrLan = getLanguageById( app.getCurrentLanguage() );
                }

                // make sure current language is set
                if ( appCurrLan == null )
                {
                    appCurrLan = getDefaultLanguage();
                }
            }

            // Applying the language here also writes it to storage under this application's id.
            if ( appCurrLan != null )
            {
                setCurrentApplicationLanguage( appCurrLan );
            }
        }
    }

    /**
     * Retrieves the default language for the current application.
     *
     * @return LanguageContainer - the default language for the currently
     * tracked project.
     */
    public LanguageContainer getDefaultLanguage()
    {
        return (currentApplication != null) ?
            getLanguageById(currentApplication.getDefaultLanguage()) : null;
    }

    /**
     * Retrieves the first language definition that matches the specified
     * language id.
     *
     * @param id integer representing the project language id.
     * @return the first matching language container.
     */
    public LanguageContainer getLanguageById(int id)
    {
        // Only hits are cached; an unknown id rescans all languages on every call.
        Integer keyId = new Integer( id );
        LanguageContainer language =
            (LanguageContainer)languagesMap.get( keyId );

        if( language == null )
        {
            LanguagesLookupVO[] all = getAllLanguages();
            // The scan stops at the first entry with a matching id. The container takes the short
            // name as its name.
            for (int i=0; (language == null) && (i < all.length); i++)
            {
                if (all[i].getId() == id)
                {
                    language = new LanguageContainer(id, all[i].getShortName());
                    language.setDescription( all[i].getDescription() );
                }
            }

            if( language != null ) // so we don't put null into hashtable
            {
                languagesMap.put( keyId, language );
            }
        }

        return language;
    }

    /**
     * Finds the language with the given language name. Returns null
     * if no match can be found.
     *
     * @param lang String for the language i.e., 'english', 'korean'
     * @return the language associated with the name, or null if no
     *         match is found
     */
    public LanguageContainer findLanguageByName(String lang)
    {
        LanguageContainer[] langs = getLanguages();

        if (langs == null)
        {
            return null;
        }

        // First pass: exact, case-insensitive name match.
        for (int i = 0; i < langs.length; i++)
        {
            String name = langs[i].getName().toLowerCase();

			// try to match up with exact name
            if (lang.toLowerCase().equals(name))
            {
                return langs[i];
            }
        }
        
        // we didn't find an EXACT name match.  as a fall back, do a 'contains'
        for (int i = 0; i < langs.length; i++)
        {
            String name = langs[i].getName().toLowerCase();
            
            // Second pass: the argument contains the language name, not the reverse. "en_us"
            // matches a language named "en". When several names are contained, array order
            // decides.
            if (lang.toLowerCase().indexOf(name) >= 0)
            {
                return langs[i];
            }
        }

        // none found
        return null;
    }

    /**
     * Finds the language with the given language name in the DB. Returns null
     * if no match can be found. This method matches the EXACT name with NO 'contains'
     * business.
     * @param lang String for the language i.e., 'english', 'de'
     * @return the language associated with the name, or null if no
     *         match is found
     */
     public LanguageContainer findAnyLanguageByName(String lang)
     {
         // get languages from db
         LanguagesLookupVO[] langVOs = getAllLanguages();
         
         for (int i = 0; i < langVOs.length; i++)
         {
             LanguagesLookupVO languageVO = langVOs[i];
             // Only the short name is compared, exactly and ignoring case; there is no 'contains'
             // fallback.
             String name = languageVO.getShortName().toLowerCase();
             
             if (lang.toLowerCase().equals(name))
             {
                 // found a language in db that matches name...
                 return getLanguageById(languageVO.getId());
             }
         }
         
         // none found matching EXACT name.  return null.
         return null;                  
     }

    /**
     * Loads the application languages from the database for
     * the specified application.  This ensures that there are
     * languages present in the application when it first gets loaded.
     *
     * @param app the application to load the languages for.
     */
    public void loadApplicationLanguages( ApplicationSO app )
    {
        try
        {
            GetApplicationLanguages_Generic command =
                (GetApplicationLanguages_Generic)
                    CommandManager.Instance().
                        getCommand(
                            "GET_APPLICATION_LANGUAGES_COMMAND" );
            if (command != null)
            {
                command.addProperty("ApplicationSO", app);
                command.execute();

                Vector langVOs = command.getLanguages();
                if (langVOs != null)
                {
                    for (int i = 0; i < langVOs.size(); i++)
                    {
                        ApplicationLanguagesVO vo = (ApplicationLanguagesVO)
                            langVOs.elementAt(i);
                        // Ids not present in the full language list are skipped silently.
                        LanguageContainer language =
                            getLanguageById( vo.getLanguageId() );
                        if (language != null)
                        {
                            app.addLanguage( language );
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // just log the exception, no need to disrupt
            // user at this point.
            Logger.error(ex);
        }
    }

    /**
     * Returns the stored language for a particular schema.
     *
     * @param applicationId integer identifying the schema id for
     * which to get the language.
     * @return the stored language, or null if none is stored or known.
     */
    protected LanguageContainer getStoredLanguage(final int applicationId)
    {
        // For application id 42 the key is "fw.client.lang.42".
        final String propKey = (new StringBuffer(
                                    "fw.client.lang.")).
                                    append(applicationId).toString();
        String strLan = Retriever.instance().getStorage().getProperty(propKey);
        if( strLan != null )
        {
           // The stored name is matched only against the current application's languages. A stored
           // language the application no longer offers yields null.
           final LanguageContainer[] langs = getLanguages();
           for(int i = 0; langs != null && i < langs.length; i++)
           {
              if (strLan.equalsIgnoreCase( langs[i].getName() ) )
              {
                 return langs[i];
              }
           }
        }
        return null;
    }

    /**
     * Specifies the language and region used for a particular
     * schema.
     *
     * @param applicationId integer identifying the schema id for
     * which to set the language for.
     * @param lang the language (and region) for the schema.
     */
    protected void setStoredLanguage(final int applicationId,
                                     final LanguageContainer lang)
    {
        final String propKey = (new StringBuffer(
                                    "fw.client.lang.")).
                                        append(applicationId).toString();
        // A null language removes the stored entry instead of storing a value.
        if (lang == null)
        {
            Retriever.instance().getStorage().removeProperty(propKey);
        }
        else
        {
            Retriever.instance().getStorage().setProperty(propKey,
                                                          lang.getName());
        }
    }

    /**
     * Fills the language wrapper map once.
     */
    private void initWrappers()
    {
        // The map is filled only once. Once it holds the English fallback below, it is never
        // refilled, even if the database languages become available later.
        if ( langWrapperMap.size() == 0 )
        {
            LanguagesLookupVO[] langVOs = getAllLanguages();
            // Wrappers are built from every language in the database, not only those of the
            // current application.
            if ( langVOs != null && langVOs.length > 0 )
            {
              for ( int i = 0; i < langVOs.length; i++)
                {
                    Locale locale = getLocaleFor( langVOs[i].getShortName() );
                    langWrapperMap.put(
                      new Integer( langVOs[i].getId() ),
                      new LanguageWrapper( langVOs[i], locale ) );
                }
            }
            else
            {
                // bulletproof with an english instance.
                LanguagesLookupVO engVO =
                new LanguagesLookupVO(ApplicationConstants.LANG_ENGLISH,
                    "EN",
                    "English",
                    null);
              langWrapperMap.put( new Integer( engVO.getId() ),
                                  new LanguageWrapper( engVO, Locale.ENGLISH ) );
            }
        }
    }

    /**
     * @param langID int
     * @return LanguageWrapper
     */
    public LanguageWrapper getLangWrapper(final int langID)
    {
        initWrappers();
        // Returns null for an id that has no wrapper.
        return (LanguageWrapper)langWrapperMap.get( new Integer( langID ) );
    }

    /**
     * @param langID int
     * @param rebuild boolean
     * @param displayMonitor boolean
     */
    public boolean setCurrentLanguage(final int langID, final boolean rebuild, final boolean displayMonitor)
    {
      boolean changed = false;
      // A one-element array lets the anonymous runnable hand its result back to this method.
      final boolean[] result = new boolean[1];
      final LanguageContainer language = getLanguageById( langID );
      // An unknown id changes nothing and returns false.
      if(language != null)
      {
         if ( displayMonitor )
         {
            final IRunnableWithProgress runnable = new IRunnableWithProgress()
            {
               public void run(IProgressMonitor monitor)
                  throws Exception
               {
                  try
                  {
                     monitor.setMaximumValue(60);
                     monitor.setTitle(
                        FwResources_Common.getString("client.common.progress.set_curr_lang.title"));
                     result[0] = setCurrentLanguage( language,
                                                     rebuild,
                                                     monitor );
                  }
                  finally
                  {
                     // The monitor is closed even when the language change throws. In that case
                     // result[0] stays false.
                     monitor.done();
                  }
               }
            };

            MainContainer.getInstance().
               getComponentController().executeHandleEx(runnable, false, false);

            changed = result[0];
         }
         else
         {
            // Without a monitor, exceptions are logged and reported as false.
            changed = setCurrentLanguage(language, rebuild);
         }
      }
      return changed;
    }
}
