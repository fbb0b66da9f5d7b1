package com.peldarex.device;

/**
 * The IPowerStatus interface is used to represent the overall status of the devices
 * power state. battery performance and overall AC status is reported
 */
public interface IPowerStatus
{
    /**
     * AC is offline and not available
     */
    int AC_STATUS_OFFLINE = 0x0;
    
    /**
     * AC is online
     */
    int AC_STATUS_ONLINE = 0x1;
    
    /**
     * Application is operating using a backup AC power source
     */
    int AC_STATUS_BACKUP_POWER = 0x2;

    /**
     * Battery capacity high
     */
    int BATTERY_STATUS_HIGH = 0x1;

    /**
     * Battery capacity low
     */
    int BATTERY_STATUS_LOW = 0x2;

    /**
     * Battery capacity critical
     */
    int BATTERY_STATUS_CRITICAL = 0x4;

    /**
     * Battery currently charging
     */
    int BATTERY_STATUS_CHARGING = 0x8;

    /**
     * No battery
     */
    int NO_BATTERY = 0x80;
    
    /**
     * Unknown status
     */
    int UNKNOWN = 0xff;

    /**
     * Unknown battery life percent
     */
    int BATTERY_LIFE_UNKNOWN = -1;

    /**
     * Retrieves the AC line status
     */
    public abstract int getACStatus();

    /**
     * Retrieves the current battery status flag
     */
    public abstract int getBatteryStatus();

    /**
     * Retrieves the percent of battery life remaining
     */
    public abstract int getBatteryPercent();

    /**
     * Retrieves the remaining battery life time
     */
    public abstract int getBatteryLifeTime();

    /**
     * Retrieves the secondary backup batteries current status
     */
    public abstract int getBackupBatteryStatus();

    /**
     * Retrieves the percent of backup battery life remaining
     */
    public abstract int getBackupBatteryPercent();

    /**
     * Retrieves any backup battery time left
     */
    public abstract int getBackupBatteryLifeTime();

}
