/*
 * Positions windows: one method centres a window on the screen, and the others centre a dialog
 * over a parent window, falling back to the screen when the parent's position is off-screen or
 * cannot be read.
 */
package fw.visual.dialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class DialogUtil
{
    public static void centerOnScreen(Window dialog)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = dialog.getSize();

        // A window that has no size yet is left where it is. Example: a 1920x1080 screen and a
        // 400x300 dialog give (760, 390).
        if (frameSize.height > 0 && frameSize.width > 0)
        {
            dialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        }
    }

    /**
     * Centers the dialog over the given window.
     * 
     * @param window
     * @param dialog
     */
    public static void center(Window window, Dialog dialog)
    {
        if (window != null)
        {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            center(window, dialog, screenSize);
        }
    }

    public static void center(Window window, Dialog dialog, Dimension screenSize)
    {

        int width = window.getSize().width;
        int height = window.getSize().height;

        int widthd = dialog.getSize().width;
        int heightd = dialog.getSize().height;

        int x;
        int y;
        int xloc;
        int yloc;

        try
        {
            // getLocationOnScreen throws when the window is not showing, which is why the fallback
            // exists.
            x = window.getLocationOnScreen().x;
            y = window.getLocationOnScreen().y;
        }
        catch (Exception e)
        {
            // fall back to the screen center
            x = (screenSize.width) / 2;
            y = (screenSize.height) / 2;
        }

        // Example: a parent at (100, 50) sized 800x600 and a 400x200 dialog give (300, 250). A
        // parent origin outside the screen bounds centres the dialog on the screen instead.
        if ((x < 0) || (y < 0) || (x > screenSize.width) || (y > screenSize.height))
        {
            xloc = (screenSize.width) / 2 - widthd / 2;
            yloc = (screenSize.height) / 2 - heightd / 2;
        }
        else
        {
            xloc = x + width / 2 - widthd / 2;
            yloc = y + height / 2 - heightd / 2;
        }

        dialog.setLocation(xloc, yloc);
    }

}
