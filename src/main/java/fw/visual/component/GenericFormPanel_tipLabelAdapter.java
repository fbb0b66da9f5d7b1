/*
 * Mouse handler for a form field's tip label: a click opens the tip dialog, and when the field's
 * tip type is mouse-over, entering shows a popup at the pointer and leaving hides it. Subclasses
 * supply the popup and the dialogs, and the field's URL is placed in a command array they can use.
 */
package fw.visual.component;

import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class GenericFormPanel_tipLabelAdapter extends MouseAdapter
{
    /**
     * The array is created per instance, so writing the last element in the constructor changes
     * only this adapter's copy.
     */
    protected String[] cmd = { "rundll32", "url.dll,FileProtocolHandler", "" };

    protected Component adaptee;
    protected FieldSO field;

    public GenericFormPanel_tipLabelAdapter(FieldSO field, Component adaptee)
    {
        this.adaptee = adaptee;
        this.field = field;
        cmd[2] = String.valueOf(field.getURL());
    }

    public void mouseClicked(MouseEvent e)
    {
        showTipDialog();
    }

    public void mouseEntered(MouseEvent e)
    {
        if (field.getBuildProperties().getTipType() == ApplicationConstants.FIELD_TIP_MOUSEOVER)
        {
            // A popup that is still showing is hidden first, so the new one replaces it instead of
            // stacking on top of it.
            if (popupShowing())
            {
                hidePopup();
            }
            showPopup(e.getX(), e.getY());
        }
    }

    public void mouseExited(MouseEvent e)
    {
        if (field.getBuildProperties().getTipType() == ApplicationConstants.FIELD_TIP_MOUSEOVER)
        {
            if (popupShowing())
            {
                hidePopup();
            }
        }
    }

    public abstract boolean popupShowing();

    public abstract void hidePopup();

    public abstract void showPopup(int x, int y);

    public abstract void showErrorDialog(String message);

    public abstract void showTipDialog();
}
