/*
 * Wraps a screen so that toString gives a short list label; the header flag changes that label,
 * and the indent flag is only stored and returned.
 */
package fw.visual.component;

import fw.object.structure.NodeType;
import fw.object.structure.ScreenSO;

public class ScreenRenderSO
{
    public static final String BACK_UP = "...........";

    private ScreenSO screen;
    private boolean header;
    private boolean indent;

    public ScreenRenderSO(ScreenSO screen, boolean header, boolean indent)
    {
        this.screen = screen;
        this.header = header;
        this.indent = indent;
    }

    public boolean isHeader()
    {
        return header;
    }

    public boolean isIndent()
    {
        return indent;
    }

    public ScreenSO getScreen()
    {
        return screen;
    }

    public String toString()
    {
        // An id of -1 always renders as BACK_UP, whatever the name or flags.
        if (screen.getId() == -1) { return BACK_UP; }

        String text = screen.getName();
        String leftBrace = "";
        String rightBrace = "";
        // The header flag takes priority: headers are bracketed, and only non-header screens that
        // have child screens get a leading plus sign.
        if (screen.getChildren(NodeType.TYPE_SCREEN).size() > 0 && !isHeader())
        {
            leftBrace = "+";
        }
        else if (isHeader())
        {
            leftBrace = "[";
            rightBrace = "]";
        }

        // Only the name is cut, not the braces: the 20-character name "Patient Demographics"
        // becomes "Patient Demograp...", or "[Patient Demograp...]" as a header.
        if (text.length() > 16)
        {
            text = text.substring(0, 16) + "...";
        }

        return leftBrace + text + rightBrace;
    }
}
