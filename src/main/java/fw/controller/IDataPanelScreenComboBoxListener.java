package fw.controller;

import fw.object.structure.ScreenSO;

/**
 * Lets the listener veto a screen change made through the combo box.
 */
public interface IDataPanelScreenComboBoxListener {
	/**
	 * Called when the user selects the screen by selecting a new item in combo box
	 * @return true if screen switch should continue, otherwise false
	 */
	public boolean screenSelected(ScreenSO selectedScreen);
}
