package com.peldarex.android.visual;

/**
 * interface that used for panels that support different instance actions
 *
 */
public interface IInstanceActionListener {

	/**
	* creates new instance or smth else
	*/
	public void newInstance();
	/**
	* edits instance
	*/
	public void editInstance();
	/**
	 * removes instance
	 */
	public void deleteInstance();
}
