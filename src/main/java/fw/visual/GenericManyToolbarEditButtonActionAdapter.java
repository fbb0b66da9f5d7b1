/*
 * Listener for an edit button becoming enabled or disabled. Each callback gets the AWT action
 * event and does nothing unless overridden.
 */
package fw.visual;

import java.awt.event.ActionEvent;
import java.util.EventListener;

public class  GenericManyToolbarEditButtonActionAdapter implements EventListener {

	public GenericManyToolbarEditButtonActionAdapter () {
	}

	public void editButtonEnabled(ActionEvent e) {
	}

	public void editButtonDisabled(ActionEvent e) {
	}

}
