/*
 * Keeps process-wide theme values as public static colors, fonts and a mandatory-star flag, with
 * helpers that lighten or darken a color by a fixed factor. setDefaults fills the fonts from
 * AbstractTheme's general and header fonts and copies some default_* colors at call time. Those
 * default_* colors must be assigned first, or the copied fields stay null.
 */
package fw.theme;

import fw.action.visual.Color;
import fw.action.visual.Font;

/**
 * Hard-coded themes.
 */
public abstract class SystemTheme {
	/**
	 * brighter divides each channel by this factor and darker multiplies by it, so each step
	 * changes a channel by about 3%.
	 */
	private static final double COLOR_FACTOR = 0.97;
    public static Color bgcolor_button, bgcolor_separator,
			bgcolor_textFocus, bgcolor_value, bgcolor_value_disabled, bgcolor_value_error, bgcolor_general, //
    		bgcolor_valueMandatory, bgcolor_valueReadOnly, bgcolor_label,//
			bgcolor_labelMandatory, bgcolor_labelReadOnly, bgcolor_toolbar,//
			bgcolor_combobox, //
			bgcolor_list_header, bgcolor_list, bgcolor_field_panel,//
            bgcolor_labelGrid, bgcolor_labelGridColumnNames, bgcolor_tip;
    public static Color color_general, color_value,
            color_valueMandatory, color_valueReadOnly, color_button;
    
    public static Color color_labelMandatory, color_labelMandatoryStar;
    
    public static Color color_textFocus, color_label, color_labelReadOnly, //
            color_combobox, color_list, color_list_header, color_toolbar, color_separator,//
            color_labelGrid, color_labelGridColumnNames, color_tip;
    
    
    public static Font font_general;
    
    public static Font font_system, font_value, font_valueMandatory, font_valueReadOnly, font_button;
    public static Font font_label, font_labelMandatory, font_labelMandatoryStar, font_labelReadOnly, //
    		font_combobox, font_list, font_list_header, font_toolbar, font_separator, font_tip, font_labelGrid,
            font_labelGridColumnNames;
    
    public static Color default_textBgColor;
    public static Color default_textBgDisabledColor;
    public static Color default_controlHighlightColor;
    public static Color default_rowSeparatorColor;
    
    public static boolean show_mandatoryStar = true;
    
    
    /**
     * Fields not assigned here keep whatever value they already had.
     */
    protected static void setDefaults() {
        font_system = AbstractTheme.FONT_GENERAL;
        font_general = AbstractTheme.FONT_GENERAL;
        font_value = AbstractTheme.FONT_GENERAL;
        font_label = AbstractTheme.FONT_HEADER;
        
        font_valueMandatory = AbstractTheme.FONT_GENERAL;
        font_labelMandatory = AbstractTheme.FONT_HEADER;
        font_labelMandatoryStar = AbstractTheme.FONT_HEADER;
        
        font_valueReadOnly = AbstractTheme.FONT_GENERAL;
        font_labelReadOnly = AbstractTheme.FONT_HEADER;
        
        font_button = AbstractTheme.FONT_GENERAL;
        
        font_tip = AbstractTheme.FONT_GENERAL;
        
        font_list = AbstractTheme.FONT_GENERAL;
        
        font_combobox = AbstractTheme.FONT_HEADER;
        
        font_separator = AbstractTheme.FONT_HEADER;
        
        font_labelGrid = AbstractTheme.FONT_HEADER;
        
        // Resets the star flag even if it was turned off before.
        show_mandatoryStar = true;
        
        color_textFocus = new Color(0, 0, 225);
        bgcolor_textFocus = default_controlHighlightColor;
        
        bgcolor_value_error = new Color(255, 216, 216);
        
        bgcolor_value = default_textBgColor;
        bgcolor_value_disabled = default_textBgDisabledColor;
        
        // color separator
        bgcolor_separator = default_controlHighlightColor;
                
    }
    

	public static Color brighter(final Color color) {
        final int threshold = 33;
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
        Color result;
        // Pure black would stay black after division, so it maps straight to (33, 33, 33) without
        // dividing.
        if (r == 0 && g == 0 && b == 0) {
            result = new Color(threshold, threshold, threshold);
        } else {
            // A nonzero channel below 33 is raised to 33 before dividing, while zero channels stay
            // zero: (10, 0, 200) becomes 33, 0, 200 and then (34, 0, 206).
            if (r > 0 && r < threshold) {
                r = threshold;
            }
            if (g > 0 && g < threshold) {
                g = threshold;
            }
            if (b > 0 && b < threshold) {
                b = threshold;
            }
            // Casts truncate: 200 / 0.97 = 206.18 gives 206, and 255 / 0.97 = 262.9 is clamped to
            // 255, so (255, 0, 0) comes back with the same values.
            result = new Color(//
                    Math.min((int) (r / COLOR_FACTOR), 255), //
                    Math.min((int) (g / COLOR_FACTOR), 255), //
                    Math.min((int) (b / COLOR_FACTOR), 255));
        }
        return result;
    }


    /**
     * Scales each channel by 0.97 with truncation, so 100 becomes 97. darker(brighter(c)) does not
     * round-trip, since 100 goes to 103 and then to 99.
     */
    public static Color darker(final Color color) {
        return new Color(//
                Math.max((int) (color.getRed() * COLOR_FACTOR), 0), //
                Math.max((int) (color.getGreen() * COLOR_FACTOR), 0), //
                Math.max((int) (color.getBlue() * COLOR_FACTOR), 0));
    }
    
    

}
