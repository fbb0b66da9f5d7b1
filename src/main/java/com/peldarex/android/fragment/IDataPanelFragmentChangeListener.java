/*
 * Callback for listeners told when the active data panel fragment changes.
 */
package com.peldarex.android.fragment;

public interface IDataPanelFragmentChangeListener {
	
	public void onFragmentChanged(DataPanelFragment fragment);
	
}
