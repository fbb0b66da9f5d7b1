/*
 * A GPS field data object that adds a separate step to apply pending changes.
 */
package fw.action;

public interface IGPSFieldDOWrapper extends IGPSFieldDO {

	public void updateChanges();
}
