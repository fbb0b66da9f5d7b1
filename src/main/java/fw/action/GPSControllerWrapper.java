package fw.action;

import fw.action.gps.GPSManagerWrapper;
import fw.action.gps.IGPSManager;
import fw.action.gps.IGPSProperties;
import fw.controller.GPSPanelController;
import fw.gps.GPSLat;
import fw.gps.GPSLong;
import fw.gps.GPSManager;
import fw.gps.GPSPosition;
import fw.gps.datum.DatumNAD27;
import fw.gps.datum.DatumWGS84;
import fw.gps.datum.IDatum;
import fw.object.container.GPSProperties;
import fw.object.container.UserData;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.RecordSO;
import fw.util.Logger;
import fw.util.MainContainer;

import java.util.Date;

/**
 * See {@link IGPSController} for interface API documentation.
 */
public class GPSControllerWrapper implements IGPSController {
	/**
	 * Shared, stateless-by-use datum instances. getDatumObj hands out these same objects instead
	 * of creating one per conversion.
	 */
	public static final DatumNAD27 DATUM_OBJ_NAD27 = new DatumNAD27();
	public static final DatumWGS84 DATUM_OBJ_WGS84 = new DatumWGS84();
	
	public GPSControllerWrapper() {
	}

	/**
	 * Creates a new {@link IGPSFeature} object instance.
	 * 
	 * @return
	 * 		the new {@link IGPSFeature} object instance.
	 */
	public IGPSFeature newGPSFeature() {
		return new GPSFeatureWrapper(new GPSFeatureSO());
	}
	
	/**
	 * Creates a new {@link IGPSUnit} object instance.
	 * 
	 * @return
	 * 		the new {@link IGPSUnit} object instance.
	 */
	public IGPSUnit newGPSUnit() {
		// A new unit starts with the datum from the global settings at creation time. Later
		// changes to the setting do not affect it.
		return new GPSUnitWrapper(new GPSFeatureAttributeSO(), null, getCurrentDatum());
	}	
	
	/**
	 * Notifies the GPS controllers that a refresh is required.
	 */
	public void refreshGPSPanel() {
		MainContainer.getInstance().getWorkspaceController().notifyGPSControllersRefreshRequired();
	}
	
	/**
	 * Creates a new {@link IGPSUnit} object instance using the specified latitude and longitude
	 * coordinates.
	 * 
	 * @param latitude
	 * 		the latitude in radians.
	 * @param longitude
	 * 		the longitude in radians.
	 * 
	 * @return
	 * 		the new {@link IGPSUnit} object instance.
	 */
	public IGPSUnit newGPSUnit(double latitude, double longitude) {
		IGPSUnit gpsUnit = newGPSUnit();
		gpsUnit.setLatitude(latitude);
		gpsUnit.setLongitude(longitude);
		// Latitude and longitude must be set before normalizing. If normalizing fails with
		// anything other than ArithmeticException, the unit is still returned with only latitude
		// and longitude filled in.
		normalizeWithLatAndLong(gpsUnit);
		return gpsUnit;
	}
	
	/**
	 * Creates a new {@link IGPSUnit} object instance using the specified northing, easting 
	 * and UTM zone values. Datum used is the current global setting.
	 * 
	 * @param northing
	 * 		the UTM northing value.
	 * @param easting
	 * 		the UTM easting value.
	 * @param utmZone
	 * 		the utm zone.
	 * 
	 * @return
	 * 		the new {@link IGPSUnit} object instance.
	 */
	public IGPSUnit newGPSUnit(double northing, double easting, String utmZone) {
		return newGPSUnit(northing, easting, utmZone, getCurrentDatum());
	}
	
	/**
	 * Calculates missing coordinates of the given {@link IGPSUnit} object 
	 * using its latitude and longitude values. 
	 * 
	 * @param gpsUnit
	 * 		the helper object containing latitude and longitude values. Also
	 * 		acts as the return object.
	 * 
	 * @return
	 * 		True if the operation succeeded.
	 */
	public boolean normalizeWithLatAndLong(IGPSUnit gpsUnit) {
		boolean returnVal = true;		
		
		try {
			GPSLat gpsLatitude = new GPSLat(gpsUnit.getLatitude());
			GPSLong gpsLongitude = new GPSLong(gpsUnit.getLongitude());
			// The date and the 0.0 only satisfy the constructor. Only the UTM getters are read
			// from this position.
			GPSPosition gpsPosition = new GPSPosition(gpsLatitude, gpsLongitude, new Date(), 0.0);
			
			gpsUnit.setNorthing(gpsPosition.getUTMNorthing());
			gpsUnit.setEasting(gpsPosition.getUTMEasting());
			// The zone is the long zone number followed by the lat zone, e.g. 33 and T give "33T".
			// getUtmLongZone strips exactly one trailing character, so the lat zone must stay one
			// character for the round trip.
			gpsUnit.setUtmZone(new StringBuffer().append(String.valueOf(gpsPosition.getUTMLongZone())).append(gpsPosition.getUTMLatZone()).toString());
		} catch(ArithmeticException ex) {
			Logger.error(ex);
			throw ex;
		} catch(Exception ex) {	
			Logger.error(ex);	
			returnVal = false;
		}		
		
		return returnVal;
	}	
	
	/**
	 * Calculates missing coordinates of the given {@link IGPSUnit} object 
	 * using its northing, easting, utm zone and datum information. 
	 * 
	 * @param gpsUnit
	 * 		the helper object containing utm northings, eastings, utm zone and datum.
	 * 		Also acts as the return object.
	 * 
	 * @return
	 * 		True if the operation succeeded.
	 */
	public boolean normalizeWithUTM(IGPSUnit gpsUnit) {
		boolean returnVal = true;
		
		try {	
			// Uses the unit's own datum, not the global one. A malformed zone raises
			// ArithmeticException from getUtmLongZone, which the handler below rethrows.
			GPSPosition gpsPosition = GPSPosition.fromUTM(gpsUnit.getNorthing(), gpsUnit.getEasting(), getUtmLongZone(gpsUnit.getUtmZone()), getDatumObj(gpsUnit.getDatum()));
				
			//return values
			gpsUnit.setLatitude(gpsPosition.getLatitude().getAngle().getRads());
			gpsUnit.setLongitude(gpsPosition.getLongitude().getAngle().getRads());
		} catch(ArithmeticException ex) {
			Logger.error(ex);
			throw ex;
		} catch(Exception ex) {	
			Logger.error(ex);	
			returnVal = false;
		}		
		
		return returnVal;
	}		
	
	/**
	 * Creates a new {@link IGPSUnit} object instance using the specified northing, easting, 
	 * UTM zone and Datum values.
	 * 
	 * @param northing
	 * 		the UTM northing value.
	 * @param easting
	 * 		the UTM easting value.
	 * @param utmZone
	 * 		the utm zone.
	 * @param datum
	 * 		the datum code.
	 * 
	 * @return
	 * 		the new {@link IGPSUnit} object instance.
	 */
	public IGPSUnit newGPSUnit(double northing, double easting, String utmZone, int datum) {
		IGPSUnit gpsUnit = newGPSUnit();
		gpsUnit.setNorthing(northing);
		gpsUnit.setEasting(easting);
		gpsUnit.setUtmZone(utmZone);
		gpsUnit.setDatum(datum);
		// The normalize result is not checked. On a non-arithmetic failure the returned unit has
		// no computed latitude or longitude, and an ArithmeticException from a bad zone escapes to
		// the caller.
		normalizeWithUTM(gpsUnit);
		return gpsUnit;
	}
	
	/**
	 * Returns the currently set default datum according to the global settings.
	 * 
	 * @return
	 * 		the datum code.
	 */
	public int getCurrentDatum() {
		return MainContainer.getInstance().getGlobalSettingsController().getGlobalSettings().getGPSDatum();
	}
	
	/**
	 * Returns UTM Long Zone as an integer.
	 * 
	 * @param utmZone
	 * 		the utm zone.
	 * 
	 * @return
	 * 		the utm long zone as an integer.
	 */
	protected int getUtmLongZone(String utmZone) {
		// At least one digit plus the trailing latitude letter is required.
		if ((utmZone == null) || (utmZone.length() < 2))
			throw new java.lang.ArithmeticException("UTM Zone is not specified correctly: " + utmZone);
		
		// Drops the last character: "33T" gives "33", "5N" gives "5". A non-numeric rest such as
		// "XXT" makes parseInt fail, and that is turned into ArithmeticException.
		String strLongZone = utmZone.substring(0, utmZone.length() - 1);
		
		try {
			return Integer.parseInt(strLongZone);		
		} catch(Exception ex) {
			throw new java.lang.ArithmeticException("UTM Zone is not specified correctly: " + ex.getMessage());
		}
	}
	
	/**
	 * Returns the instance of a datum class corresponding to the passed datum code.
	 * 
	 * @param datum
	 * 		the datum code (1 for NAD27, any other value for WGS84).
	 * 
	 * @return
	 *		the instance of a datum class corresponding to the passed datum code.
	 */
	protected IDatum getDatumObj(int datum) {
		// Code 1 selects NAD27. Every other value, including 0 and negatives, selects WGS84.
		IDatum datumObj = DATUM_OBJ_WGS84;
		
		switch (datum) {
			case IGPSUnit.DATUM_NAD27:
				datumObj = DATUM_OBJ_NAD27;
				break;			
			default:
				datumObj = DATUM_OBJ_WGS84;
				break;
		}
		
		return datumObj;
	}	
	
	/**
	 * Updates GPS feature and notifies the GPS controllers if the record
	 * belongs to the current application.
	 * 
	 * @param record
	 * 		the {@link IRecord} associated to the GPS feature.
	 * @param instance
	 * 		the {@link IInstance} associated to the feature or null
	 * 		if it is header.
	 * @param gpsFieldDef definition of the GPS field
	 * @param oldFeatureSO the previous feature or null
	 * @param newFeatureSO the feature to set or null to delete the old one
	 */
   public void updateFeature(IRecord record, IInstance instance, IFieldDefinition gpsFieldDef,
 		  GPSFeatureSO oldFeatureSO, GPSFeatureSO newFeatureSO) {		
		
		// With a null record nothing is stored, notified or cached.
		if (record != null) {
			// Requires the RecordWrapper implementation; any other IRecord fails the cast.
			RecordSO recordSO = ((RecordWrapper) record).getRecordSO();
			
			long recordID = recordSO.getID();
			long instanceID = 0;
			int fieldID = gpsFieldDef.getID();
			// Header features use instance ID 0.
			if (instance != null)  
				instanceID = instance.getID();
	
			if(newFeatureSO!=null){
				// The new feature is stamped with this record, instance, field and current user
				// before it is stored. Keys it already carried are overwritten.
				newFeatureSO.resetAttributeSeq();
				newFeatureSO.setRecordId(recordID);
				newFeatureSO.setMTOHDId(instanceID);
				newFeatureSO.setFieldId(fieldID);
				newFeatureSO.setUserId(UserData.getUser().getUserId());
			}		
				
			//delete feature if GPS is empty for this key
			if(newFeatureSO == null && oldFeatureSO != null){
				doDeleteFeature(recordSO, oldFeatureSO);
			}
			
			//add or update feature if GPS feature is defined
			if(newFeatureSO != null){
				doUpdateFeature(recordSO, newFeatureSO);
			}
					
			// Controllers and the record values cache are updated only for records of the current
			// application. Other records are stored without any notification.
			int appWrapperID = MainContainer.getInstance().getApplicationController().getCurrentAppID();
			if(appWrapperID == recordSO.getApplicationID()){ // is current record
				// Controllers are notified before the header-level cache entry is updated. A null
				// new feature is passed through to both as a deletion.
				notifyControllers(recordSO, fieldID, instanceID, newFeatureSO);
	
				//update the stored GPS feature of the record in cache 
				MainContainer.getInstance().getApplicationController().getRecordValuesCache().updateGPSFeature(recordSO.getHeader(), newFeatureSO);
			}
		}
	}

	/**
	 * Removes the GPS feature from the record and deletes it through the
	 * application controller.
	 * 
	 * @param recordSO 
	 * @param featureSO
	 */
	protected void doDeleteFeature(RecordSO recordSO, GPSFeatureSO featureSO) {
		if(featureSO != null){
			//remove feature from record
			recordSO.removeGPSFeature(featureSO);
			//delete feature through application controller
			MainContainer.getInstance().getApplicationController().deleteGPSFeature(featureSO);
		}
	}
	
	/**
	 * Adds the GPS feature to the record and updates it through the
	 * application controller.
	 * 
	 * @param recordSO
	 * @param featureSO
	 */
	protected void doUpdateFeature(RecordSO recordSO, GPSFeatureSO featureSO) {
		if(featureSO != null){
			//add feature to record
			recordSO.addGPSFeatureSO(featureSO);
			//update feature through application controller
			MainContainer.getInstance().getApplicationController().updateGPSFeature(featureSO);
		}
	}
	
	/**
	 * Getter for controller for GPSPanel (popup and normal)
	 * @param gpsFieldId
	 * @param popup
	 * @return GPS controller to invoke notifing event.
	 */
	protected GPSPanelController getController(int gpsFieldId, boolean popup){
		// Both lookups are keyed by the GPS field ID. The flag picks the popup panel or the normal
		// panel.
		return popup 
		? MainContainer.getInstance().getWorkspaceController().getGPSPopupController(gpsFieldId) 
		: MainContainer.getInstance().getWorkspaceController().getGPSController(gpsFieldId);
	}
	
	/**
	 * Notifies controllers
	 * @param recordSO that has been associated to GPS feature.
	 * @param fieldID
	 * @param instanceID
	 * @param newFeatureSO set of feature, which is associated to GPS form
	 */
	protected void notifyControllers(RecordSO recordSO, int fieldID, long instanceID, GPSFeatureSO newFeatureSO) {
		//copy the GPS features of the record into cache
		MainContainer.getInstance().getApplicationController().getRecordValuesCache().putGPSFeatures(recordSO.getID(), recordSO.getGPSFeatures());

		//notifing all controllers
		MainContainer.getInstance().getWorkspaceController().notifyGPSControllersFeatureChanged(recordSO.getID(), fieldID, instanceID, newFeatureSO, this);
	}

	/**
	 * Returns a copy of the current GPS properties.
	 * 
	 * @return
	 * 		an instance of the {@link IGPSProperties} containing current access,
	 * 		status and settings of the GPS device or null if it can not be found.
	 */
	public IGPSProperties getGPSProperties() {
		GPSProperties gpsProperties = MainContainer.getInstance().getComponentController().getGPSProperties();
		
		if (gpsProperties != null) {
			try {
				// A clone is returned so callers cannot change the live properties. If cloning
				// fails the result is null, the same as when no properties exist.
				gpsProperties = (GPSProperties) gpsProperties.clone();
			} catch (CloneNotSupportedException e) {
				Logger.error(e);
				gpsProperties = null;
			}
		}
		return gpsProperties;
	}
	
	/**
	 * Enables or disables the use of GPS device by the runtime application.
	 * 
	 * @param enabled
	 * 		if set to true, the GPS service is started and can work; if set to
	 * 		false, the service is stopped. 
	 * 
	 * @return
	 * 		true if the service can operate normally after calling that method.
	 */
	public boolean setGPSEnabled(boolean enabled) {
		return MainContainer.getInstance().getComponentController().setGPSEnabled(enabled);
	}
	
	/**
	 * Enables or disables the use of GPS device by the runtime application. 
	 * 
	 * @param enabled
	 * 		if set to true, the GPS service is started and can work; if set to
	 * 		false, the service is stopped.
	 * @param properties 
	 * 		the new GPS properties to apply for the new connection. 
	 * 
	 * @return
	 * 		true if the service can operate normally after calling that method.
	 */
	public boolean setGPSEnabled(boolean enabled, IGPSProperties properties) {
		// Requires the GPSProperties implementation; any other IGPSProperties fails the cast.
		return MainContainer.getInstance().getComponentController().setGPSEnabled(enabled, (GPSProperties)properties);
	}
	
	/**
	 * Provides API connection to an instance of the GPS Manager.
	 * 
	 * @return
	 * 		the instance of the {@link IGPSManager} or null if the GPS is not supported.
	 */
	public IGPSManager getGPSManager() {
		GPSManagerWrapper gpsManagerWrapper = null;
		// A new wrapper is created on each call while the manager exists.
		GPSManager gpsManager = MainContainer.getInstance().getComponentController().getGPSManager();
		
		if (gpsManager != null) 
			gpsManagerWrapper = new GPSManagerWrapper(gpsManager);
		
		return gpsManagerWrapper;
	}
}
