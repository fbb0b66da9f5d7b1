/*
 * Enabled and disabled callbacks for a toolbar button that do nothing unless a subclass overrides
 * them.
 */
package fw.visual;

public class  GenericManyToolbarButtonActionAdapter {

	public GenericManyToolbarButtonActionAdapter () {
	}

	public void buttonEnabled() {
	}

	public void buttonDisabled() {
	}

}
