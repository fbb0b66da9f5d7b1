package com.peldarex.device;

/**
 * The IPowerManager interface is used to manage power on the device
 */
public interface IPowerManager
{
    /**
     * Adds an IPowerStatusListener to the list of listeners
     */
    public abstract void addPowerStatusListener(IPowerStatusListener aListener);

    /**
     * Removes an IPowerStatusListener from the list of listeners 
     */
    public abstract void removePowerStatusListener(IPowerStatusListener aListener);

    /**
     * Retrieves the current status of the devices power
     * @return The current status of the device
     */
    public abstract IPowerStatus getPowerStatus();
}
