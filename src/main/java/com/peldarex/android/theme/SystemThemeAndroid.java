/*
 * Fills the shared theme fields of SystemTheme and AbstractTheme from the current Android
 * application theme. It reads the primary text colour, the background colour, and the size and
 * style of the default text appearance. From these it derives the general, header and title fonts
 * and points most label and value colours at the primary text colour. It then calls setDefaults.
 */
package com.peldarex.android.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.peldarex.android.app.Client;

import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.theme.AbstractTheme;
import fw.theme.SystemTheme;

public class SystemThemeAndroid extends SystemTheme {

	/**
	 * Get the system defaults
	 */
	public static void setSystemDefaults() {
		Context context = Client.getInstance().getApplicationContext();
		Resources.Theme theme = context.getTheme();
		Resources resources = context.getResources();
		
		TypedValue defaultTextColor = new TypedValue();
		theme.resolveAttribute(android.R.attr.textColorPrimary, defaultTextColor, true);
		// The attribute resolves to a resource id, which getColor turns into the ARGB value that
		// is wrapped as the general colour.
		int defaultTextColorValue = resources.getColor(defaultTextColor.resourceId);
		color_general = new Color(defaultTextColorValue, true);
		
		TypedValue defaultTextBackgroundColor = new TypedValue();
		theme.resolveAttribute(android.R.attr.colorBackground, defaultTextBackgroundColor, true);
		int defaultTextBackgroundColorValue = resources.getColor(defaultTextBackgroundColor.resourceId);
		
		TypedValue textAppearance = new TypedValue();
		theme.resolveAttribute(android.R.attr.textAppearance, textAppearance, true);
		
		int[] textSizeAttr = new int[] { android.R.attr.textSize };
        int COLUMN_FONT_SIZE = 0;
        TypedArray textSizeValues = theme.obtainStyledAttributes(textAppearance.data, textSizeAttr);
        // Dividing the pixel size by scaledDensity gives scaled units back, rounded; for example,
        // 21 px at scaledDensity 1.5 gives 14.
        int textSize = Math.round(textSizeValues.getDimensionPixelSize(COLUMN_FONT_SIZE, -1) / resources.getDisplayMetrics().scaledDensity);
        textSizeValues.recycle();
		
        int[] textStyleAttr = new int[] { android.R.attr.textStyle };
        int COLUMN_FONT_STYLE = 0;
        TypedArray textStyleValues = theme.obtainStyledAttributes(textAppearance.data, textStyleAttr);
        // Falls back to Typeface.NORMAL when the text appearance defines no style.
        int textStyle = textStyleValues.getInt(COLUMN_FONT_STYLE, Typeface.NORMAL);
        textStyleValues.recycle();
		
		AbstractTheme.FONT_GENERAL	= new Font(null, textStyle, textSize);
		// The header font is bold and one unit larger than general text, while the title font is
		// bold at the same size.
		AbstractTheme.FONT_HEADER	= new Font(null, Typeface.BOLD, textSize + 1);
		AbstractTheme.FONT_TITLE	= new Font(null, Typeface.BOLD, textSize);
		
		AbstractTheme.BUTTON_FONT	= AbstractTheme.FONT_GENERAL;
		color_value					= color_general;
		color_label					= color_general;
		color_labelGrid				= color_general;
		color_valueMandatory		= color_general;
		color_labelMandatory		= color_general;			
		// Among the label and value colours, only the mandatory star is fixed red instead of the
		// primary text colour.
		color_labelMandatoryStar	= Color.red;		
		color_valueReadOnly			= color_general;
		color_labelReadOnly			= color_general;			
		color_button				= color_general;			
		color_tip					= color_general;
		color_list					= color_general;			
		color_combobox				= color_general;
		color_separator				= color_general;
		
		default_textBgDisabledColor	= new Color(defaultTextBackgroundColorValue, true);
		default_controlHighlightColor = new Color(210, 210, 220);
		default_textBgColor			= new Color(defaultTextBackgroundColorValue, true);
		default_rowSeparatorColor	= brighter(Color.gray);
		
		// Runs only after every field above has been assigned.
		setDefaults();
	}
	
}
