/*
 * Sets up a read-only theme preset from a caller-supplied general font. The constructor derives a
 * title font one point larger than the general font and a same-size header font, both with style
 * 1. It applies them to the combobox and field labels, colors read-only and mandatory labels, and
 * hides the mandatory star.
 */
package fw.theme;

import fw.action.visual.Color;
import fw.action.visual.Font;

public class ColorWinTheme extends FwTheme {
    
    public static final String NAME = "Color Win Theme";
    
    private static final long serialVersionUID = 2855562208725515484L;

    private static Color COLOR_READ_ONLY_LABEL = new Color(140, 142, 140);

    private static Color COLOR_MANDATORY_LABEL = new Color(223, 0, 0);

    
    public ColorWinTheme(Font generalFont) {
        super(NAME, generalFont);
        this.generalFont = generalFont;
        // A 12-point general font gives a 13-point title font, which becomes the FIELD_LABEL size
        // below.
        titleFont = new Font(generalFont.getName(), //
                1, generalFont.getSize() + 1);
        headerFont = new Font(generalFont.getName(), //
                1, generalFont.getSize());
        
        setFontStyle("combobox", headerFont.getStyle());

        // label font styles and read-only label color.
        setFontSize(FIELD_LABEL, titleFont.getSize());
        setFontStyle(FIELD_LABEL, titleFont.getStyle());
        setColor(FIELD_LABEL_READ_ONLY, COLOR_READ_ONLY_LABEL);

        // mandatory label color.
        setColor(FIELD_LABEL_MANDATORY, COLOR_MANDATORY_LABEL);

        
        setComponentProperty("visible", FIELD_LABEL_MANDATORY_STAR, false);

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
