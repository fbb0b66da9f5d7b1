package fw.visual.component;

import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * Extends ActionListener so each menu entry handles its own selection.
 */
public interface IPopupItem extends ActionListener
{
	/**
	 * Returns the text to be displayed in the popup menu.
	 * 
	 * @return the text to be displayed in the popup menu.
	 */
	public String getText();

	/**
	 * Returns the icon to be displayed in the popup menu.
	 * 
	 * @return the icon to be displayed in the popup menu.
	 */
	public Icon getIcon();
}
