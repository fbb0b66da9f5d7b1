/*
 * Toolbar item: name, enabled and disabled icon names, tooltip, and the action run on an AWT
 * event.
 */
package fw.visual;

import java.awt.event.ActionEvent;

public interface IToolbarItemGeneric {

	public abstract String getName();

	public abstract String getIconName();

	public abstract String getDisabledIconName();

	public abstract String getTooltip();

	public abstract void performAction(ActionEvent e);

}
