/*
 * Sets up a read-only theme preset with mostly fixed sizes. The general component is size 10 and
 * black, the title font is size 11, field labels use style 0, separators use size 11 and style 1,
 * and the mandatory star is red and visible.
 */
package fw.theme;

import fw.action.visual.Color;
import fw.action.visual.Font;

public class DefaultMicroTheme extends FwTheme {
    
    public static final String NAME = "[Default Micro]";
    
    private static final long serialVersionUID = 1317401076829140062L;

    public DefaultMicroTheme(Font generalFont) {
        super(NAME, generalFont);
        this.generalFont = generalFont;
        // Size 11 is fixed whatever the general font's size; only the font name comes from the
        // general font.
        titleFont = new Font(generalFont.getName(), //
                1, 11);
        headerFont = new Font(generalFont.getName(), //
                1, generalFont.getSize());
        
        setFontSize("general", 10);
        setColor("general", Color.black);
        
        // label font styles.
        setFontStyle(FIELD_LABEL, 0);
        
        // mandatory attribute
        setColor(FIELD_LABEL_MANDATORY_STAR, Color.red);
        setComponentProperty("visible", FIELD_LABEL_MANDATORY_STAR, true);

        // separator
        setFontSize(FIELD_SEPARATOR, 11);
        setFontStyle(FIELD_SEPARATOR, 1);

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
