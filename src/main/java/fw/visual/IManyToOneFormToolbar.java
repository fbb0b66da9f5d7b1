/*
 * Adds next, accept and cancel buttons to IDataPanelToolbar: setters switch each button's
 * visibility or enabled state, and the on...Clicked methods receive the click source.
 */
package fw.visual;

public interface IManyToOneFormToolbar extends IDataPanelToolbar {

	/**
	 * Only the next button has both a plain visibility setter and an Event-suffixed one.
	 */
	public abstract void setNextButtonVisible(boolean visible);

	public abstract void setNextButtonEnabledEvent(boolean enabled);

	/** Sets the visibility for the next button */
	public abstract void setNextButtonVisibleEvent(boolean visible);

	public abstract void setAcceptButtonEnabledEvent(boolean enabled);

	public abstract void setCancelButtonEnabledEvent(boolean enabled);

	public abstract void setAcceptButtonVisibleEvent(boolean visible);

	public abstract void setCancelButtonVisibleEvent(boolean visible);

	public abstract void setEnableDelete(boolean del);

	public void setButtonState(boolean state);

	/**
	 * Notifies of a button click
	 * 
	 * @param src
	 */
	public abstract void onNextButtonClicked(Object src);

	public abstract void onAcceptButtonClicked(Object src);

	public abstract void onCancelButtonClicked(Object src);

}
