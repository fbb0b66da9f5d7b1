package fw.command.helper;

import fw.connection.AConnection;
import fw.data.dao.AGPSFeatureAttributesDAO;
import fw.data.dao.AGPSFeaturesDAO;
import fw.data.dao.DAOFactory;
import fw.data.util.IDFilter;
import fw.data.vo.GPSFeatureAttributesVO;
import fw.data.vo.GPSFeatureVO;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.util.ApplicationConstants;
import fw.util.FieldFilter;
import fw.util.Logger;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Helper class that contains various convenience methods for GPS objects.
 */
public class GPSCommandHelper {
	private static GPSCommandHelper _instance;

	private DAOFactory daoFactory;
	private AConnection connection;

	public GPSCommandHelper() {
		this(DAOFactory.getInstance(), null);
	}

	/**
	 * The connection given here is used only by loadGPSFeatures(RecordHeaderSO). The no-argument
	 * constructor passes null.
	 */
	public GPSCommandHelper(DAOFactory daoFactory, AConnection connection) {
		this.daoFactory = daoFactory;
		this.connection = connection;
	}

	/**
	 * @param connection
	 * @param featureSO contains the primary key reference to the GPSFeatureVO in
	 *                  featureSO key values. Will be used to load the features
	 *                  related to the lookup key.
	 * @param convertToRadians <code>true</code> to convert all lat and lon values to
	 *                         radians.
	 * @return True if the init operation is successful. User can get the data from
	 *         featureSO. If the feature is actually a complex feature type, then
	 *         the feature attributes will be added to the featureSO and retrievable
	 *         by the featureSO.getFeature method.
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean loadGPSFeature(AConnection connection, GPSFeatureSO featureSO, boolean convertToRadians)
			throws SQLException, Exception {
		return loadGPSFeature(getGPSFeaturesDAO(connection), getGPSFeatureAttributesDAO(connection), featureSO,
				convertToRadians);
	}

	/**
	 * Will not rollback DAOs.
	 * 
	 * @param featureDAO
	 * @param attribDAO
	 * @param featureSO  contains the primary key reference to the GPSFeatureVO in
	 *                   featureSO key values. Will be used to load the features
	 *                   related to the lookup key.
	 * @param convertToRadians <code>true</code> to convert all lat and lon values to
	 *                         radians.
	 * @return True if the init operation is successful. User can get the data from
	 *         featureSO. If the feature is actually a complex feature type, then
	 *         the feature attributes will be added to the featureSO and retrievable
	 *         by the featureSO.getFeature method.
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean loadGPSFeature(AGPSFeaturesDAO featureDAO, AGPSFeatureAttributesDAO attribDAO,
			GPSFeatureSO featureSO, boolean convertToRadians) throws SQLException, Exception {
		if (featureDAO != null && attribDAO != null) {
			// Type 0 is left in place when no feature row exists for the key.
			featureSO.setType(ApplicationConstants.GPS_FEATURE_TYPE_INVALID);

			// The feature key order is record id, user id, field id, MTOHD id, as Long, Integer,
			// Integer, Long. Delete and update build the same key.
			Number[] pk = { new Long(featureSO.getRecordId()), new Integer(featureSO.getUserId()),
					new Integer(featureSO.getFieldId()), new Long(featureSO.getMTOHDId()) };

			GPSFeatureVO featureVO = (GPSFeatureVO) featureDAO.getByPrimaryKey(pk);

			if (featureVO != null) {
				String type = featureVO.getType();
				featureSO.setType(ApplicationConstants.getIntGPSType(type));

				Vector features = attribDAO.getByFeature(featureSO.getRecordId(), featureSO.getUserId(),
						featureSO.getFieldId(), featureSO.getMTOHDId());
				GPSFeatureAttributeSO attribSO;
				GPSFeatureAttributesVO attribVO;

				for (int x = 0, size = features.size(); x < size; x++) {
					attribVO = (GPSFeatureAttributesVO) features.elementAt(x);
					attribSO = toSO(attribVO, featureSO, convertToRadians);

					featureSO.addFeature(attribSO);
					// Attributes just read match the database, so they are marked clean and a
					// later updateGPSFeature does not rewrite them.
					attribSO.forceDirty(false);
				}

				featureSO.setClientUpdated(featureVO.getClientUpdated());

				// The feature is marked clean last, so updateGPSFeature skips it until it is
				// changed again.
				featureSO.setDirty(false);
			}

			// Returns true even when no feature row was found. It returns false only when a DAO is
			// null.
			return true;
		} else {
			return false;
		}
	}

	public static GPSFeatureAttributeSO toSO(GPSFeatureAttributesVO attribVO, GPSFeatureSO featureSO,
			boolean convertToRadians) {
		// Returns null when attribVO or featureSO is null.
		GPSFeatureAttributeSO attribSO = null;

		if (attribVO != null && featureSO != null) {
			double lattitude = attribVO.getLatitude();
			double longitude = attribVO.getLongitude();

			if (convertToRadians) {
				lattitude = degreesToRadians(lattitude);
				longitude = degreesToRadians(longitude);
			}

			attribSO = new GPSFeatureAttributeSO(attribVO.getId(), featureSO, attribVO.getSequence(), lattitude,
					longitude, attribVO.getAltitude(), attribVO.getUtmZone(), attribVO.getUtmNorthing(),
					attribVO.getUtmEasting(), attribVO.getUtcTime(), attribVO.getFromGPSDevice(), null);

			attribSO.setAttr(0, attribVO.getAttr0());
			attribSO.setAttr(1, attribVO.getAttr1());
			attribSO.setAttr(2, attribVO.getAttr2());
			attribSO.setAttr(3, attribVO.getAttr3());
			attribSO.setAttr(4, attribVO.getAttr4());
			attribSO.setAttr(5, attribVO.getAttr5());
			attribSO.setAttr(6, attribVO.getAttr6());
			attribSO.setAttr(7, attribVO.getAttr7());
			attribSO.setAttr(8, attribVO.getAttr8());
			attribSO.setAttr(9, attribVO.getAttr9());

			// This runs after all ten attr slots are set, because the fields are derived from
			// them.
			attribSO.setFieldsFromAttr();
		}

		return attribSO;
	}

	/**
	 * @param degrees
	 * @return converts degress to radians and returns the result.
	 */
	public static double degreesToRadians(double degrees) {
		// For example, 180 degrees gives PI and 90 degrees gives about 1.5708.
		return (Math.PI * degrees) / 180;
	}

	/**
	 * @param radians
	 * @return converts radians to degrees and returns the result.
	 */
	public static double radiansToDegress(double radians) {
		// For example, PI/2 radians gives 90 degrees.
		return (180 * radians) / Math.PI;
	}

	/**
	 * Returns true on success.
	 * 
	 * @param connection
	 * @param recordSO
	 * @param convertToRadians <code>true</code> to convert all lat and lon values to
	 *                         radians.
	 * @return true if load operation is successful. The recordSO that is passed as
	 *         a reference will be updated with the results.
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean loadGPSFeatures(AConnection connection, RecordSO recordSO, boolean convertToRadians)
			throws SQLException, Exception {
		return loadGPSFeatures(getGPSFeaturesDAO(connection), getGPSFeatureAttributesDAO(connection), recordSO, null,
				convertToRadians);
	}

	/**
	 * Returns true on success.
	 * 
	 * @param connection
	 * @param recordSO
	 * @param filter           If not null, then only features for the associated
	 *                         fields in the filter will be returned.
	 * @param convertToRadians <code>true</code> to convert all lat and lon values to
	 *                         radians.
	 * @return true if load operation is successful. The recordSO that is passed as
	 *         a reference will be updated with the results.
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean loadGPSFeatures(AConnection connection, RecordSO recordSO, FieldFilter filter,
			boolean convertToRadians) throws SQLException, Exception {
		return loadGPSFeatures(getGPSFeaturesDAO(connection), getGPSFeatureAttributesDAO(connection), recordSO, filter,
				convertToRadians);
	}

	/**
	 * Always returns true.
	 * 
	 * @param featuresDAO
	 * @param featuresAttrDAO
	 * @param recordSO
	 * @param filter           If not null, then only features for the associated
	 *                         fields in the filter will be returned.
	 * @param convertToRadians <code>true</code> to convert all lat and lon values to
	 *                         radians.
	 * @return true. The recordSO that is passed as a reference will be updated
	 *         with the results.
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean loadGPSFeatures(AGPSFeaturesDAO featuresDAO, AGPSFeatureAttributesDAO featuresAttrDAO,
			RecordSO recordSO, FieldFilter filter, boolean convertToRadians) throws SQLException, Exception {
		// Returns true even when featuresDAO is null, in which case nothing is added to recordSO.
		if (featuresDAO != null) {
			// A null filter, or one without field ids, becomes a null IDFilter.
			List features = featuresDAO.getByRecordIdUserId(recordSO.getID(), recordSO.getUserID(), getFilter(filter));

			if (features != null) {
				for (int x = 0; x < features.size(); x++) {
					GPSFeatureVO vo = (GPSFeatureVO) features.get(x);
					GPSFeatureSO featureSO = new GPSFeatureSO(vo.getRecordId(), vo.getUserId(), vo.getFieldId(),
							vo.getMTOHDId());
					// Load full feature and related attribute data
					loadGPSFeature(featuresDAO, featuresAttrDAO, featureSO, convertToRadians);

					// Each feature is added to recordSO whether or not its row was found.
					recordSO.addGPSFeatureSO(featureSO);
				}
			}
		}

		return true;
	}

	/**
	 * Loads the features of a record together with their attributes.
	 * 
	 * @param featuresDAO
	 * @param featuresAttrDAO
	 * @param recordID
	 * @param userID
	 * @param convertToRadians <code>true</code> to convert all lat and lon values to
	 *                         radians.
	 * @return the loaded GPSFeatureSO objects, or null if featuresDAO is null.
	 * @throws SQLException
	 * @throws Exception
	 */
	public Vector loadGPSFeatures(AGPSFeaturesDAO featuresDAO, AGPSFeatureAttributesDAO featuresAttrDAO, long recordID,
			int userID, boolean convertToRadians) throws SQLException, Exception {
		Vector featureSOs = null;

		if (featuresDAO != null) {
			// The DAO builds the feature SOs. Each one is then filled with its type and
			// attributes.
			featureSOs = featuresDAO.getFeatureSOsByRecordIdUserId(recordID, userID);

			if (featureSOs != null) {
				GPSFeatureSO featureSO;

				for (int x = 0; x < featureSOs.size(); x++) {
					featureSO = (GPSFeatureSO) featureSOs.elementAt(x);
					// Load full feature and related attribute data
					loadGPSFeature(featuresDAO, featuresAttrDAO, featureSO, convertToRadians);
				}
			}
		}

		return featureSOs;
	}

	/**
	 * The passed query will be used to load the features and their attributes.
	 * The attributes are matched to each feature by its key values and added to
	 * it.
	 * 
	 * @param featuresDAO
	 * @param featuresAttrDAO
	 * @param recordQuery
	 * @param convertToRadians <code>true</code> to convert all lat and lon values to
	 *                         radians.
	 * @return the loaded GPSFeatureSO objects, or null if featuresDAO is null.
	 * @throws SQLException
	 * @throws Exception
	 */
	public List loadGPSFeatures(AGPSFeaturesDAO featuresDAO, AGPSFeatureAttributesDAO featuresAttrDAO,
			String recordQuery, boolean convertToRadians) throws SQLException, Exception {
		List featureSOs = null;

		if (featuresDAO != null) {
			// Features and attributes are read with the same query and matched in memory by key.
			featureSOs = featuresDAO.getFeatureSO(recordQuery);
			HashMap attrMap = featuresAttrDAO.getFeatureAttributes(recordQuery);
			StringBuffer keyMaker = new StringBuffer();

			if (featureSOs != null) {
				for (int x = 0; x < featureSOs.size(); x++) {
					GPSFeatureSO featureSO = (GPSFeatureSO) featureSOs.get(x);

					// The key joins record id, user id, field id and MTOHD id, with no separator
					// between user id and field id. Record 12, user 3, field 45, MTOHD 7 gives
					// "12-345-7". An attribute list is found only when attrMap uses keys built
					// exactly this way.
					keyMaker.append(featureSO.getRecordId()).append('-').append(featureSO.getUserId())
							.append(featureSO.getFieldId()).append('-').append(featureSO.getMTOHDId());

					String key = keyMaker.toString();

					List attributes = (List) attrMap.get(key);

					if (attributes != null) {
						for (int i = 0; i < attributes.size(); i++) {
							GPSFeatureAttributesVO attrVO = (GPSFeatureAttributesVO) attributes.get(i);
							GPSFeatureAttributeSO attrSO = toSO(attrVO, featureSO, convertToRadians);
							featureSO.addFeature(attrSO);
							attrSO.forceDirty(false);
						}
					}

					// The buffer is cleared so the next feature's key does not build on this one.
					keyMaker.setLength(0);
				}
			}
		}

		return featureSOs;
	}

	/**
	 * This method will pass it onto the updateGPSFeature(...) method.
	 * 
	 * @param connection
	 * @param so         GPS field to add.
	 * @throws Exception
	 */
	public void addGPSField(AConnection connection, OneToOneSO so) throws Exception {
		// This path writes through updateGPSFeature with DATE_1900_01_01 and no degree conversion,
		// so nothing is written unless the SO is dirty.
		if (so.getGPSValue() != null) {
			updateGPSFeature(getGPSFeaturesDAO(connection), getGPSFeatureAttributesDAO(connection), so.getGPSValue(),
					ApplicationConstants.DATE_1900_01_01, false);
		}
	}

	/**
	 * Adds the newly created feature to the database if not null.
	 * 
	 * @param featureDAO
	 * @param so         GPS field to add.
	 * @throws Exception
	 */
	public void addGPSField(AGPSFeaturesDAO featureDAO, OneToOneSO so) throws Exception {
		if (so.getGPSValue() != null) {
			// Only the feature row is inserted here. Its attributes are not written.
			addFeature(featureDAO, so.getGPSValue());
		}
	}

	public boolean deleteGPSFeature(AConnection connection, GPSFeatureSO featureSO) throws SQLException, Exception {
		return deleteGPSFeature(getGPSFeaturesDAO(connection), getGPSFeatureAttributesDAO(connection), featureSO);
	}

	/**
	 * Will not rollback DAOs.
	 * 
	 * @param featuresDAO
	 * @param featuresAttrDAO
	 * @param featureSO       contains the primary key reference to the GPSFeatureVO
	 *                        in featureSO key values. Will be used to lookup the
	 *                        feature attributes and the feature itself to delete.
	 * @return True if the operation is successful.
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean deleteGPSFeature(AGPSFeaturesDAO featuresDAO, AGPSFeatureAttributesDAO featuresAttrDAO,
			GPSFeatureSO featureSO) throws SQLException, Exception {
		// Attribute rows are deleted before the feature row, so no attribute row is left referring
		// to a removed feature. Failures surface as exceptions, since the method always returns
		// true.
		Number[] pk = { new Long(featureSO.getRecordId()), new Integer(featureSO.getUserId()),
				new Integer(featureSO.getFieldId()), new Long(featureSO.getMTOHDId()) };

		// Delete attributes first
		featuresAttrDAO.deleteByFeature(pk);
		// Delete the features table entry
		featuresDAO.delete(pk);
		return true;
	}

	/**
	 * @return the instance of this object or creates a new instance and returns it.
	 */
	public static GPSCommandHelper getInstance() {
		// The instance is created on first use. setInstance can replace it.
		if (_instance == null) {
			_instance = new GPSCommandHelper();
		}

		return _instance;
	}

	/**
	 * Should only be used by subclasses.
	 * 
	 * @param instance Maybe be a subclass.
	 */
	protected static void setInstance(GPSCommandHelper instance) {
		// getInstance returns this instance from now on.
		_instance = instance;
	}

	/**
	 * @return the GPS features DAO for the given connection.
	 */
	public AGPSFeaturesDAO getGPSFeaturesDAO(AConnection connection) {
		return (AGPSFeaturesDAO) daoFactory.getDAOImpl("GPSFeaturesDAO", connection);
	}

	/**
	 * @return the GPS feature attributes DAO for the given connection.
	 */
	public AGPSFeatureAttributesDAO getGPSFeatureAttributesDAO(AConnection connection) {
		return (AGPSFeatureAttributesDAO) daoFactory.getDAOImpl("GPSFeatureAttributesDAO", connection);
	}

	public void setVO(GPSFeatureAttributesVO vo, GPSFeatureAttributeSO attribSO, Date syncDate,
			boolean convertToDegrees) {
		// Latitude and longitude are converted back to degrees only when convertToDegrees is true.
		double lattitude = attribSO.getLatitude();
		double longitude = attribSO.getLongitude();

		if (convertToDegrees) {
			lattitude = radiansToDegress(lattitude);
			longitude = radiansToDegress(longitude);
		}

		// The attr slots are refreshed from the fields before they are copied into the VO.
		attribSO.setAttrFromFields();
		vo.setSequence(attribSO.getSequence());
		vo.setLatitude(lattitude);
		vo.setLongitude(longitude);
		vo.setAltitude(attribSO.getAltitude());
		vo.setUtmZone(attribSO.getUtmZone());
		vo.setUtmNorthing(attribSO.getNorthing());
		vo.setUtmEasting(attribSO.getEasting());
		vo.setUtcTime(attribSO.getUtcTime());

		vo.setAttr0(attribSO.getAttr(0));
		vo.setAttr1(attribSO.getAttr(1));
		vo.setAttr2(attribSO.getAttr(2));
		vo.setAttr3(attribSO.getAttr(3));
		vo.setAttr4(attribSO.getAttr(4));
		vo.setAttr5(attribSO.getAttr(5));
		vo.setAttr6(attribSO.getAttr(6));
		vo.setAttr7(attribSO.getAttr(7));
		vo.setAttr8(attribSO.getAttr(8));
		vo.setAttr9(attribSO.getAttr(9));
	}

	public void addFeatureAttribute(AGPSFeatureAttributesDAO attribDAO, GPSFeatureAttributeSO attribSO, Date syncDate,
			boolean convertToDegrees) throws Exception {
		GPSFeatureSO parentSO = attribSO.getParent();
		double lattitude = attribSO.getLatitude();
		double longitude = attribSO.getLongitude();

		if (convertToDegrees) {
			lattitude = radiansToDegress(lattitude);
			longitude = radiansToDegress(longitude);
		}

		// The id given here is 0. The stored id is taken from the insert result below.
		GPSFeatureAttributesVO vo = new GPSFeatureAttributesVO(0L, parentSO.getRecordId(), parentSO.getUserId(),
				parentSO.getFieldId(), parentSO.getMTOHDId(), attribSO.getSequence(), lattitude, longitude,
				attribSO.getAltitude(), attribSO.getUtmZone(), attribSO.getNorthing(), attribSO.getEasting(),
				attribSO.getUtcTime(), attribSO.getFromGPSDevice(), null, null, null, null, true);

		// The attr slots are refreshed from the fields before the ten values are copied.
		attribSO.setAttrFromFields();
		vo.setAttr0(attribSO.getAttr(0));
		vo.setAttr1(attribSO.getAttr(1));
		vo.setAttr2(attribSO.getAttr(2));
		vo.setAttr3(attribSO.getAttr(3));
		vo.setAttr4(attribSO.getAttr(4));
		vo.setAttr5(attribSO.getAttr(5));
		vo.setAttr6(attribSO.getAttr(6));
		vo.setAttr7(attribSO.getAttr(7));
		vo.setAttr8(attribSO.getAttr(8));
		vo.setAttr9(attribSO.getAttr(9));

		// The first element of the returned key array becomes the attribute id, narrowed to int.
		attribSO.setId(attribDAO.insert(vo)[0].intValue());
	}

	public void updateGPSFeatureAttribute(AGPSFeatureAttributesDAO attribDAO, GPSFeatureAttributesVO vo,
			GPSFeatureAttributeSO attribSO, Date syncDate, boolean convertToDegrees) throws Exception {
		// The VO is filled from the SO before the update, so the update writes the SO's current
		// values.
		setVO(vo, attribSO, syncDate, convertToDegrees);

		attribDAO.update(vo);
	}

	/**
	 * @param attribDAO
	 * @param vo          The feature to delete.
	 * @param setInactive If <code>true</code> then the feature attribute will be
	 *                    set to inactive rather than deleted.
	 */
	public void deleteFeatureAttribute(AGPSFeatureAttributesDAO attribDAO, GPSFeatureAttributesVO vo,
			boolean setInactive) {
		Number[] pk = { new Long(vo.getId()), new Long(vo.getRecordId()), new Integer(vo.getUserId()),
				new Integer(vo.getFieldId()), new Long(vo.getMTOHDId()) };

		try {
			if (setInactive) {
				attribDAO.updateSetInactive(pk);
			} else {
				attribDAO.delete(pk);
			}
		} catch (Exception ex) {
			Logger.error(ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 1, 2 and 3 map to the type names. Any other value gives null.
	 */
	public String getFeatureType(int type) {
		String s;

		switch (type) {
		case ApplicationConstants.GPS_FEATURE_TYPE_POINT:
			s = "POINT";
			break;

		case ApplicationConstants.GPS_FEATURE_TYPE_LINE:
			s = "LINE";
			break;

		case ApplicationConstants.GPS_FEATURE_TYPE_POLY:
			s = "POLYGON";
			break;

		default:
			s = null;
		}

		return s;

	}

	/**
	 * Adds a new feature on to the database based upon the so data.
	 * 
	 * @param featureDAO
	 * @param so
	 * @return The VO object that was used to insert the data. This contains data
	 *         such as the PK.
	 * @throws Exception
	 */
	public GPSFeatureVO addFeature(AGPSFeaturesDAO featureDAO, GPSFeatureSO so) throws Exception {
		GPSFeatureVO vo = null;
		String type = getFeatureType(so.getType());

		// An unknown type inserts nothing and returns null.
		if (type != null) {
			vo = new GPSFeatureVO(so.getRecordId(), so.getUserId(), so.getFieldId(), so.getMTOHDId(), type, null, null,
					null, null, true);

			featureDAO.insert(vo);
		}

		return vo;
	}

	/**
	 * 
	 * @param featureDAO
	 * @param attribDAO
	 * @param featureVO
	 * @param featureSO
	 * @param setRemovedInactive If <code>true</code> then removed feature
	 *                           attributes will be set to inactive rather than
	 *                           deleted.
	 * @return
	 * @throws Exception
	 */
	public boolean updateGPSFeature(AGPSFeaturesDAO featureDAO, AGPSFeatureAttributesDAO attribDAO,
			GPSFeatureVO featureVO, GPSFeatureSO featureSO, Date syncDate, boolean setRemovedInactive)
			throws Exception {
		String type = getFeatureType(featureSO.getType());
		GPSFeatureAttributeSO nextSO;
		boolean found;
		// The attribute count is read once, so featureSO must not gain or lose attributes during
		// the loop.
		int size = featureSO.size();

		// The type becomes null when featureSO holds a type other than 1, 2 or 3.
		featureVO.setType(type);

		featureDAO.update(featureVO);

		Vector existingFeatures = attribDAO.getByFeature(featureVO.getRecordId(), featureVO.getUserId(),
				featureVO.getFieldId(), featureVO.getMTOHDId());
		GPSFeatureAttributesVO existingVO;
		int existingSize = existingFeatures.size();

		for (int x = 0; x < existingSize; x++) {
			found = false;
			existingVO = (GPSFeatureAttributesVO) existingFeatures.elementAt(x);

			for (int y = 0; y < size && !found; y++) {
				nextSO = featureSO.getFeature(y);

				// An existing row counts as kept only when its attribute id and all four feature
				// key parts match an attribute held by featureSO.
				if (nextSO.getId() == existingVO.getId() && featureSO.getRecordId() == existingVO.getRecordId()
						&& featureSO.getUserId() == existingVO.getUserId()
						&& featureSO.getFieldId() == existingVO.getFieldId()
						&& featureSO.getMTOHDId() == existingVO.getMTOHDId()) {
					found = true;
				}
			}

			// Rows with no match in featureSO are removed, either deleted or set inactive, as
			// setRemovedInactive decides.
			if (!found) {
				deleteFeatureAttribute(attribDAO, existingVO, setRemovedInactive);
			}
		}

		return true;
	}

	/**
	 * @param connection
	 * @param featureSO        Contains lat and lon data.
	 * @param syncDate         The sync schedule date.
	 * @param convertToDegrees If <code>true</code> then the lat and long data that
	 *                         resides in feature will be converted to degrees
	 *                         before the data is written on to the database.
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean updateGPSFeature(AConnection connection, GPSFeatureSO featureSO, Date syncDate,
			boolean convertToDegrees) throws SQLException, Exception {
		return updateGPSFeature(getGPSFeaturesDAO(connection), getGPSFeatureAttributesDAO(connection), featureSO,
				syncDate, convertToDegrees);
	}

	/**
	 * @param connection
	 * @param featureSO          Contains lat and lon data.
	 * @param syncDate           The sync schedule date.
	 * @param convertToDegrees   If <code>true</code> then the lat and long data
	 *                           that resides in feature will be converted to
	 *                           degrees before the data is written on to the
	 *                           database.
	 * @param setRemovedInactive If <code>true</code> then removed feature
	 *                           attributes will be set to inactive rather than
	 *                           deleted.
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean updateGPSFeature(AConnection connection, GPSFeatureSO featureSO, Date syncDate,
			boolean convertToDegrees, boolean setRemovedInactive) throws SQLException, Exception {
		return updateGPSFeature(getGPSFeaturesDAO(connection), getGPSFeatureAttributesDAO(connection), featureSO,
				syncDate, convertToDegrees, setRemovedInactive);
	}

	/**
	 * @param featureDAO
	 * @param attribDAO
	 * @param featureSO        Contains lat and lon data.
	 * @param syncScheduleDate The sync schedule date.
	 * @param convertToDegrees If <code>true</code> then the lat and long data that
	 *                         resides in feature will be converted to degrees
	 *                         before the data is written on to the database.
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean updateGPSFeature(AGPSFeaturesDAO featureDAO, AGPSFeatureAttributesDAO attribDAO,
			GPSFeatureSO featureSO, Date syncScheduleDate, boolean convertToDegrees)
			throws SQLException, Exception {
		return updateGPSFeature(featureDAO, attribDAO, featureSO, syncScheduleDate, convertToDegrees, false);
	}

	/**
	 * @param featureDAO
	 * @param attribDAO
	 * @param featureSO          Contains lat and lon data.
	 * @param syncScheduleDate   The sync schedule date.
	 * @param convertToDegrees   If <code>true</code> then the lat and long data
	 *                           that resides in feature will be converted to
	 *                           degrees before the data is written on to the
	 *                           database.
	 * @param setRemovedInactive If <code>true</code> then removed feature
	 *                           attributes will be set to inactive rather than
	 *                           deleted.
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public boolean updateGPSFeature(AGPSFeaturesDAO featureDAO, AGPSFeatureAttributesDAO attribDAO,
			GPSFeatureSO featureSO, Date syncScheduleDate, boolean convertToDegrees,
			boolean setRemovedInactive) throws SQLException, Exception {
		// A clean feature returns at once, so its attributes are not written even when some of
		// them are dirty.
		if (!featureSO.isDirty()) {
			// nothing to write if not dirty
			return true;
		} else {
			Number[] pk = { new Long(featureSO.getRecordId()), new Integer(featureSO.getUserId()),
					new Integer(featureSO.getFieldId()), new Long(featureSO.getMTOHDId()) };
			GPSFeatureVO featureVO = (GPSFeatureVO) featureDAO.getByPrimaryKey(pk);

			if (featureVO == null) {
				// When the feature row is missing it is inserted. If the type is not 1, 2 or 3,
				// addFeature inserts nothing, but the attributes below are still written.
				addFeature(featureDAO, featureSO);
			} else if (!updateGPSFeature(featureDAO, attribDAO, featureVO, featureSO, syncScheduleDate,
					setRemovedInactive)) {
				return false;
			}

			int size = featureSO.size();
			GPSFeatureAttributeSO so;

			for (int x = 0; x < size; x++) {
				// insert or update each dirty sub feature
				so = featureSO.getFeature(x);

				if (so.isDirty()) {
					// Attribute key order is the attribute id first, then record, user, field and
					// MTOHD id. It is the same five-part shape used by deleteFeatureAttribute.
					Number[] pk1 = { new Long(so.getId()), new Long(featureSO.getRecordId()),
							new Integer(featureSO.getUserId()), new Integer(featureSO.getFieldId()),
							new Long(featureSO.getMTOHDId()) };

					GPSFeatureAttributesVO attribVO = (GPSFeatureAttributesVO) attribDAO.getByPrimaryKey(pk1);

					// With no row for this id, the attribute is inserted and takes its id from the
					// insert result. Otherwise the existing row is overwritten from the SO.
					if (attribVO == null) {
						addFeatureAttribute(attribDAO, so, syncScheduleDate, convertToDegrees);
						so.forceDirty(false);
					} else {
						updateGPSFeatureAttribute(attribDAO, attribVO, so, syncScheduleDate, convertToDegrees);
						so.forceDirty(false);
					}
				}
			}

			// The feature is marked clean only after every dirty attribute is written. If a write
			// throws, the feature stays dirty and a later call writes it again.
			featureSO.setDirty(false);
			return true;
		}
	}

	/**
	 * @return A Vector containing GPSFeatureSO objects. Each element in the Vector
	 *         represents a different GPSFeatureSO with its attributes loaded.
	 * @throws SQLException
	 */
	public List loadGPSFeatures(RecordHeaderSO recordHeaderSO) throws SQLException, Exception {
		// Uses the connection held by this helper, not one passed in.
		AGPSFeaturesDAO featuresDAO = (AGPSFeaturesDAO) daoFactory.getDAOImpl("GPSFeaturesDAO", connection);
		AGPSFeatureAttributesDAO featuresAttrDAO = (AGPSFeatureAttributesDAO) daoFactory
				.getDAOImpl("GPSFeatureAttributesDAO", connection);

		return loadGPSFeatures(featuresDAO, featuresAttrDAO, recordHeaderSO);
	}

	/**
	 * @return A Vector containing GPSFeatureSO objects. Each element in the Vector
	 *         represents a different GPSFeatureSO with its attributes loaded.
	 * @throws SQLException
	 */
	public Vector loadGPSFeatures(AGPSFeaturesDAO featuresDAO, AGPSFeatureAttributesDAO featuresAttrDAO,
			RecordHeaderSO recordHeaderSO) throws SQLException, Exception {
		Vector featureSOs = null;

		if (featuresDAO != null) {
			featureSOs = featuresDAO.getFeatureSOsByRecordIdUserId(recordHeaderSO.getRecordID(),
					recordHeaderSO.getUserID());

			GPSFeatureSO featureSO;
			int size = featureSOs.size();

			for (int x = 0; x < size; x++) {
				featureSO = (GPSFeatureSO) featureSOs.elementAt(x);
				// The DAO loads the attributes straight into featureSO.
				loadGPSFeatureAttributes(featuresAttrDAO, featureSO);
			}
		}

		return featureSOs;
	}

	/**
	 * @param featuresAttrDAO
	 * @param featureSO
	 */
	public void loadGPSFeatureAttributes(AGPSFeatureAttributesDAO featuresAttrDAO, GPSFeatureSO featureSO)
			throws SQLException, Exception {
		featuresAttrDAO.loadAttributesByFeature(featureSO);
	}

	private IDFilter getFilter(FieldFilter filter) {
		IDFilter idFilter = null;

		if (filter != null) {
			Integer[] fieldIds = filter.getFieldIds();

			// A filter without field ids yields no IDFilter, the same as having no filter.
			if (fieldIds != null) {
				int[] ids = new int[fieldIds.length];

				for (int i = 0; i < ids.length; i++) {
					ids[i] = fieldIds[i].intValue();
				}

				// a filter type of 1 maps to IDFilter type 1, anything else to 0
				idFilter = new IDFilter(ids, (filter.getType() == FieldFilter.TYPE_EXCLUDE ? IDFilter.EXCLUDE : IDFilter.INCLUDE));
			}
		}

		return idFilter;
	}
}
