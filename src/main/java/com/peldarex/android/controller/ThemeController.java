/*
 * Holds the app's theme state in static fields and copies the current theme's colours and fonts
 * into the static SystemTheme fields. init must run before the static getters are used, since
 * before it both _instance and _defaultTheme are null. It sets the Android system defaults, builds
 * the default theme and the controller instance, and registers that instance with MainContainer.
 * Selecting an application switches to that application's default theme.
 */
package com.peldarex.android.controller;

import com.peldarex.android.theme.SystemThemeAndroid;

import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.controller.ThemeController_Common;
import fw.object.structure.ApplicationSO;
import fw.theme.AbstractTheme;
import fw.theme.DefaultAndroidTheme;
import fw.theme.FwTheme;
import fw.theme.SystemTheme;
import fw.util.MainContainer;

public class ThemeController extends ThemeController_Common
{
	/**
	 * Set only by init; while it is null, getCurrTheme falls back to _defaultTheme.
	 */
	private static ThemeController _instance;

	/**
	 * Built by init with the general font. Because the field is static, getDefaultTheme returns
	 * this same theme for every instance.
	 */
	private static FwTheme _defaultTheme;

	public ThemeController(Font defaultFont)
	{
		super(defaultFont);
	}

	@Override
	public FwTheme getDefaultTheme()
	{
		return _defaultTheme;
	}

	/**
	 * Get current theme.
	 */
	public static FwTheme getCurrTheme()
	{
		return (_instance != null)?_instance.getCurrentTheme():_defaultTheme;
	}

	/**
	 * Init theme controller.
	 */
	public static void init()
	{
		SystemThemeAndroid.setSystemDefaults();

		_defaultTheme = new DefaultAndroidTheme(AbstractTheme.FONT_GENERAL);
	  _instance = new ThemeController(AbstractTheme.FONT_GENERAL);

	  MainContainer.getInstance().setThemeController(_instance);
	}

	@Override
	public void setCurrentApp(ApplicationSO app)
	{
		// The application is stored even when it is null, but only a non-null application changes
		// the theme, so passing null keeps the previous theme in place.
		currentApplicationSO = app;
		if (currentApplicationSO != null)
		{
			// Set the default theme for the app
			setCurrentTheme(app.getDefaultTheme());
		}
	}

	/**
	 * Get default system font.
	 */
	public static Font getGeneralFont() {

		// Each font getter reads the current theme at call time, so results follow theme changes;
		// nothing is cached here.
		return getCurrTheme().getGeneralFont();
	}

	/**
	 * Get Font for titles.
	 */
	public static Font getTitleFont() {

		return getCurrTheme().getTitleFont();
	}

	/**
	 * Get Font for headers.
	 */
	public static Font getHeaderFont() {

		return getCurrTheme().getHeaderFont();
	}

  public static ThemeController getInstance()
  {
  	return _instance;
  }

  /**
	 * Sets the system theme defaults (grids colors and fonts, messages and help fonts...etc).
	 */
	@Override
	protected void initSystemTheme()
	{
		// With no current theme nothing is copied, and the SystemTheme fields keep whatever values
		// they held before.
		if (currentTheme != null)
		{
			// Load default colors
			SystemTheme.color_general = currentTheme.getColor("general");
			SystemTheme.color_value = currentTheme.getColor("field.value");
			SystemTheme.color_label = currentTheme.getColor("field.label");
			SystemTheme.color_valueMandatory = currentTheme.getColor("field.value.mandatory");
			SystemTheme.color_labelMandatory = currentTheme.getColor("field.label.mandatory");
			// Red is passed as the fallback for the mandatory star colour; the other colour and
			// font lookups here pass no fallback and take whatever the theme returns for the key.
			SystemTheme.color_labelMandatoryStar = currentTheme.getColor("field.label.mandatory.star", Color.red);
			SystemTheme.color_valueReadOnly = currentTheme.getColor("field.value.readonly");
			SystemTheme.color_labelReadOnly = currentTheme.getColor("field.label.readonly");
			SystemTheme.color_button = currentTheme.getColor("button");
			SystemTheme.color_tip = currentTheme.getColor("field.tip");
			SystemTheme.color_list = currentTheme.getColor("listview");
			SystemTheme.color_combobox = currentTheme.getColor("combobox");
			SystemTheme.color_labelGrid = currentTheme.getColor("field.label.grid");
			SystemTheme.color_labelGridColumnNames = currentTheme.getColor("field.label.grid.column_names");
			SystemTheme.color_separator = currentTheme.getColor("field.separator");

			// Load default fonts and font styles
			SystemTheme.font_general = currentTheme.getFont("general");
			SystemTheme.font_value = currentTheme.getFont("field.value");
			SystemTheme.font_label = currentTheme.getFont("field.label");
			SystemTheme.font_valueMandatory = currentTheme.getFont("field.value.mandatory");
			SystemTheme.font_labelMandatory = currentTheme.getFont("field.label.mandatory");
			SystemTheme.font_labelMandatoryStar = currentTheme.getFont("field.label.mandatory.star");
			SystemTheme.font_valueReadOnly = currentTheme.getFont("field.value.readonly");
			SystemTheme.font_labelReadOnly = currentTheme.getFont("field.label.readonly");
			SystemTheme.font_button = currentTheme.getFont("button");
			SystemTheme.font_tip = currentTheme.getFont("field.tip");
			SystemTheme.font_list= currentTheme.getFont("listview");
			SystemTheme.font_combobox = currentTheme.getFont("combobox");
			SystemTheme.font_labelGrid = currentTheme.getFont("field.label.grid");
			SystemTheme.font_labelGridColumnNames = currentTheme.getFont("field.label.grid.column_names");
			SystemTheme.font_separator = currentTheme.getFont("field.separator");

			// Load default star constants
			SystemTheme.show_mandatoryStar = currentTheme.isShowMandatoryStar(true);

			// Default background for text components
			Color tempColor = SystemThemeAndroid.default_textBgColor;

			// Load background colors
			SystemTheme.bgcolor_general = currentTheme.getBackgroundColor("general");
			// The Android default text background read into tempColor is passed as the fallback
			// for the field.value background, while the general background gets no fallback.
			SystemTheme.bgcolor_value = currentTheme.getBackgroundColor("field.value", tempColor);
		}
	}
}
