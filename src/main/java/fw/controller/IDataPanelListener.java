/*
 * Receives the FieldSO whose many-field button was pressed.
 */
package fw.controller;

import fw.object.structure.FieldSO;

public interface IDataPanelListener {
	
	public void manyFieldButtonPressed(FieldSO fieldSO);
	
}
