package fw.controller;

import fw.action.visual.Font;
import fw.object.structure.ApplicationSO;
import fw.object.structure.GlobalSettingsSO;
import fw.theme.FwTheme;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.xml.XmlThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * The theme controller manages themes, loads them from files and stores them in storage.
 */
public abstract class ThemeController_Common extends Controller {
	
	/** The Constant APP_THEME. */
	protected final static String APP_THEME = "fw.theme.app"; // + application ID
	
	/** The Constant CUSTOM_THEMES. */
	protected final static String CUSTOM_THEMES = "fw.theme.custom";
	
	/** The Constant LAST_THEME. */
	protected final static String LAST_THEME = "fw.theme.last";

	/** The Constant NAME_SEPARATOR. */
	protected final static String NAME_SEPARATOR = "||";
		
	/** The general font. */
	protected Font generalFont;
	
	/** The default theme. */
	protected FwTheme defaultTheme;
	
	/** The current theme. */
	protected FwTheme currentTheme;

	/** The current application SO. */
	protected ApplicationSO currentApplicationSO;

	/**The predefined themes. Predefined themes have default values. */
	protected HashMap predefinedThemes = new HashMap(); // key -> theme name, value -> FwTheme
		
	/** The custom themes. */
	protected HashSet customThemes;		// custom themes are saved to storage
	
	/**
	 * Create the instance of ThemeController.
	 * @param generalFont the general font. The needed for creating the default theme. All values which are not defined are taken from this font. 
	 */
	public ThemeController_Common(Font generalFont) {
		// Assigned before getDefaultTheme runs. That abstract call happens during construction, so
		// subclass field initializers have not run yet.
		this.generalFont = generalFont;
		this.defaultTheme = getDefaultTheme();
		this.currentTheme = defaultTheme; 
		// The default theme counts as predefined, so loadTheme and getThemeNames treat it like any
		// other predefined theme.
		predefinedThemes.put(defaultTheme.getName(), defaultTheme);
	}
	
	/**
	 * Loads last theme.
	 */
	public void loadLastTheme() {
		String lastTheme = Retriever.instance().getStorage().getProperty(LAST_THEME);
		if (lastTheme != null) {
			setCurrentTheme(lastTheme);
		}
		else {
			setCurrentTheme(defaultTheme.getName());			
		}
	}
	
    public void initializeCommands() {}
    public void setupMenuListeners() {}
    
	/**
	 * Gets current theme used for controls. 
	 *
	 * @return FwTheme description of current theme
	 */
	public FwTheme getCurrentTheme() {
		return currentTheme;
	}
		
	/**
	 * Sets current theme from the <code>FwTheme</code> object. If the theme is null, the default theme is used.
	 * @param theme <code>FwTheme</code> object with user defined values for current theme.
	 */
	private void setCurrentTheme(FwTheme theme) {
		// The system theme is updated before the hook runs, so overrides see the new theme already
		// applied.
		if (theme == null) {
			currentTheme = defaultTheme;
		}
		else {
			currentTheme = theme;
		}
		
		initSystemTheme();		
		onSetCurrentThemeAfter();		
	}
	
	/**
	 * Sets current theme by its name. The theme with given name is loaded and passed to {@link #setCurrentTheme(FwTheme)}.
	 * @param themeName the name of theme to be loaded.
	 */
	public void setCurrentTheme(String themeName) {
		FwTheme theme = null;
		if (themeName != null) {			
			theme = loadTheme(themeName);
		}
		setCurrentTheme(theme);
	}
	
	/**
	 * Loads theme from either a storage (xml file) or from predefined themes. 
	 * 
	 * @param themeName the name of theme to be loaded
	 * @return theme with given name, or a new theme if the theme cannot be loaded.
	 */
	protected FwTheme loadTheme(String themeName) {
		// Rules for predefined names: the stored copy is replaced by the predefined one when
		// nothing is stored, the user may not modify, the stored copy is older, or only the
		// predefined one has a timestamp. The stored copy wins on equal times. Whichever wins is
		// then saved back.
		FwTheme theme = XmlThemeHelper.getInstance().loadTheme(themeName, generalFont);
		if (isPredefinedTheme(themeName)) {
			// A clone, so the font assignments below never touch the entry in predefinedThemes.
			FwTheme predefinedTheme = (FwTheme)getPredefinedTheme(themeName).clone();			
			// With no current application, modification counts as allowed.
			boolean userAllowedToModify =currentApplicationSO == null  || currentApplicationSO.isAllowModifyTheme();
			// if user is allowed to edit themes and saved theme was loaded, check the times of both and return newer one
			if (theme == null || !userAllowedToModify) {
				theme = predefinedTheme;				
			}
			else {
				if (theme.getLastModified() != null && predefinedTheme.getLastModified() != null && theme.getLastModified().compareTo(predefinedTheme.getLastModified()) < 0) {
					theme = predefinedTheme;	
				}
				else if (theme.getLastModified() == null && predefinedTheme.getLastModified() != null) {
					theme = predefinedTheme;
				}
			}
			if (theme != null) {
				// If the name matches the current theme, saving also copies it into currentTheme.
				saveTheme(theme);				
			}
		}
		// An unknown name yields a new theme with that name, so this method never returns null.
		if (theme == null) {
			theme = new FwTheme(themeName, generalFont);
			theme.setDefaultTheme(defaultTheme);

		}
		else if (theme.getDefaultThemeName() != null && !theme.getDefaultThemeName().equals(themeName)) { // load the master theme and make it default theme
			FwTheme masterTheme = getTheme(theme.getDefaultThemeName());
			theme.setDefaultTheme(masterTheme);			
		} 
		// Fonts always come from the default theme and override whatever the loaded theme held.
		theme.setGeneralFont(defaultTheme.getGeneralFont());
		theme.setHeaderFont(defaultTheme.getHeaderFont());
		theme.setTitleFont(defaultTheme.getTitleFont());		
		fixTheme(theme);
		return theme;
	}
	
	/**
	 * Fix older themes
	 */
	private void fixTheme(FwTheme theme) {
		// Themes lacking these components get them added, each with the name of an existing
		// component.
		if (!theme.hasComponent("field.label.grid")) {
			theme.addComponent("field.label.grid", "field.label");
			theme.addComponent("field.label.grid.column_names", "field.label");
		}
		if (!theme.hasComponent("toolbar")) {
			theme.addComponent("toolbar", "general");
		}		
	}	
	
	/**
	 * Returns theme by absolute theme name. If the theme is predefined, a copy is returned (to prevent modification of predefined themes).
	 *
	 * @param themeName the theme name, not null
	 * @return theme with given name. 
	 */
	public FwTheme getTheme(String themeName) {
		FwTheme theme = loadTheme(themeName);
		if (isPredefinedTheme(theme.getName())) {
			theme = (FwTheme)theme.clone();
		}
		return theme;
	}

	/**
	 * Saves <code>theme</code> to storage. 
	 * 
	 * If the theme is the current theme, it is copied to the current theme object and so controls do not need to be updated.
	 * @param theme the theme to be saved
	 */
	public void saveTheme(FwTheme theme) {
		XmlThemeHelper.getInstance().saveTheme(theme);
		// Predefined names never enter the custom set, so they are not written to CUSTOM_THEMES
		// here.
		if (!isPredefinedTheme(theme.getName())) {
			getCustomThemeNames().add(theme.getName());
			saveCustomThemeNames();			
		}
		// copyTo keeps the currentTheme object itself, so anything already holding it sees the new
		// values.
		if (currentTheme != null && currentTheme != defaultTheme && currentTheme.getName().equals(theme.getName())) // if theme is current, update it so the changes will be applied without need of reloading current theme
			theme.copyTo(currentTheme);
	}
	
	/**
	 * Resets all elements inside the <code>theme</code> object and removes file on disk.
	 * @param theme the theme to be reseted.
	 */
	public void resetTheme(FwTheme theme) {
		resetTheme(theme, true);
	}

	/**
	 * Resets <code>theme</code> to the predefined theme with the same name or to the default theme.
	 * @param theme the theme to be reset.
	 * @param delete if true, the theme file on storage is deleted.
	 */
	public void resetTheme(FwTheme theme, boolean delete) {
		theme.clear();
		// Non-predefined themes are reset to the contents of the default theme.
		if (isPredefinedTheme(theme.getName())) { 
			FwTheme defTheme = (FwTheme)predefinedThemes.get(theme.getName());
			defTheme.copyTo(theme);
		}
		else {
			defaultTheme.copyTo(theme);			
		}
		if (delete)
			XmlThemeHelper.getInstance().deleteThemeFile(theme.getName());
	}
	
	/**
	 * Creates new theme. This theme is not stored to storage.
	 * @param name the name of new theme.
	 * @param masterThemeName The name of master theme. Master theme attributes are copied to the new theme. Can be null and then the default theme is used. 
	 * @return the new theme.
	 */
	public FwTheme newTheme(String name, String masterThemeName) {
		FwTheme masterTheme;
		if (masterThemeName == null) {
			masterTheme = defaultTheme;
		}
		else {
			masterTheme = loadTheme(masterThemeName);			
		}
		FwTheme theme = new FwTheme(name, generalFont);		
		masterTheme.copyTo(theme);
		return theme;
	}

	/**
	 * Returns si predefined theme. Can be used for checking of existence of requested theme without checking of saved theme in storage. 
	 * 
	 * @param themeName the theme name to be checked. 
	 * @return predefined theme or null if there is no predefined theme with given name.
	 */
	public FwTheme getPredefinedTheme(String themeName) {
		return (FwTheme)predefinedThemes.get(themeName);
	}

	/**
	 * Adds predefined theme. Use this method to add new theme. A theme with the same name is replaced.
	 * @param theme to be added.
	 */
	public void addPredefinedTheme(FwTheme theme) {
		// A null theme or name is ignored. Only fonts that are missing are filled from the default
		// theme, and an existing entry with the same name is replaced.
		if (theme != null && theme.getName() != null) {
			theme.setDefaultTheme(defaultTheme);
			if (defaultTheme != null) {
				if (theme.getGeneralFont() == null) {
					theme.setGeneralFont(defaultTheme.getGeneralFont());
				}
				if (theme.getTitleFont() == null) {
					theme.setTitleFont(defaultTheme.getTitleFont());
				}
				if(theme.getHeaderFont() == null) {
					theme.setHeaderFont(defaultTheme.getHeaderFont());
				}
			}			
			predefinedThemes.put(theme.getName(), theme);
		}
	}
	
	/**
	 * Removes predefined theme. Do not use to remove custom themes.
	 * @param themeName the name of theme to be removed.
	 */
	public void removePredefinedTheme(String themeName) {
		predefinedThemes.remove(themeName);
	}
	
	/**
	 * Gets the theme names of all themes (system, application and custom themes).
	 * 
	 * @return array of all available theme names.
	 */
	public String[] getThemeNames() {
		ArrayList names = new ArrayList();
		// A name that is both predefined and stored as custom appears twice.
		names.addAll(predefinedThemes.keySet()); // application themes
		names.addAll(getCustomThemeNames()); // user's custom themes saved to storage
		return (String[]) names.toArray(new String[0]);
	}
	
	/**
	 * Checks if there is a predefined theme with given name.
	 * @param themeName the name of theme.
	 * @return true if a predefined theme with given name is found.
	 */
	public boolean isPredefinedTheme(String themeName) {
		return predefinedThemes != null && predefinedThemes.containsKey(themeName);
	}
	
	/**
	 * Gets the custom theme names.
	 * 
	 * @return set of custom theme names.
	 */
	protected HashSet getCustomThemeNames() {
		if (customThemes == null) {
			loadCustomThemeNames();
		}
		return customThemes;
	}
		
	/**
	 * Loads custom themes from storage and converts them from string to set.
	 */
	protected void loadCustomThemeNames() {
		customThemes = new HashSet();
		String strNames = Retriever.instance().getStorage().getProperty(CUSTOM_THEMES);
		if (strNames != null) {
			// StringTokenizer treats each '|' as a delimiter and skips empty tokens. "a||b" gives
			// {"a","b"}, and so does "a|b".
			StringTokenizer tokenizer = new StringTokenizer(strNames, NAME_SEPARATOR);
			while(tokenizer.hasMoreTokens()) {
				customThemes.add(tokenizer.nextToken());
			}
		}
	}
	
	/**
	 * Saves custom theme names to storage. Takes them from set and saves them as string separated by certain separator (NAME_SEPARATOR).
	 *
	 */
	protected void saveCustomThemeNames() {
		// Null means the names were never loaded. Nothing is written, so the stored list is not
		// overwritten with an empty one. Order follows HashSet iteration.
		if (customThemes != null) {
			StringBuffer buffer = new StringBuffer();
			for(Iterator it = customThemes.iterator(); it.hasNext(); ) {
				if (buffer.length() > 0) {
					buffer.append(NAME_SEPARATOR);
				}
				buffer.append(it.next());
			}
			Retriever.instance().getStorage().setProperty(CUSTOM_THEMES, buffer.toString());
		}
	}
	
	/**
	 * Saves theme current states and themes. 
	 */
	public void saveState() {
		saveCustomThemeNames();
		if (currentTheme != null) {
			Retriever.instance().getStorage().setProperty(LAST_THEME, currentTheme.getName());
			if (currentApplicationSO != null) {
				setAppTheme(currentApplicationSO, currentTheme.getName());
			}
		}
	}
	
	/**
	 * Saves current theme name as application theme.
	 *
	 */
	public void saveAppTheme() {
		if (currentApplicationSO != null) {
			// When modification is not allowed, the application's default theme is stored instead
			// of the current one.
			setAppTheme(currentApplicationSO, currentApplicationSO.isAllowModifyTheme() ? currentTheme.getName() : currentApplicationSO.getDefaultTheme());
		}
	}
	
	/**
	 * Sets theme name for application. 
	 * 
	 * @param applicationSO the application
	 * @param themeName the theme name
	 */
	public void setAppTheme(ApplicationSO applicationSO, String themeName) {
		// The key is the prefix plus the ID, e.g. ID 7 gives "fw.theme.app7".
		Retriever.instance().getStorage().setProperty(APP_THEME + applicationSO.getApplicationID(), themeName);
	}

	/**
	 * Gets theme name for specified application. If no name was saved yet, the default theme is returned.
	 *  
	 * @param applicationSO the application
	 * @return theme name
	 */
	public String getAppTheme(ApplicationSO applicationSO) {
		// When modification is not allowed, any stored value is ignored.
		return applicationSO.isAllowModifyTheme() ? Retriever.instance().getStorage().getProperty(APP_THEME + applicationSO.getApplicationID(), applicationSO.getDefaultTheme()) : applicationSO.getDefaultTheme();
	}
	
	/**
	 * Sets the current application and loads theme for it.
	 * @param appSO the application object.
	 */
	public void setCurrentApp(ApplicationSO appSO) {
		this.currentApplicationSO = appSO;
		if (currentApplicationSO != null) {
			String lastTheme = appSO.getDefaultTheme();
			if (appSO.isAllowModifyTheme()) {
				lastTheme = Retriever.instance().getStorage().getProperty(APP_THEME + currentApplicationSO.getApplicationID(), appSO.getDefaultTheme());
			}
			setCurrentTheme(lastTheme);
		}
	}
	
	/**
	 * Loads predefined themes defined in {@link GlobalSettingsSO}.
	 */
	public void loadPredefinedThemes() {
		// Any failure is logged, and themes added before it stay registered.
		try {
			GlobalSettingsController_Common gsController = MainContainer.getInstance().getGlobalSettingsController();
			if (gsController != null) {
				GlobalSettingsSO globalSettings = gsController.getGlobalSettings(); 
				if (globalSettings != null && globalSettings.getThemes() != null) {
					FwTheme[] themes = globalSettings.getThemes();
					for (int i = 0; i < themes.length; i++) {
						addPredefinedTheme(themes[i]);
					}
				}
			}
		}
		catch (Exception ex) {
			Logger.error(ex);
		}
	}
	
	protected void onSetCurrentThemeAfter() {
	}
	
	/**
	 * Returns the default theme.
	 * @return default theme.
	 */
	public abstract FwTheme getDefaultTheme();
	
	/**
	 * Update all components in the system with values from new updated theme.
	 */
	protected abstract void initSystemTheme();
}
