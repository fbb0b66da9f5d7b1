package fw.gpsid;

/**
 * Plain holder. The fields are public, so the setters are not the only way to change them, and no
 * value is validated.
 */
public class GPSDeviceInfo {
	public int deviceState;
	public int serviceState;
	public String gpsDriverPrefix;
	public String gpsFriendlyName;
	public String gpsMultiplexPrefix;
	public long lastDataReceived;
	
	/**
	 * @return Returns the deviceState.
	 */
	public int getDeviceState() {
		return deviceState;
	}
	/**
	 * @param deviceState The deviceState to set.
	 */
	public void setDeviceState(int deviceState) {
		this.deviceState = deviceState;
	}
	/**
	 * @return Returns the serviceState.
	 */
	public int getServiceState() {
		return serviceState;
	}
	/**
	 * @param serviceState The serviceState to set.
	 */
	public void setServiceState(int serviceState) {
		this.serviceState = serviceState;
	}	
	/**
	 * @return Returns the lastDataReceived.
	 */
	public long getLastDataReceived() {
		return lastDataReceived;
	}
	/**
	 * @param lastDataReceived The lastDataReceived to set.
	 */
	public void setLastDataReceived(long lastDataReceived) {
		this.lastDataReceived = lastDataReceived;
	}
	/**
	 * @return Returns the gpsDriverPrefix.
	 */
	public String getGPSDriverPrefix() {
		return gpsDriverPrefix;
	}
	/**
	 * @param gpsDriverPrefix The gpsDriverPrefix to set.
	 */
	public void setGPSDriverPrefix(String gpsDriverPrefix) {
		this.gpsDriverPrefix = gpsDriverPrefix;
	}
	
	/**
	 * @return Returns the gpsFriendlyName.
	 */
	public String getGPSFriendlyName() {
		return gpsFriendlyName;
	}
	/**
	 * @param gpsFriendlyName The gpsFriendlyName to set.
	 */
	public void setGPSFriendlyName(String gpsFriendlyName) {
		this.gpsFriendlyName = gpsFriendlyName;
		// Every call prints the name to standard output, even when it is null.
		System.out.println("Name: "+gpsFriendlyName);
	}	
	
	/**
	 * @return Returns the gpsMultiplexPrefix.
	 */
	public String getGPSMultiplexPrefix() {
		return gpsMultiplexPrefix;
	}
	/**
	 * @param gpsMultiplexPefix The gpsMultiplexPefix to set.
	 */
	public void setGPSMultiplexPrefix(String gpsMultiplexPefix) {
		this.gpsMultiplexPrefix = gpsMultiplexPefix;
	}
	
	 @Override
	 public String toString ()
	 {
		 // lastDataReceived is left out of this text.
		 return "DeviceState: "+this.deviceState+" ServiceState: "+this.serviceState+
		 	" DriverPrefix: "+gpsDriverPrefix+" FriendlyName: "+gpsFriendlyName+" MultiplexPrefix: "+gpsMultiplexPrefix;
	 }	
}
