/*
 * Exposes the AWT Component that displays a GPS panel.
 */
package fw.visual.gps;

import java.awt.Component;

public interface IGPSPanel {
	
	public abstract Component getPanel();
	
}
