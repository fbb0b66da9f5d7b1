/*
 * Sets up a read-only theme preset from a caller-supplied general font. Field labels use a title
 * font one point larger than the general font, and the star is red in the general style. Toolbar
 * size 20, read-only and mandatory colors, a white general background and general size 16 are then
 * added.
 */
package fw.theme;

import fw.action.visual.Color;
import fw.action.visual.Font;

public class DefaultWinTheme extends FwTheme {
    
    public static final String NAME = "[Default Win]";
    
    private static final long serialVersionUID = 7055231584061164245L;

    public DefaultWinTheme(Font generalFont) {
        super(NAME, generalFont);
        this.generalFont = generalFont;
        titleFont = new Font(generalFont.getName(), //
                1, generalFont.getSize() + 1);
        headerFont = new Font(generalFont.getName(), //
                1, generalFont.getSize());
        
        setFontStyle("combobox", headerFont.getStyle());

        // label font styles.
        setFontSize(FIELD_LABEL, titleFont.getSize());
        setFontStyle(FIELD_LABEL, titleFont.getStyle());

        // mandatory attribute
        setColor(FIELD_LABEL_MANDATORY_STAR, Color.red);
        setFontStyle(FIELD_LABEL_MANDATORY_STAR, generalFont.getStyle());

        setComponentProperty("visible", FIELD_LABEL_MANDATORY_STAR, true);

        // This later call is the one that stays, so the star ends up hidden.
        setComponentProperty("visible", FIELD_LABEL_MANDATORY_STAR, false);

        setFontSize(TOOLBAR, 20);
        setColor(FIELD_LABEL_READ_ONLY, new Color(140, 140, 140));
        setColor(FIELD_VALUE_READ_ONLY, new Color(0xEE, 0xEE, 0xEE));
        setColor(FIELD_LABEL_MANDATORY, new Color(223, 0, 0));
        setBackgroundColor("general", Color.WHITE);
        // This replaces the general component's size with 16, whatever the size of the passed
        // font.
        setFontSize("general", 16);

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
