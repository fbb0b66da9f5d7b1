package fw.visual.gps;

import fw.controller.ComponentController_Common;
import fw.object.container.GPSProperties;
import fw.object.structure.GlobalSettingsSO;
import fw.util.MainContainer;

/**
 * Main GPS Preferences dialog
 */
public abstract class GPSPrefDialog_Generic
{
	/**
	 * Constructor of a GPSPrefDialog
	 * @param props the properties this dialog should sync with
	 * @param parent the parent of the dialog
	 * @param gpsIsOn whether the GPS is currently turned on
	 */
	public GPSPrefDialog_Generic(GPSProperties props, Object parent, boolean gpsIsOn) {
		this.props = props;
		globalSettings = MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings();
		this.ok = false;
		this.gpsIsOn = gpsIsOn;
		this.gpsOnOffPressed = false;
		// Order matters. The parent is set before _initVisual builds the controls, and the
		// controls must exist before _setInitialValues fills them.
		_setParent(parent);
		_initVisual();
		_setInitialValues(true);
		// Both change flags start false. Only _collect ever sets them, and it only sets them to
		// true.
		this.worldFileChanged = false;
		this.serialSettingsChanged = false;
		_setGPSIsOn(gpsIsOn);
	}
	
	protected void setOk(boolean value){
		this.ok = value;
	}
	
	public boolean isOk(){
		return ok;
	}
	
	protected abstract void _errorMessage(String msg);

	// returns true if s1==s2 (this includes two nulls) or lc(s1).equals(lc(s2)) is true.
	private boolean _isSameAs(String s1, String s2)
	{
		boolean same=false;
		if (s1==null)
		{
			if (s2==null) same=true;
		}
		else
		{
			if (s2!=null) same=s1.equalsIgnoreCase(s2);
		}
		return same;
	}

	// sets the components gui and state to the current properties
	private void _setInitialValues(boolean updateComponents)
	{
		// set initial values
		this._setAcc(""+props.getAccuracy());
		this._setMaxHDOP(""+props.getMaxHDOP());
		this._setCollect(props.getCollectType());
		this._setDataBits(props.getDataBits()); // serial settings
		this._setDatum(props.getDatum());
		this._setDisplay(props.getDisplay());
		this._setParity(props.getParity());
		this._setPort(props.getPortNum());
		this._setSpeed(props.getPortSpeed());
		this._setStopBits(props.getStopBits());
		this._setWorldfileImage(props.getWorldfileImage());
		this._setWorldfileData(props.getWorldfileData());
		this._setWorldfileZone(""+props.getWorldfileZone()); // end world file data settings
		this._setMinimumSat(""+props.getMinimumSatellites());
		this._setMaxHDOP(""+props.getMaxHDOP());
		this._setMaxPDOP(""+props.getMaxPDOP());
		this._setMaxVDOP(""+props.getMaxVDOP());
		this._setUseMinSat(props.getUseMinSat());
		this._setUseMaxHDOP(props.getUseMaxHDOP());
		this._setUseMaxPDOP(props.getUseMaxPDOP());
		this._setUseMaxVDOP(props.getUseMaxVDOP());
		this._setUseDGPS(props.getUseDGPS());

		// set enable/disabledness of components
		if (updateComponents)
		{
			// The advanced button is enabled only when a password is needed and at least one
			// settings group may be modified.
			boolean allowModif=globalSettings.isSerialPortUserModification()||globalSettings.isGpsUserModification();
			this._setAdvancedEnabled(props.getNeedPassword() && allowModif);
			// While a password is needed, both groups stay disabled until _advancedPressed accepts
			// it.
			this.setHardwareSettingsEnabled(!props.getNeedPassword() && globalSettings.isSerialPortUserModification()); // all based on restriction
			this.setGpsDataSettingsEnabled(!props.getNeedPassword() && globalSettings.isGpsUserModification()); // all based on restriction
		}

		this._setUseInterval(props.getUseInterval());
		this._setUseMultiplePoints(props.getUseMultiplePoints());
		this._setInterval(""+props.getInterval());
		this._setNumPoints(""+props.getNumPoints());
		this._setUseMinCaptureTime(props.getUseMinCaptureTime());
		this._setMinCaptureTime(""+props.getMinCaptureTime());

		// Set Hardware Type
		if (props.getHardwareType()==0) this._setHardwareTypeIndex(0);
		else if (props.getHardwareType()==1) this._setHardwareTypeIndex(1);
		else if (props.getHardwareType()==2) this._setHardwareTypeIndex(2);
		else if (props.getHardwareType()==3) this._setHardwareTypeIndex(3);
	}

	// collects data from the multiple components.
	// returns an invalid message if all the data is not valid.  collects all data into
	// the props object only when all data is valid.
	private String _collect()
	{
		// Fields are checked in this order, and the first failure is the message returned. msg is
		// reassigned before each integer check so that its catch reports the right field.
		int minSat;
		String msg="Minimum staellites should be an integer >= 0.";
		try
		{
			minSat=Integer.parseInt(this._getMinimumSat());
			if(minSat<0)return msg;
		} catch (NumberFormatException e) { return msg; }

		double acc;
		try  { acc=Double.valueOf(this._getAcc()).doubleValue(); }
		catch (NumberFormatException e) { return "Error parsing accuracy: '"+this._getAcc()+"'"; }

		
		double hdop;
		try { hdop=Double.valueOf(this._getMaxHDOP()).doubleValue(); }
		catch (NumberFormatException e) { return "Error parsing max HDOP: '"+this._getMaxHDOP()+"'"; }
		
		double pdop;
		try { pdop=Double.valueOf(this._getMaxPDOP()).doubleValue(); }
		catch (NumberFormatException e) { return "Error parsing max PDOP: '"+this._getMaxPDOP()+"'"; }
		
		double vdop;
		int numPoints;
		try { vdop=Double.valueOf(this._getMaxVDOP()).doubleValue(); 
			// msg is set here so that the numPoints check below reports point errors.
			msg="Number of points should be an integer >= 1.";
		}
		catch (NumberFormatException e) { return "Error parsing max VDOP: '"+this._getMaxVDOP()+"'"; }
		
		try
		{
			numPoints=Integer.parseInt(this._getNumPoints());
			if(numPoints<0)return msg;
		} catch (NumberFormatException e) { return msg; }

		
		double interval;
		int minCapTime;
		try { interval=Double.valueOf(this._getInterval()).doubleValue(); msg="Min capture time should be an integer >= 0.";}
		catch (NumberFormatException e) { return "Error parsing interval: '"+this._getInterval()+"'"; }
		
		try
		{
			minCapTime=Integer.parseInt(this._getCaptureTime());
			if(minCapTime<0)return msg;
		} catch (NumberFormatException e) { return msg; }

		int zone;
		// The zone is checked only when world file data is chosen, and must be 0 to 60 inclusive.
		// With no data file, the zone is stored as -1.
		if (this._getWorldfileData()!=null)
		{
			msg="UTM zone should be a whole number only.";
			try
			{
				zone=Integer.parseInt(this._getWorldfileZone());
				if (zone<0||zone>60) return "UTM Zone should be between 0 and 60, inclusive.";
			} catch (NumberFormatException e) { return msg; }
		} else {
			zone=-1;
		}
		// figure out if the world file information changed at all
		final String propsworld=props.getWorldfileData();
		final String thisworld=this._getWorldfileData();
		// The file comparison ignores case. A change of zone alone also counts, including clearing
		// the data file, which makes the zone -1.
		if (!this._isSameAs(propsworld,thisworld)) this.worldFileChanged=true;
		if (props.getWorldfileZone()!=zone) this.worldFileChanged=true;

		// figure out if the serial settings ever changed
		if (props.getParity()!=this._getParity()) this.serialSettingsChanged=true;
		if (props.getPortNum()!=this._getPort()) this.serialSettingsChanged=true;
		if (props.getDataBits()!=this._getDataBits()) this.serialSettingsChanged=true;
		if (props.getStopBits()!=this._getStopBits()) this.serialSettingsChanged=true;
		if (props.getPortSpeed()!=this._getSpeed()) this.serialSettingsChanged=true;

		// if we have reached here, then there was no validation problem so we can set the values
		props.setAccuracy(acc);
		props.setUseMaxHDOP(this._getUseMaxHDOP());
		props.setMaxHDOP(hdop);
		
		props.setUseMaxPDOP(this._getUseMaxPDOP());
		props.setMaxPDOP(pdop);
		
		props.setUseMaxVDOP(this._getUseMaxVDOP());
		props.setMaxVDOP(vdop);
		
		props.setUseMultiplePoints(this._getUseNumPoints());
		props.setNumPoints(numPoints);
		props.setUseInterval(this._getUseInterval());
		props.setInterval(interval);
		props.setUseMinCaptureTime(this._getUseCaptureTime());
		props.setMinCaptureTime(minCapTime);
		props.setCollectType(this._getCollect());
		props.setDataBits(this._getDataBits());
		props.setDatum(this._getDatum());
		props.setDisplay(this._getDisplay());
		props.setParity(this._getParity());
		props.setPortNum(this._getPort());
		props.setPortSpeed(this._getSpeed());
		props.setStopBits(this._getStopBits());
		props.setWorldfileImage(this._getWorldfileImage());
		props.setWorldfileData(this._getWorldfileData());
		props.setWorldfileZone(zone);
		props.setMinimumSatellites(minSat);
		props.setUseDGPS(this._getUseDGPS());

		// set the hardware type
		switch(this._getHardwareTypeIndex())
		{
			case 0: props.setHardwareType(0); break;
			case 1: props.setHardwareType(1); break;
			case 2: props.setHardwareType(2); break;
			case 3: props.setHardwareType(3); break;
		}
		return null;
	}

	// Returns the extension of a file
	private String _getExt(String path)
	{
		// The extension keeps its dot, so "map.jpgw" gives ".jpgw". A path with no dot gives null.
		int dot=path.lastIndexOf('.');
		return (dot<0)? null : path.substring(dot,path.length());
	}

	// returns the name of the imagefile that corresponds to the datafile name
	// images must be in the same folder.
	protected String _getWFImageNameFromDataName(String dataName)
	{
		String ext=this._getExt(dataName);
		// The last character is dropped, so "area.JPGW" gives "area.JPG". Any other extension
		// gives null.
		return (ext!=null && ext.equalsIgnoreCase(".jpgw"))? dataName.substring(0,dataName.length()-1) : null;
	}

	// calls the collect method, and if it doesn't complain, returns, else complains
	protected void _okPressed()
	{
		// On an error the dialog stays open and ok stays false.
		String err=this._collect();
		if (err!=null)
		{
			this._errorMessage(err);
		} else {
			ok=true;
			this._dispose();
		}
	}

	// cancel everything
	protected void _cancelPressed()
	{
		// This only closes the dialog. Any change the reset helpers made to props is not undone.
		this._dispose();
	}

	// this when password for advanced mode is correct, will
	// enable the hardware settings and the gps data settings
	protected void _advancedPressed()
	{
		// if its modifiable already, why are they pressing this?
		if (props.getNeedPassword())
		{
			// A wrong password leaves every control as it was. A correct one hides the advanced
			// button and enables each group according to the global restrictions.
			if (this._showGPSPasswordDlg(props.getPassword()))
			{
				this._setAdvancedEnabled(false);
				this.setHardwareSettingsEnabled(globalSettings.isSerialPortUserModification());
				this.setGpsDataSettingsEnabled(globalSettings.isGpsUserModification());
			}
		}
	}

	// resets the hardware and gps settings in props, each only if
	// the user is allowed to modify them.
	// it refreshes the gui with whatever is in props
	protected void _resetPressed()
	{
		// Each reset is gated by the same restriction that enables its controls. The screen is
		// then refilled from props without touching the enabled states, so an earlier password
		// unlock stays in effect.
		if (globalSettings.isSerialPortUserModification()){
			ComponentController_Common.resetHardwareSettings(props, globalSettings);
		}
		
		if (globalSettings.isGpsUserModification()){
			ComponentController_Common.resetGpsSettings(props, globalSettings);
		}
		
		// take the values from the props and show them on screen.
		this._setInitialValues(false);
	}

	/** 
	 * Turns the GPS on or off through the component controller and
	 * reports the result. Ignored while a toggle is already in progress.
	 */
	protected void _gpsOnOffPressed()
	{
		// The flag is cleared again before returning, so it only blocks a nested call made during
		// setGPSEnabled. gpsIsOn changes only when the controller reports success.
		if (!gpsOnOffPressed)
		{
			gpsOnOffPressed=true;
			ComponentController_Common cc=MainContainer.getInstance().getComponentController();
			if (gpsIsOn)
			{
				if (cc.setGPSEnabled(false))
				{
					gpsIsOn=false;
					this._setGPSIsOn(false);
					cc.showInfoMsg("GPS turned off.");
				} else {
					cc.showErrorMsg("Error turning GPS off.");
				}
			} else {
				if (cc.setGPSEnabled(true))
				{
					gpsIsOn=true;
					this._setGPSIsOn(true);
					cc.showInfoMsg("GPS turned on.");
				} else {
					cc.showErrorMsg("Error turning GPS on.");
				}
			}
			gpsOnOffPressed=false;
		}
	}

	private GPSProperties props;
	
	/*********************************************/
	
	public void showDialog()
	{
		_show();
	}

	/**
	 * Closes the GPS Preferences Dialog.
	 */
	protected abstract void _dispose();

	public boolean getWorldFileChanged(){ return worldFileChanged; }
	
	public boolean getSerialSettingsChanged(){ return serialSettingsChanged; }

	// abstract methods to be filled by components.
	protected abstract void _initVisual();
	
	/* ***********************/
	
	protected abstract void _setGPSIsOn(boolean gpsIsOn);

	protected abstract void _setWorldfileZone(String s);
	protected abstract void _setWorldfileData(String s);
	protected abstract void _setWorldfileImage(String s);
	
	protected abstract void _setPort(int i);
	protected abstract void _setSpeed(int i);
	protected abstract void _setDataBits(int i);
	protected abstract void _setStopBits(int i);
	protected abstract void _setParity(int i);
	protected abstract void _setDatum(int i);
	
	protected abstract void _setAcc(String s);
	protected abstract void _setMinimumSat(String s);
	protected abstract void _setCollect(int i);
	protected abstract void _setDisplay(int i);
	
	protected abstract void _setInterval(String s);
	protected abstract void _setNumPoints(String s);
	protected abstract void _setUseMinCaptureTime(boolean b);
	protected abstract void _setMinCaptureTime(String s);
	protected abstract void _setUseInterval(boolean b);
	protected abstract void _setUseMultiplePoints(boolean b);

	protected abstract void _setMaxHDOP(String s);
	protected abstract void _setMaxPDOP(String s);
	protected abstract void _setMaxVDOP(String s);
	protected abstract void _setUseMaxHDOP(boolean b);
	protected abstract void _setUseMaxPDOP(boolean b);
	protected abstract void _setUseMaxVDOP(boolean b);
	protected abstract void _setUseMinSat(boolean b);
	protected abstract void _setUseDGPS(int haveBase);
	protected abstract void _setHardwareTypeIndex(int i);

	/* **************************/
	
	protected abstract String _getWorldfileImage();
	protected abstract String _getWorldfileData();

	protected abstract int _getPort();
	protected abstract int _getSpeed();
	protected abstract int _getDataBits();
	protected abstract int _getStopBits();
	protected abstract int _getParity();
	protected abstract int _getDatum();
	
	protected abstract String _getAcc();	
	protected abstract String _getCaptureTime();
	protected abstract String _getInterval();
	protected abstract String _getNumPoints();
	protected abstract String _getMaxHDOP();
	protected abstract String _getMaxPDOP();
	protected abstract String _getMaxVDOP();
	protected abstract boolean _getUseCaptureTime();
	protected abstract boolean _getUseInterval();
	protected abstract boolean _getUseNumPoints();
	protected abstract boolean _getUseMaxHDOP();
	protected abstract boolean _getUseMaxPDOP();
	protected abstract boolean _getUseMaxVDOP();
	protected abstract boolean _getUseMinSat();
	protected abstract int _getDisplay();
	protected abstract int _getCollect();
	
	protected abstract String _getWorldfileZone();
	protected abstract String _getMinimumSat();
	protected abstract int _getUseDGPS();
	protected abstract int _getHardwareTypeIndex();

	/* *****************************/

	protected abstract void setHardwareSettingsEnabled(boolean b);
	protected abstract void setGpsDataSettingsEnabled(boolean b);
	protected abstract void _setParent(Object parent);
	protected abstract void _show();
	protected abstract boolean _showGPSPasswordDlg(String password);
	protected abstract void _setAdvancedEnabled(boolean b);
	
	/* ******************************/
	// applies the selected hardware type to props (only the first two types are handled here)
	protected void _newHardwareTypeSelected(int hardwareID)
	{
		if (hardwareID==0) props.setHardwareType(0);
		else if (hardwareID==1) props.setHardwareType(1);
	}
	/* *******************************/
	
	private boolean ok;
	
	// data
	private boolean gpsOnOffPressed;
	/**
	 * This is the dialog's own record of the GPS state, changed only by _gpsOnOffPressed.
	 */
	private boolean gpsIsOn;
	private boolean worldFileChanged;
	private boolean serialSettingsChanged;
	protected GlobalSettingsSO globalSettings;
}
