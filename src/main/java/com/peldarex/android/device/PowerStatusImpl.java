/*
 * Holds one snapshot of main and backup battery readings and AC state as seven plain int fields
 * that callers fill through the setters and read back through the IPowerStatus getters. No value
 * is derived or checked, and toString prints all seven in one line.
 */
package com.peldarex.android.device;

import com.peldarex.device.IPowerStatus;

public class PowerStatusImpl implements IPowerStatus 
{
	/**
	 * Every field starts at 0 and keeps that value until its setter runs. No setter checks a
	 * range, so a percent outside 0 to 100 is stored as given.
	 */
	private int backupBatteryPercent,backupBatteryStatus,acStatus,batteryStatus,batteryPercent,backupBatteryLife,batteryLife;

	@Override
	public int getACStatus() 
	{
		return acStatus;
	}
	@Override
	public int getBatteryStatus() 
	{
		return batteryStatus;
	}
	@Override
	public int getBackupBatteryStatus() 
	{
		return backupBatteryStatus;
	}
	@Override
	public int getBatteryPercent() 
	{
		return batteryPercent;
	}
	@Override
	public int getBackupBatteryPercent() 
	{
		return backupBatteryPercent;
	}
	public void setACStatus(int acStatus) {
		
		this.acStatus=acStatus;
	}
	public void setBatteryStatus(int batteryStatus) {
		this.batteryStatus=batteryStatus;
	}
	public void setBackupBatteryStatus(int backupBatteryStatus) {
		this.backupBatteryStatus=backupBatteryStatus;
		
	}
	public void setBatteryPercent(int batteryPercent) {
		this.batteryPercent=batteryPercent;
		
	}
	public void setBackupBatteryPercent(int backupBatteryPercent) {
		this.backupBatteryPercent=backupBatteryPercent;
	}
	
	@Override
	public String toString()
	{
		// Order is AC, then main battery status, percent and life, then the same three for the
		// backup battery, for example "Power Status [AC Status: 1, Battery Status: 0, ...]".
		StringBuffer string = new StringBuffer();
		string.append("Power Status [")
		.append("AC Status: ").append(acStatus)
		.append(", Battery Status: ").append(batteryStatus)
		.append(", Battery Percent: ").append(batteryPercent)
		.append(", Battery Life: ").append(batteryLife)
		.append(", Backup Battery Status: ").append(backupBatteryStatus)
		.append(", Backup Battery Percent: ").append(backupBatteryPercent)
		.append(", Backup Battery Life: ").append(backupBatteryLife)
		.append("]");
		return string.toString();
	}
	@Override
	public int getBatteryLifeTime() 
	{
		return batteryLife;
	}
	
	@Override
	public int getBackupBatteryLifeTime() 
	{
		return backupBatteryLife;
	}
	/**
	 * Life-time values are written only by these two setters and read back unchanged by the
	 * matching getters.
	 */
	public void setBackupBatteryLifeTime(int life)
	{
		backupBatteryLife = life;
	}
	public void setBatteryLifeTime(int life)
	{
		batteryLife = life;
	}
	
}
