/*
 * Sets up a read-only theme preset from a caller-supplied general font, with the same settings as
 * the Android preset. Same-size title and header fonts in style 1 drive the field label size and
 * style, field values keep the general style and size, and a red mandatory star is shown.
 */
package fw.theme;

import fw.action.visual.Color;
import fw.action.visual.Font;

public class DefaultIOSTheme extends FwTheme {
    
    public static final String NAME = "[Default iOS]";
    
    private static final long serialVersionUID = 744180069941328723L;
    
    public DefaultIOSTheme(Font generalFont) {
        super(NAME, generalFont);
        this.generalFont = generalFont;
        titleFont = new Font(generalFont.getName(), 1, generalFont.getSize());
        headerFont = new Font(generalFont.getName(), 1, generalFont.getSize());
        
        setFontStyle("combobox", headerFont.getStyle());
        setFontSize(FIELD_LABEL, titleFont.getSize());
        setFontStyle(FIELD_LABEL, titleFont.getStyle());
        
        // field values
        setFontStyle(FIELD_VALUE, generalFont.getStyle());
        setFontSize(FIELD_VALUE, generalFont.getSize());
        
        // The star gets the general font's style rather than the label's style 1.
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
