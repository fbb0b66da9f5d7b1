package fw.action;

import fw.controller.FilePanelController_Common;
import fw.util.MainContainer;
import fw.visual.util.MultiSplitPanelComponentAdjuster;

/**
 * Adapts a FilePanelController_Common to IFilePanel. Every call reads through the controller given
 * to the constructor, which is never replaced. No null check is made, so a null controller only
 * fails on first use.
 */
public class FilePanelWrapper implements IFilePanel {
	protected int transaction = 0;
	
	private FilePanelController_Common controller;
	
	/**
	 * Creates new FilePanelWrapper instance. 
	 * 
	 * @param filePanelController
	 * 		{@link FilePanelController_Common} instance.
	 */
	public FilePanelWrapper(FilePanelController_Common filePanelController) {
		this.controller = filePanelController;
	}
	
	/**
	 * Returns the name of the associated document file.
	 * 
	 * @return
	 * 		the name of the associated document file.
	 */
	public String getFileName() {
		return this.controller.getFileName();
	}

	/**
	 * Returns the ID of the field associated to the panel.
	 * 
	 * @return
	 * 		the ID of the associated field.
	 */
	public int getFieldID() {
		return this.controller.getFieldID();
	}

	/**
	 * Returns the ID of the multi table row associated to the panel or zero
	 * if nothing is associated.
	 * 
	 * @return
	 * 		the ID of the multi table row or zero if nothing is associated.
	 */
	public long getInstanceID() {
		return this.controller.getInstanceID();
	}

	/**
	 * Displays the given document file with instance data, bookmarks and annotations
	 * mixed to the file.
	 * 
	 * @param fieldID
	 * 		the ID of the field associated to the file.
	 * @param instanceID
	 * 		the ID of the multi table row associated to the file. 
	 *
	 * @return
	 * 		true if the file was successfully opened.
	 */
	public boolean openFile(int fieldID, long instanceID) {
		return this.controller.openFile(fieldID, instanceID);
	}

	/**
	 * Returns the current zoom level.
	 * 
	 * @return
	 * 		current zoom level.
	 */
	public double getZoom() {
		return this.controller.getZoom();
	}
	
	/**
	 * Sets the specified zoom level.
	 * 
	 * @param zoom
	 * 		new zoom level to set.
	 */
	public void setZoom(double zoom) {
		this.controller.setZoom(zoom);
	}
	
	/**
	 * Reloads the given document file from disk.
	 * 
	 * @param fieldID
	 * 		the fieldID of the file being reloaded.
	 * @param instanceID
	 * 		the identifier of the instance of the multi table following
	 * 		the file or zero if the no multi table is associated to the
	 * 		specified file.
	 *
	 * @return
	 * 		true if the file was successfully reloaded.
	 */
	public boolean reloadFileFromDisk(int fieldID, long instanceID) {
		return this.controller.reloadFileFromDisk(fieldID, instanceID);
	}
	
	/**
	 * Calls an application developer callback method implemented in the runtime
	 * application wrapper. The event is fired only for the current application
	 * wrapper.
	 * 
	 * @param eventName
	 * 		the name of the event to fire.
	 * @param changesPossible
	 * 		passed on to the current application wrapper.
	 * 
	 * @return
	 * 		true if the custom callback returned true.
	 * 		
	 * @see ApplicationWrapper_Generic#onApplicationEvent(String, boolean)
	 */
	public boolean onApplicationEvent(String eventName, boolean changesPossible) {
		// Goes to ApplicationWrapper.getCurrentInstance(), not through the controller, so the
		// event reaches the current application even if this panel belongs to another.
		return ApplicationWrapper.getCurrentInstance().onApplicationEvent(eventName, changesPossible);
	}

	/**
	 * Returns the backend ID of the field associated to the panel.
	 * 
	 * @return
	 * 		the backend ID of the associated field.
	 */
	public String getFieldBackendID() {
		return this.controller.getFieldBackendID();
	}

	/**
	 * Looks up a field by a specified backend ID and displays the given document 
	 * file with instance data, bookmarks and annotations mixed to the file.
	 * If there is no current application wrapper, it does not perform the operation
	 * and returns false. 
	 * 
	 * @param fieldBackendID
	 * 		the backend ID of the field associated to the file.
	 * @param instanceID
	 * 		the ID of the multi table row associated to the file. 
	 *
	 * @return
	 * 		true if the file was successfully opened.
	 */
	public boolean openFile(String fieldBackendID, long instanceID) {
		boolean returnVal = false;
		// The application wrapper is looked up when this is called, so the backend ID is resolved
		// against whichever application is current then. If none is current, nothing is opened and
		// false is returned.
		ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic) MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();

		if (appWrapper != null) {
			// Whatever getInternalFieldID returns is passed to openFile(int, long) without a
			// check, so an unknown backend ID is left for the controller to reject.
			int fID = appWrapper.getInternalFieldID(fieldBackendID);
			returnVal = this.openFile(fID, instanceID);
		}
		return returnVal;
	}
	
	/**
	 * Looks up a field by a specified backend ID and reloads the given document 
	 * file from disk.
	 * If there is no current application wrapper, it does not perform the operation
	 * and returns false.
	 * 
	 * @param fieldBackendID
	 * 		the backend ID of the field associated to the file.
	 * @param instanceID
	 * 		the identifier of the instance of the multi table following
	 * 		the file or zero if the no multi table is associated to the
	 * 		specified file.
	 * @return
	 * 		true if the file was successfully reloaded.
	 */
	public boolean reloadFileFromDisk(String fieldBackendID, long instanceID) {
		boolean returnVal = false;
		// Same lookup as openFile(String, long). With no current application wrapper nothing is
		// reloaded and false is returned.
		ApplicationWrapper_Generic appWrapper = (ApplicationWrapper_Generic) MainContainer.getInstance().getApplicationController().getCurrentAppWrapper();

		if (appWrapper != null) {
			int fID = appWrapper.getInternalFieldID(fieldBackendID);
			returnVal = this.reloadFileFromDisk(fID, instanceID);
		}
		return returnVal;
	}
	
	/**
	 * Clears current annotations and bookmarks.
	 */
	public void clear() {
		this.controller.clear();
	}
	
	/**
	 * Determines if annotations and bookmarks are editable.
	 * 
	 * @return
	 * 		true if annotations and bookmarks are editable.
	 */
	public boolean isEditable() {
		// Editable and locked state live in the file panel logic, fetched from the controller on
		// each call. This wrapper keeps no copy, so reads always reflect the latest setter call.
		return this.controller.getFilePanel_Logic().isEditable();
	}
	
	/**
	 * Sets the state of the file panel if annotations and bookmarks can be edited or not.
	 * 
	 * @param state
	 * 		if set to true, annotations and bookmarks are editable.
	 */
	public void setEditable(boolean state) {
		this.controller.getFilePanel_Logic().setEditable(state);
	}

	/**
	 * Determines if the file panel is locked.
	 * 
	 * @return
	 * 		true if the file panel is locked.
	 */
	public boolean isLocked() {
		return this.controller.getFilePanel_Logic().isLocked();
	}
	
	/**
	 * Sets the state of the file panel if the panel is locked or not.
	 * 
	 * @param value
	 * 		if set to true, the panel is locked.
	 */
	public void setLocked(boolean value) {
		this.controller.getFilePanel_Logic().setLocked(value);
	}
	
	/**
	 * Returns the type of the wrapped GUI component.
	 * 
	 * @return
	 * 		the type of the component.
	 */
	public int getType() {
		return TYPE_FILE;
	}	

	/**
	 * Returns the vertical scroll value of the component. The file panel does not
	 * support vertical scrolling, so the method always returns 0.
	 * 
	 * @return 
	 * 		the current scroll value of the component.
	 */
	public int getVerticalScrollValue() {
		// Fixed at 0 whatever the panel shows, and the matching setter ignores its argument.
		return 0;
	}
	
	/**
	 * PLACEHOLDER METHOD. THE COMPONENT DOES NOT SUPPORT VERTICAL SCROLLING. 
	 * THE METHOD ALWAYS RETURNS 0.
	 */
	public int setVerticalScrollValue(int position) {
		return 0;
	}
	
	/**
	 * Returns the horizontal scroll value of the component. The file panel does not
	 * support horizontal scrolling, so the method always returns 0.
	 * 
	 * @return 
	 * 		the current scroll value of the component.
	 */
	public int getHorizontalScrollValue() {
		return 0;
	}

	/**
	 * PLACEHOLDER METHOD. THE COMPONENT DOES NOT SUPPORT HORIZONTAL SCROLLING. 
	 * THE METHOD ALWAYS RETURNS 0.
	 */
	public int setHorizontalScrollValue(int position) {
		return 0;
	}
	
	/**
	 * Adjusts the height of the component to the specified percentage
	 * of the parent.
	 * 
	 * @param percentage
	 * 		the multiplier for the height setting.
	 */
	public void setHeight(double percentage) {
       	// Resizes the component held by the file panel logic. The percentage is passed on
       	// unchanged and this wrapper keeps no size state.
       	MultiSplitPanelComponentAdjuster.adjustHeight(this.controller.getFilePanel_Logic().getComponent(), percentage);
	}
	
	/**
	 * Adjusts the width of the component to the specified percentage
	 * of the parent.
	 * 
	 * @param percentage
	 * 		the multiplier for the width setting.
	 */
	public void setWidth(double percentage) {
       	MultiSplitPanelComponentAdjuster.adjustWidth(this.controller.getFilePanel_Logic().getComponent(), percentage);
	}
}
