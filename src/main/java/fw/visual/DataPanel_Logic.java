/*
 * Base for a panel that shows screen data either as a single-record form or as a list of many
 * instances, holding the state that concrete panels share. It keeps a wrapper adaptor, the lock,
 * initiator, editable and disposed flags, and the field listener and view state given at
 * construction. It also holds references to neighbouring views, each set separately, so callers
 * must keep both directions consistent. Scroll positions are not tracked here: the getters report
 * -1 and the setters do nothing unless a subclass overrides them.
 */
package fw.visual;

import fw.action.IPanel;
import fw.controller.IDataPanelScreenComboBoxListener;
import fw.controller.IFieldListener;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.ViewState;
import fw.object.structure.ScreenSO;

import java.util.Vector;

/**
 * DataPanel_Logic class
 */
public abstract class DataPanel_Logic implements IScreenView{
	protected fw.action.IDataPanel panelWrapper;	//wrapper (adaptor) of this component
	protected boolean isLocked = false;
	protected boolean isInitiator = false;
	
	protected boolean isEditable = false;
	protected boolean isDesposed = false;
	protected IFieldListener fieldListener;
    protected boolean hasCloseButton;
    /**
     * Neighbour links: setting one here does not update the other view's opposite link.
     */
    private IScreenView nextView, prevView;
    protected ViewState state;
	
	abstract public DataPanel_Generic getDataPanel();
	abstract public void setCurrentScreenForm(ScreenSO screenSO, OneToOneInstance oneToOneInstance, boolean isTempRetrieve);
	abstract public ScreenSO getCurrentScreen();	
	abstract public void setCurrentScreenList(ScreenSO screenSO);
	abstract public void collectFormData();
	abstract public void onFieldsDisplay(boolean readonly);
	abstract public void refreshInstance(OneToOneInstance oneToOneInstance);
    abstract public void setDataPanelScreenComboBoxListener(IDataPanelScreenComboBoxListener dataPanelScreenComboBoxListener);
    abstract public void setInstance(OneToOneInstance oneToOneInstance);
    abstract public void setManyInstances(Vector vInstances);
    abstract public void instanceSelected(ManyToOneInstance manyToOneInstance, boolean refreshOther, boolean isShortView, boolean isTempRetrieve);
    abstract public void updateStateObject();
    abstract public void setCloseButtonListener(ICustomScreenDialog customScreenDialog);
    /**
     * Both neighbour links start null, and the constructor does not touch the data panel.
     */
    public DataPanel_Logic(IFieldListener fieldListener, boolean hasCloseButton, ViewState state) {
        this.fieldListener = fieldListener;
        this.hasCloseButton = hasCloseButton;
        nextView = null;
        prevView = null;
        this.state = state;
    }
    /**
     * Only marks the panel as disposed; releasing widgets is left to subclasses.
     */
    public void dispose() {
        isDesposed = true;
    }
    /**
     * Delegates to the concrete data panel, so getDataPanel() must not return null when this is
     * called.
     */
    public void clear() {
    	getDataPanel().clear();
    }
    public boolean isDisposed() {
        return isDesposed;
    }
    public void setStateObject(ViewState state) {
        this.state = state;
    }
    
	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean b) {
		isLocked = b;
	}

	public boolean isInitiator() {
		return isInitiator;
	}

	public void setInitiator(boolean b) {
		isInitiator = b;
	}	
	/**
	 * @return Returns the isEditable.
	 */
	public boolean isEditable() {
		return isEditable;
	}
	/**
	 * @param isEditable The isEditable to set.
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}
	/**
	 * @param panelWrapper The panelWrapper to set.
	 */
	public void setWrapper(fw.action.IDataPanel panelWrapper) {
		this.panelWrapper = panelWrapper;
	}

	/**
	 * @return The wrapper.
	 */
	public IPanel getWrapper() {
		// Returns the object stored by setWrapper, typed only as IPanel; it is null until
		// setWrapper has been called.
		return this.panelWrapper;
	}
    /**
     * @see fw.visual.IScreenView#setNextView(fw.visual.IScreenView)
     */
    public void setNextView(IScreenView v) {
	    nextView = v;
	    
    }

    /**
     * @see fw.visual.IScreenView#setPrevView(fw.visual.IScreenView)
     */
    public void setPrevView(IScreenView v) {
	    prevView = v;
	    
    }

    /**
     * @see fw.visual.IScreenView#getNextView()
     */
    public IScreenView getNextView() {
	    return nextView;
    }

    /**
     * @see fw.visual.IScreenView#getPrevView()
     */
    public IScreenView getPrevView() {
        return prevView;
    }
	/**
	 * 
	 * @see fw.visual.IScreenView#getHorizontalScrollValue()
	 */
	public int getHorizontalScrollValue() {
		// Default for panels without a scroll position; a subclass may override this, and the
		// vertical getter and both setters, to report and restore real values.
		return -1;
	}

	/**
	 * @see fw.visual.IScreenView#getVerticalScrollValue()
	 */
	public int getVerticalScrollValue() {
		return -1;
	}

	 /* (non-Javadoc)
	 * @see fw.visual.IScreenView#setHorizontalScrollValue(int)
	 */
	public void setHorizontalScrollValue(int value) {
	}

	/**
	 * @see fw.visual.IScreenView#setVerticalScrollValue(int)
	 */
	public void setVerticalScrollValue(int value) {
	}

}
