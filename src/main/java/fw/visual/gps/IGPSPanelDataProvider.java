/*
 * Supplies the points and lines a GPS panel draws, as untyped collections.
 */
package fw.visual.gps;

import java.util.Collection;

public interface IGPSPanelDataProvider {

	Collection getPoints();
	Collection getLines();
	
}
