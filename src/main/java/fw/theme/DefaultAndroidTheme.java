/*
 * Sets up a read-only theme preset from a caller-supplied general font. The title and header fonts
 * share the general font's name and size with style 1, and field labels take that size and style.
 * Field values keep the general style and size, and the mandatory star is red and visible.
 */
package fw.theme;

import fw.action.visual.Color;
import fw.action.visual.Font;

public class DefaultAndroidTheme extends FwTheme {
    
    public static final String NAME = "[Default Android]";

    
    public DefaultAndroidTheme(Font generalFont) {
        super(NAME, generalFont);
        this.generalFont = generalFont;
        // No point is added here, so labels match values in size.
        titleFont = new Font(generalFont.getName(), 1, generalFont.getSize());
        headerFont = new Font(generalFont.getName(), 1, generalFont.getSize());
        
        setFontStyle("combobox", headerFont.getStyle());
        setFontSize(FIELD_LABEL, titleFont.getSize());
        setFontStyle(FIELD_LABEL, titleFont.getStyle());
        
        // field values
        setFontStyle(FIELD_VALUE, generalFont.getStyle());
        setFontSize(FIELD_VALUE, generalFont.getSize());
        
        setColor(FIELD_LABEL_MANDATORY_STAR, Color.red);
        setFontStyle(FIELD_LABEL_MANDATORY_STAR, generalFont.getStyle());
        
        setComponentProperty("visible", FIELD_LABEL_MANDATORY_STAR, true);

    }
    

    /*
     * (non-Javadoc)
     * 
     * @see fw.theme.FwTheme#isReadOnly()
     */
    @Override
    public boolean isReadOnly() {
        return true;
    }
    

}
