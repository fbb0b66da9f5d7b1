/*
 * Binds one GPS field of a record, and optionally of one multi-table row, to the GPS feature
 * stored for it, and exposes that feature as the field's native value. Reads look for the live
 * feature first in the GPS popup controller, then in the GPS panel controller, then among the
 * record's stored features. The cached wrapper is rebuilt unless the same feature is found again.
 * Writes go through setNativeValue, which normalizes the new feature, fires the before and after
 * field events and passes the old and new features to GPSControllerWrapper.updateFeature. String
 * values, notes and verification are not supported and return null or false.
 */
package fw.action;

import fw.controller.GPSPanelController;
import fw.object.container.UserData;
import fw.object.structure.GPSFeatureSO;
import fw.util.Logger;
import fw.util.MainContainer;

public class GPSDataObjectWrapper implements IGPSFieldDOWrapper {
	/**
	 * featureSO is the feature last found by initFeatureWrapper and featureWrapper wraps it;
	 * oldFeatureWrapper holds the value from before the latest setNativeValue.
	 */
	private GPSFeatureSO featureSO;
	private GPSFeatureWrapper featureWrapper, oldFeatureWrapper;
	private RecordWrapper record;
	private IInstance instance;
	private IFieldDefinition fieldDef;
	private int userID;
	private long instanceID;
	private ApplicationWrapper_Generic appWrapper;
	
	public GPSDataObjectWrapper(RecordWrapper record, IInstance instance, IFieldDefinition fieldDef) {
		this.record = record;
		this.instance = instance;
		this.fieldDef = fieldDef;
		this.userID = UserData.getUser().getUserId();
		// Zero stands for the header, meaning no multi-table row; getActualFeatureSO compares it
		// with each feature's MTOHD id.
		this.instanceID = instance == null ? 0 : instance.getID();
		this.appWrapper = record.getApplicationWrapper(); 
		initFeatureWrapper();
	}
	
	public IFieldDefinition getFieldDefinition() {
		return fieldDef;
	}
	
	public Object getNativeValue() {
		initFeatureWrapper();
		
		return featureWrapper;
	}
	
	public String getNote() {
		return null;
	}
	
	public Object getOldNativeValue() {
		return oldFeatureWrapper;
	}
	
	public String getOldStringValue() {
		return null;
	}
	
	public String getStringValue() {
		return null;
	}
	
	public boolean isDirty() {
		initFeatureWrapper();
		
		return featureWrapper == null ? false : featureWrapper.isDirty();
	}
	
	public boolean isEmpty() {
		initFeatureWrapper();
		
		// The field counts as empty when no feature is found or the found feature holds zero
		// elements.
		return featureWrapper == null || featureWrapper.getFeatureSO().size() == 0;
	}
	
	/**
	 * A null value deletes the field's feature: with a stored feature, oldFeatureSO is set and
	 * newFeatureSO is null, so updateFeature takes its delete branch.
	 */
	public boolean setNativeValue(Object value, boolean callEvents) {
		boolean returnVal = true;
		
		if (value != null && !(value instanceof GPSFeatureWrapper)) {
			Logger.error(new Exception("USER EVENT ERROR: Unsupported GPS value object class: " + value.getClass()));
			returnVal = false;
		} else {
			initFeatureWrapper();
			// The previous wrapper is saved before the swap so that a veto can restore it.
			oldFeatureWrapper = featureWrapper;
			GPSFeatureWrapper newWrapper = (GPSFeatureWrapper) value;
			GPSFeatureSO oldFeatureSO = featureWrapper == null ? null : featureWrapper.getFeatureSO();
			GPSFeatureSO newFeatureSO = newWrapper == null ? null : newWrapper.getFeatureSO();
			featureWrapper = newWrapper;
			// Normalizing fills in missing coordinates before any event handler sees the new
			// feature.
			if (featureWrapper != null && !featureWrapper.isNormalized())
				featureWrapper.normalize();
			
			// A veto restores the previous wrapper and stores nothing. With callEvents false the
			// before event and the after event below are both skipped.
			if (callEvents && !this.appWrapper.onFieldEvent("ON_FIELD_UPDATE_BEFORE", this.record.getID(), this, this.instance, true)) {
				featureWrapper = oldFeatureWrapper;
				returnVal = false;
			} else {
				GPSControllerWrapper gpsControllerWr = (GPSControllerWrapper) Framework.getInstance().getGPSController();
				// Both features are passed on: updateFeature deletes the old one only when the new
				// one is null, and otherwise adds or updates the new one.
				gpsControllerWr.updateFeature(this.record, this.instance, this.fieldDef, oldFeatureSO, newFeatureSO);
				if (featureWrapper != null)
					featureWrapper.setDirty(false);
				if (callEvents)
					this.appWrapper.onFieldEvent("ON_FIELD_UPDATE_AFTER", this.record.getID(), this, this.instance, false);
				// After a successful store, old and current are the same, so getOldNativeValue
				// reports the stored value.
				oldFeatureWrapper = featureWrapper;
			}
		}
		
		return returnVal;
	}
	
	public boolean setNativeValue(Object value) {
		return setNativeValue(value, true);
	}
	
	public void setNote(String note) {
	}
	
	public boolean setStringValue(String value, boolean callEvents) {
		Logger.error("USER EVENT ERROR: setStringValue() operation for GPS field is not supported.");
		
		return false;
	}
	
	public boolean setStringValue(String value) {
		Logger.error("USER EVENT ERROR: setStringValue() operation for GPS field is not supported.");
		
		return false;
	}
	
	public String verify(String newValue) {
		return null;
	}

	public String verify(Object newValue) {
		return null;
	}

	public String verify() {
		return null;
	}
	
	/**
	 * When equals matches the feature found before, the existing wrapper is kept together with its
	 * dirty flag. If the lookup throws, the error is logged and a new wrapper is built from the
	 * previously found featureSO.
	 */
	public void initFeatureWrapper() {
		try {
			GPSFeatureSO currFeatureSO = getActualFeatureSO();
			if (currFeatureSO == null || featureSO == null || !currFeatureSO.equals(featureSO)) {
				featureSO = currFeatureSO;
			} else return;
		} catch (Exception ex) {
			Logger.error(ex);
		}
		if (featureSO == null) featureWrapper = null; else featureWrapper = new GPSFeatureWrapper(featureSO);
	}
	
	protected GPSFeatureSO getActualFeatureSO() {
		GPSFeatureSO currentFeature = null;
		
		// Controllers are checked only for the current application. A controller's feature is used
		// only when its record, field and instance ids all match, and null is returned while that
		// controller is deleting it.
		if (this.appWrapper.isCurrent()) {
			// looking in gps popup controller
			GPSPanelController controller = MainContainer.getInstance().getWorkspaceController().getGPSPopupController(fieldDef.getID());
						
			if (controller != null) {
				currentFeature = controller.getCurrentFeature();
				
				if (currentFeature != null && currentFeature.getRecordId() == record.getID() && currentFeature.getFieldId() == fieldDef.getID() && currentFeature.getMTOHDId() == this.instanceID) {
					return controller.getCurrentOperation() == GPSPanelController.OPER_DELETING ? null : currentFeature;
				}
			}
	
			// looking in gps controller	
			controller = MainContainer.getInstance().getWorkspaceController().getGPSController(fieldDef.getID());
			
			if (controller != null) {
				currentFeature = controller.getCurrentFeature();
				
				if (currentFeature != null && currentFeature.getRecordId() == record.getID() && currentFeature.getFieldId() == fieldDef.getID() && currentFeature.getMTOHDId() == this.instanceID) {
					return controller.getCurrentOperation() == GPSPanelController.OPER_DELETING ? null : currentFeature;
				}
			}
		}
					
		// looking in record SO	
		currentFeature = this.record.getRecordSO().getGPSFeatureSO(record.getID(), this.userID, fieldDef.getID(), this.instanceID);
		
		return currentFeature; 
	}

	public void clear() {
		GPSFeatureSO featureSO = getActualFeatureSO();
		
		// The feature is removed from the record SO only; controllers are told about the deletion
		// only when the application is current.
		if (featureSO != null) {
			this.record.getRecordSO().removeGPSFeature(featureSO);
			if (this.appWrapper.isCurrent())
				MainContainer.getInstance().getWorkspaceController().notifyGPSControllersFeatureDeleted(featureSO, true);
		}
	}

	/**
	 * Gets current GPS feature.
	 * @return {@link IGPSFeature} associated to this record
	 * 		AND field AND multi table.
	 */
	public IGPSFeature getFeature() {
		return (IGPSFeature) getNativeValue();
	}
	
	/**
	 * Sets one {@link IGPSFeature} object. If there was previous GPS feature of 
	 * the same (associated to the same record AND field AND multi-table keys) just 
	 * replaces the object or will be deleted from the record if gpsFeature is null.
	 * 
	 * @param gpsFeature
	 * 		the GPS feature to be set.
	 */
	public void setFeature(IGPSFeature gpsFeature) {
		setNativeValue(gpsFeature);
	}

	public void updateChanges() {
		GPSControllerWrapper gpsControllerWr = (GPSControllerWrapper) Framework.getInstance().getGPSController();
		if (featureWrapper != null) { 
			// The same feature is passed as both old and new, so updateFeature takes its
			// add-or-update branch and never deletes. Nothing is done when no wrapper is loaded.
			gpsControllerWr.updateFeature(this.record, this.instance, 
					this.fieldDef, featureWrapper.getFeatureSO(), featureWrapper.getFeatureSO());
			featureWrapper.setDirty(false);
		}
	}

	@Override
	public void setDirty(boolean value) {
		if (featureWrapper != null)
			featureWrapper.setDirty(value);
	}
}
