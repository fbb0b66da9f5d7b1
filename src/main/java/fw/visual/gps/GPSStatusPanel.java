package fw.visual.gps;

import fw.FwResources_Common;
import fw.gps.GPSPosition;
import fw.gps.IGPSStatusListener;
import fw.util.MainContainer;

import java.util.Date;

/**
 * A GPSStatusPanel is a panel that shows real time GPS status.
 * For example, it displays the current position, the number of visible satellites,
 * the details of the protocol sentences.  This class is responsible for starting
 * and initializing the GPS engine regardless of the GPS hardware types
 * used.  Subclasses should assume that they can get GPS data thru listening to the
 * GPS data events.
 * This class is a mediator.  It gets GPS data and propagates them up to subclasses
 * in a meaningful way.
 */
public abstract class GPSStatusPanel implements IGPSStatusListener {
	/**
	 * Constructor for GPSStatusPanel, sets up GPS, and adds this panel as a listener.
	 */
	public GPSStatusPanel() {
		pos=null;
		// -1 differs from any real count, so the first report, even 0, reaches _newGPSNumSat.
		numSat=-1;
		hdop = 99;
		lastSentence=null;
		lastDate=null;
		// The panel registers itself before subclass constructors run. A callback arriving at once
		// would reach subclass hooks before their fields are set.
		this._initGPS();
	}

	/**
	 * Enables the GPS and registers this panel as a status listener.
	 * Shows an error message if the GPS could not be enabled.
	 * @return whether the GPS was enabled
	 */
	private boolean _initGPS()
	{
		// If enabling fails, the panel is never registered, so it gets no updates. The constructor
		// ignores this result.
		boolean result = MainContainer.getInstance().getComponentController().setGPSEnabled(true);
		if (!result) {
			MainContainer.getInstance().getComponentController().showErrorMsg(FwResources_Common.getString("client.common.error.gps.init_failed"));
		}
		else {
			MainContainer.getInstance().getComponentController().getGPSManager().addStatusListener(this);
		}
		
		return result;
	}

	/*
	 * Interface implementation: IGPSStatusListener
	 */

	/**
	 * Called when there's a new GPS position.
	 * 
	 * @param p the new GPSPostion
	 */
	public void newGPSPosition(GPSPosition p){
		pos=p;
		lastDate=new Date();
		this._newGPSPosition();
	}
	
	/**
	 * Called when there's a new number of visible satellites.
	 * 
	 * @param numsat the new number of visible satellites.
	 */
	public void newGPSNumSat(int numsat){
		// Only a changed count is forwarded, and a repeated count does not refresh lastDate.
		if(numsat!=numSat){
			numSat=numsat;
			lastDate=new Date();
			this._newGPSNumSat();
		}
	}
	
	/**
	 * Every HDOP value is forwarded, and none of them touches lastDate.
	 */
	public void newHDOP(double hdop){
		this.hdop = hdop;
		this._newHDOP();
	}

	/**
	 * Called when there's a new GPS sentence.  
	 * 
	 * @param s the new gpssentence
	 */
	public void newGPSSentence(String s){
		lastSentence=s;
		lastDate=new Date();
		this._newGPSSentence();
	}

	/** 
	 * implement to update position of GPS.
	 */
	protected abstract void _newGPSPosition();
	
	/** 
	 * implement to update numsat in GPS.
	 */
	protected abstract void _newGPSNumSat();
	
	protected abstract void _newHDOP();
	
	/** 
	 * implement to update sentence.
	 */
	protected abstract void _newGPSSentence();
	
	
	// data members
	protected GPSPosition pos;
	protected int numSat;
	protected double hdop;
	protected String lastSentence;
	/**
	 * This is the time of the last position, satellite count change or sentence.
	 */
	protected Date lastDate;
}
