/*
 * Abstract base for a map screen view that builds its main panel through the subclass factory
 * _createComponent. The constructor reads the starting map type from the listener and wraps the
 * data provider and this panel in a GPSPanelWrapper, which setWrapper can later replace. Lock
 * requests are passed to the main panel only when this panel is not the initiator. View-state
 * calls go straight to the listener, and the scroll methods are no-ops.
 */
package fw.visual.gps;

import fw.action.GPSPanelWrapper;
import fw.controller.GPSPanelController;
import fw.object.container.ViewState;
import fw.util.Logger;
import fw.visual.IScreenView;

public abstract class GPSPanel implements IScreenView {
	
	public GPSPanel(IGPSPanelComponentListener listener, MapPanelPrefs prefs, IGPSPanelDataProvider provider, IGPSMapPanelComponentListener mapListener) {
		this.listener = listener;
		this.mapListener = mapListener;
		this.prefs = prefs;
		// The listener must be a GPSPanelController, and the provider must also be one at the
		// wrapper step, or the casts throw ClassCastException.
		this.panelType = ((GPSPanelController)this.listener).getMapType();
		// This runs inside the superclass constructor, so subclass field initializers have not yet
		// run when _createComponent executes.
		mainPanel = _createComponent(this, provider);
		isInitiator = false;
		nextView = null;
		prevView = null;
		this.gpsPanelWrapper = new GPSPanelWrapper((GPSPanelController)provider, this);
	}
	
	public IGPSPanelMain getMainPanel() {
		return mainPanel;
	}
	
	private boolean isLocked;
	private boolean isInitiator;

	/**
	 * Get the type of the panel (ie: ESRI, WorldFile, etc)
	 */
	public int getPanelType(){
		return panelType;
	}
	
	/**
	 * Set the type of panel on this gps panel. A panel's type defines what image
	 * it's displaying: ESRI, GoogleMaps, WorldFile, etc.
	 */
	public void setPanelType(int type){
		this.panelType = type;
	}
	
	public void setEditable(boolean state){
		
	}
	
	public boolean isEditable(){
		return true;
	}
	
	public boolean isLocked(){
		return isLocked;
	}

	/**
	 * Example: locked false, initiator true, setLocked(true) leaves both the lock and the main
	 * panel unchanged. A later setLocked(false) still clears the initiator flag, so the next lock
	 * change takes effect.
	 */
	public void setLocked(boolean value){
		Logger.finest("GPSPanel.setLocked(" + value + "), this.isLocked=" + this.isLocked + ", this.isInitiator=" + this.isInitiator);
		if (this.isLocked!=value){
			if (!this.isInitiator){
				Logger.finest("setting main panel locked to: " + value);
				this.isLocked = value;
				this.mainPanel.setLocked(value);
			}else{
				Logger.finest("GPSPanel: i am initiator, not taking any action");
			}
		}
		if (!value) isInitiator = false;
	}
	
	public boolean isInitiator(){
		return isInitiator;
	}

	public void setInitiator(boolean value){
		isInitiator = value;
	}
	
	public void updateStateObject(){
		listener.updateViewState();
	}
	
	public void setStateObject(ViewState state){
		listener.setViewStateObject(state);
	}
	
	public void setLoadingState(boolean loading){ }
	
	private IScreenView nextView;
	public void setNextView(IScreenView v){ this.nextView = v; }
	public IScreenView getNextView(){ return nextView; }
	
	private IScreenView prevView;
	public void setPrevView(IScreenView v){ this.prevView = v; }
	public IScreenView getPrevView(){ return prevView; }

	/**
	 * Returns -1 to mean there is no scroll position to report.
	 */
	public int getHorizontalScrollValue() { return -1; }
	public int getVerticalScrollValue() {  return -1; }
	public void setHorizontalScrollValue(int value) {}
	public void setVerticalScrollValue(int value) {}
	
	
	/* ************************************************************************/
	
	protected abstract IGPSPanelMain _createComponent(GPSPanel parent, IGPSPanelDataProvider provider);
	protected IGPSPanelMain mainPanel;
	private int panelType;
	protected IGPSPanelComponentListener listener;
	protected IGPSMapPanelComponentListener mapListener;
	protected MapPanelPrefs prefs;

	protected fw.action.IGPSPanel gpsPanelWrapper;
	public void setWrapper(fw.action.IGPSPanel wrapper){
		this.gpsPanelWrapper = wrapper;
	}
	
	
	
}
