package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.controller.ApplicationController_Common;
import fw.controller.IFieldListener;
import fw.object.attribute.GPSAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.RecordSO;
import fw.util.MainContainer;
import fw.visual.Field_Logic;

/**
 * GPSField_Generic is a generic implementation of a GPS field, all platform specific descendants should implement this class
 */
public abstract class GPSField_Generic extends Field_Logic  {
	
	/**
	 * Assigned only after super() returns, so it is still null while the superclass constructor
	 * runs.
	 */
	protected FieldSO fieldSO;
		
	private boolean isBeingPushed;
	
	/**
	 * Constructor
	 * @param fieldSO
	 * @param applicationController
	 * @param fieldLabel
	 */
	public GPSField_Generic(FieldSO fieldSO, IFieldListener applicationController,IFieldLabel fieldLabel) {
		super(fieldSO, applicationController, fieldLabel);
		this.fieldSO = fieldSO;
		isBeingPushed=false;
		// Called after fieldSO is assigned, so initVisual can use it.
		build();
	}
	
	@Override
	public void build()
	{
		initVisual();	
	}
	
	/**
	 *  This is handler for the field button pressed action. 
	 *  Pressing the button again while it is being handled is ignored.
	 */
	public void gpsButtonPressed()
	{
		if(!isBeingPushed)
		{	
			// Cleared only in the listener callback, so further presses are ignored until the GPS
			// action reports back.
			isBeingPushed=true;
			if(onFieldButtonBefore())
				fieldListener.gpsButtonPressed(fieldSO, new IGPSButtonListener() {
					
					@Override
					public void onGPSButtonClicked(boolean result) {
						// The after-event runs on every result. The value is reloaded and updated
						// with object events only on success.
						onFieldButtonAfter();
						if(result)
						{
							fieldValueChanged();
							updateFieldValue(true);
						}
						isBeingPushed = false;
					}
				});	
		}
	}
	
	/**
	 * Handles the navigate button pressed event, that is part of the GPS data field
	 */
	public void navButtonPressed() {
		if (onFieldEvent("ON_GPS_NAVIGATE_BUTTON_BEFORE", true)) {
			fieldListener.navButtonPressed(fieldSO);
			// The after-event runs only if the before-event allowed the navigation.
			onFieldEvent("ON_GPS_NAVIGATE_BUTTON_AFTER", false);
		}
	}
	
	@Override
	protected void _doesNotVerify(String message)
	{
		
	}
	
	@Override
	public boolean isEmpty() {	
		// Empty only if the data object is empty and the current record holds no GPS features for
		// this field. With no current record, the data object alone decides.
		boolean bReturn = false;
		if(fieldDO.isEmpty())
		{
			GPSFeatureSO gpsFeatureSO = null;
			ApplicationController_Common aplicationController = MainContainer.getInstance().getApplicationController();
			RecordSO record = aplicationController.getCurrentRecord();	
			if(record != null){
				long recordID = record.getID();
				int userID = record.getUserID();
				int fieldID = fieldSO.getId();
			    long ownerInstanceID = MainContainer.getInstance().getWorkspaceController().getVisibleInstanceId(fieldID);			
				gpsFeatureSO = record.getGPSFeatureSO(recordID, userID, fieldID, ownerInstanceID);
			}
			if(gpsFeatureSO == null || gpsFeatureSO.size() == 0)	
				bReturn = true;
		}

	    return bReturn; 
	}
	
	/** Gets whether the panel should be shown*/
	protected boolean getShowGPSPanel() {		
		// The build properties must be a GPSAttribute, or this throws ClassCastException.
		GPSAttribute attrib = (GPSAttribute)this.fieldSO.getBuildProperties();
		return attrib.getShowGPSPanel();		
	}
	
	@Override
	public boolean updateFieldValue(boolean executeObjectEvents) {
		// Here we need to collect the info from the field and the call the relevant handlers
		boolean allOK = true;
		if(this.fieldDO != null) {
			// While the GPS panel is shown, no events fire and the result is true.
			if(!getShowGPSPanel()){				
				// Listeners are blocked for the update, and the finally block unblocks them again,
				// including on the early return.
				try {
					//Disable listeners for the time of the field update
					blockListeners();
					// 1. Call BEFORE_FIELD_UPDATE method for each field with executeObjectEvents = true
					if(executeObjectEvents == true) {
						allOK = onFieldUpdateBefore();
						if(allOK == false) {			
							// A rejected update restores the previous value and redisplays it
							// before returning false.
							fieldDO.rollback();
							fieldValueChanged();
							return false;
						}
					}
		
					// 2. Reset the old values of the Field Data Object. 
					fieldDO.resetOldValues();
		
					// 3. Call AFTER_FIELD_UPDATE method for each field with executeObjectEvents = true
					if(executeObjectEvents == true) {
						onFieldUpdateAfter();
					}
				} finally {
					//Enable listeners after the field update is finished	
					unblockListeners();
				}
			}
		}
		
		return 	allOK;
	}
	
	//////////////////////////////////////////////
	//  Interface needs to be implemented for Views		
	///////////////////////////////////////////////
	
	/**
	 * To Handle Default GPS Button pressed of the field, the perform action!
	 */
	@Override
	public void invokeDefaultFieldAction() {
		gpsButtonPressed();
	}
	
	/** Initializes the VISUAL component **/
	public abstract void initVisual(); 
		
	/** Gets the VISUAL component **/
	@Override
	public abstract Object getFieldComponent();
	
	
	///Interface to handle asynchronous updating of the GPS field
	public interface IGPSButtonListener
	{
		/**Event that gets called once the GPS button action has finished, with its result*/
		public void onGPSButtonClicked(boolean result);
	}
	
	
}
