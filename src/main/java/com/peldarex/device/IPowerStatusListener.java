package com.peldarex.device;

/**
 * The IPowerStatusListener interface is used to receive notifications when a change in the devices power status has occurred
 */
public interface IPowerStatusListener
{
	/**
	 * Called when the power has changed
	 */
	public void onPowerStatusChange(IPowerStatus newStatus);
}
