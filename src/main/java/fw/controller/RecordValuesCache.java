/*
 * Caches per-record field values, GPS feature lists and field formatters for one application. On a
 * miss it loads from data access objects and keeps the result for later reads. One-to-one values
 * live in a two-level map, keyed first by field ID and then by record ID. A lookup for the current
 * record is rebuilt from that record's in-memory data, while other records are read once and then
 * served from the map, with empty results stored as the shared null container. The update and
 * removal methods keep the maps in step after edits, and switching to a different application
 * clears every cache.
 */
package fw.controller;

import fw.command.helper.GPSCommandHelper;
import fw.command.helper.UtilCommandHelper;
import fw.data.dao.AGPSFeatureAttributesDAO;
import fw.data.dao.AGPSFeaturesDAO;
import fw.data.dao.AManyToOneDataDAO;
import fw.data.dao.AOneToOneDataDAO;
import fw.data.dao.DAOFactory;
import fw.object.container.UserData;
import fw.object.container.ValueContainer;
import fw.object.fielddata.DateFieldDO;
import fw.object.fielddata.IFieldDataObject;
import fw.object.format.FormatterUtil;
import fw.object.format.IFormatter;
import fw.object.format.IValueContainerFormatter;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.util.AbstractRecordListSorter;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.db.IListItemRetriever;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class RecordValuesCache implements IValueContainerFormatter {
	/**
	 * Shared by all instances and resolved lazily through classForName on first use, then reused
	 * as the value class of every built container.
	 */
	static Class stringClass;
	static Class dateClass;
	/**
	 * Zero means not fetched yet; getUserID fills it from the logged-in user on first call.
	 */
	protected int _userID;

	/**
	 * Lookups for this record's ID are rebuilt from its in-memory data rather than served from the
	 * cache or the database.
	 */
	protected RecordSO currentRecord;

	protected AGPSFeatureAttributesDAO featureAttrDAO;
	protected AGPSFeaturesDAO featuresDAO;
	/**
	 * Maps record ID (Long) to that record's feature list; null until first needed and reset to
	 * null by clearGPSFeaturesCache.
	 */
	protected Map gpsFeaturesMap;
	protected AManyToOneDataDAO manyToOneDataDAO;
	protected AOneToOneDataDAO oneToOneDataDAO;

	/**
	 * Maps field ID (Integer) to a Hashtable of record ID (Long) to ValueContainer.
	 */
	protected Map oneToOneValuesMap = new Hashtable();
	/**
	 * Holds the field IDs that loadFieldValueForAllRecords has already bulk-loaded.
	 */
	protected TreeSet loadedFields = new TreeSet();

	private HashMap fieldFormmatersCache = new HashMap();
	private IListCache listCache;
	protected ApplicationSO applicationSO;

	public RecordValuesCache(IListCache listCache) {
		this.listCache = listCache;
	}

	public RecordValuesCache(ApplicationSO applicationSO, IListCache listCache) {
		this.applicationSO = applicationSO;
		this.listCache = listCache;
	}

	private int getUserID() {
		if (_userID == 0) {
			_userID = UserData.getUser().getUserId();
		}
		return _userID;
	}

	/**
	 * Returns null rather than NULL_VALUE when no application is set or the application has no
	 * such field.
	 */
	public ValueContainer getOneToOneFieldValue(long recordID, int fieldID) {
		FieldSO fieldSO = getFieldSO(fieldID);
		return fieldSO == null ? null : getOneToOneFieldValue(recordID, fieldSO);
	}

	protected FieldSO getFieldSO(int fieldID) {
		return applicationSO == null ? null : applicationSO.findFieldSO(fieldID);
	}

	/**
	 * For the current record the container is rebuilt on every call and overwrites the cached
	 * entry, so in-memory edits show on the next read; other records go through the cache and load
	 * on a miss.
	 */
	public ValueContainer getOneToOneFieldValue(long recordID, FieldSO fieldSO) {
		Map oneToOneMap = getOneToOneMap(fieldSO.getId());
		ValueContainer container;
		if (currentRecord != null && currentRecord.getID() == recordID) {
			container = buildValueContainer(currentRecord, fieldSO);
			oneToOneMap.put(new Long(recordID), container);
		}
		else
			container = getOneToOneValue(recordID, oneToOneMap, fieldSO, true);
		return container;
	}

	protected Map getOneToOneMap(int fieldID) {
		return getOneToOneMap(fieldID, true);
	}

	/**
	 * With addIfMissing false, a field never cached yields null, so the update methods do not
	 * create maps for fields nobody has read.
	 */
	protected Map getOneToOneMap(int fieldID, boolean addIfMissing) {
		Integer iFieldID = new Integer(fieldID);
		Map map = (Map)oneToOneValuesMap.get(iFieldID);
		if (map == null && addIfMissing) {
			map = new Hashtable();
			oneToOneValuesMap.put(iFieldID, map);
		}
		return map;
	}

	protected ValueContainer getOneToOneValue(long recordID, Map oneToOneMap, FieldSO fieldSO, boolean loadIfMissing) {
		Long iRecordID = new Long(recordID);
		ValueContainer container = (ValueContainer)oneToOneMap.get(iRecordID);
		// A miss that loads nothing stores NULL_VALUE, so later reads hit the cache instead of
		// querying again; with loadIfMissing false a miss simply returns null.
		if (container == null && loadIfMissing) {
			container = loadOneToOneValue(recordID, fieldSO);
			if (container == null) container = ValueContainer.NULL_VALUE;
			oneToOneMap.put(iRecordID, container);
		}
		return container;
	}

	/**
	 * Returns null only when the query throws, after logging; a missing row still becomes
	 * NULL_VALUE through buildValueContainer.
	 */
	protected ValueContainer loadOneToOneValue(long recordID, FieldSO fieldSO) {
		ValueContainer container = null;
		try {
			OneToOneSO so = getOneToOneDataDAO().getOneToOneSOByRecordIdAndUserIdAndFieldID(recordID, getUserID(),
					fieldSO.getId());
			container = buildValueContainer(so, fieldSO);
		}
		catch (Exception ex) {
			Logger.error(ex);
		}
		return container;
	}

	protected AOneToOneDataDAO getOneToOneDataDAO() {
		if (oneToOneDataDAO == null) {
			oneToOneDataDAO = (AOneToOneDataDAO)DAOFactory.getDAO("OneToOneDataDAO");
		}
		return oneToOneDataDAO;
	}

	protected ValueContainer buildValueContainer(RecordSO recordSO, FieldSO fieldSO) {
		// Instance ID 0 selects the plain one-to-one value; the three-argument overload picks a
		// specific instance instead.
		OneToOneSO so = recordSO.findOneToOneSO(fieldSO.getId(), 0L);
		return buildValueContainer(so, fieldSO);
	}

	protected ValueContainer buildValueContainer(RecordSO recordSO, FieldSO fieldSO, long instanceID) {
		OneToOneSO so = recordSO.findOneToOneSO(fieldSO.getId(), instanceID);
		return buildValueContainer(so, fieldSO);
	}

	public void setCurrentApplication(ApplicationSO applicationSO) {
		// Cached values are keyed by field IDs of the previous application, so a different
		// application drops them and the current record; the first call, when no application is
		// set yet, keeps everything.
		if (this.applicationSO != null && !this.applicationSO.equals(applicationSO)) {
			clear();
			currentRecord = null;
		}
		this.applicationSO = applicationSO;
	}

	public void setCurrentRecord(RecordSO recordSO) {
		currentRecord = recordSO;
	}

	public void clear() {
		clearRecordValues();
		clearGPSFeaturesCache();
		loadedFields.clear();
		fieldFormmatersCache.clear();
		System.gc();
	}

	protected void clearRecordValues() {
		loadedFields.clear();
		oneToOneValuesMap.clear();
	}

	protected void clearGPSFeaturesCache() {
		gpsFeaturesMap = null;
	}

	/**
	 * A null list gives an empty array; otherwise slot i holds the value for list element i, each
	 * fetched through getOneToOneFieldValue, so misses load one query at a time.
	 */
	public ValueContainer[] getOneToOneValues(long recordID, List fieldSOs) {
		ValueContainer[] values;
		if (fieldSOs == null) {
			values = new ValueContainer[0];
		}
		else {
			values = new ValueContainer[fieldSOs.size()];
			for (int i = 0; i < fieldSOs.size(); i++) {
				FieldSO nextSO = (FieldSO)fieldSOs.get(i);
				values[i] = getOneToOneFieldValue(recordID, nextSO);
			}
		}
		return values;
	}

	/**
	 * A missing row gives NULL_VALUE, but a present row whose value is null still gives a new
	 * container holding null, unlike the IFieldDataObject overload.
	 */
	protected ValueContainer buildValueContainer(OneToOneSO oneToOneSO, FieldSO fieldSO) {
		ValueContainer vc;
		if (oneToOneSO == null) {
			vc = ValueContainer.NULL_VALUE;
		}
		else {
			Object value;
			Class valueClass;
			// type id 2 denotes a date field
			if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
				value = oneToOneSO.getDateValue();
				if (dateClass == null)
					valueClass = dateClass = classForName("java.util.Date");
				else
					valueClass = dateClass;
			}
			else {
				value = oneToOneSO.getDataValue();
				if (stringClass == null)
					valueClass = stringClass = classForName("java.lang.String");
				else
					valueClass = stringClass;
			}
			vc = new ValueContainer(value, valueClass);
		}
		return vc;
	}

	/**
	 * Turns the checked exception into an error so callers need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The class defaults to String and switches to Date only for a DateFieldDO; a null data object
	 * or a null value gives NULL_VALUE.
	 */
	protected ValueContainer buildValueContainer(IFieldDataObject dataObject, FieldSO fieldSO) {
		Object value = null;
		Class valueClass;
		if (stringClass == null)
			valueClass = stringClass = classForName("java.lang.String");
		else
			valueClass = stringClass;
		if (dataObject != null) {
			if (dataObject instanceof DateFieldDO) {
				value = (Date)dataObject.getNativeValue();
				if (dateClass == null)
					valueClass = dateClass = classForName("java.util.Date");
				else
					valueClass = dateClass;
			}
			else
				value = dataObject.getStringValue();
		}
		ValueContainer vc;
		if (value == null)
			vc = ValueContainer.NULL_VALUE;
		else
			vc = new ValueContainer(value, valueClass);
		return vc;
	}

	/**
	 * Call this method ONLY if you edited data for the given record ID
	 * @param recordID
	 */
	protected void removeOneToOneData(long recordID) {
		// Drops the record from every field's map so the next read reloads it; the GPS feature
		// cache is left alone.
		Long iRecordID = new Long(recordID);
		for (Iterator mapsIt = oneToOneValuesMap.values().iterator(); mapsIt.hasNext();) {
			Map map = (Map)mapsIt.next();
			map.remove(iRecordID);
		}
	}

	/**
	 * Loads values for the given field for all records. List of values is cached and later can be retrieved
	 * via a call to getOneToOneValue() for the given field.
	 * @param fieldSO the field for which to load values
	 */
	public void loadFieldValueForAllRecords(FieldSO fieldSO, int selectionMode) {
		Integer iFieldID = new Integer(fieldSO.getId());
		// Skips the fetch when the field is already marked loaded and its map still exists.
		if (!loadedFields.contains(iFieldID) || !oneToOneValuesMap.containsKey(iFieldID)) {
			Map valuesMap = getOneToOneMap(fieldSO.getId());
			List oneToOneSOs = null;
			try {
				oneToOneSOs = UtilCommandHelper.getInstance().getRecordsOneToOneSO(
						UserData.getUser().getUserId(), fieldSO.getId(), selectionMode);
			}
			catch (Exception ex) {
				Logger.error(ex);
			}
			// Fills only when the map holds fewer entries than rows returned: with 3 cached
			// entries and 10 rows, all 10 are written, overwriting the 3; with 10 and 10, nothing
			// is written.
			if (oneToOneSOs != null && valuesMap.size() < oneToOneSOs.size()) {
				for (int i = 0; i < oneToOneSOs.size(); i++) {
					OneToOneSO so = (OneToOneSO)oneToOneSOs.get(i);
					ValueContainer vc = buildValueContainer(so, fieldSO);
					valuesMap.put(new Long(so.getRecordID()), vc);
				}
			}
			// Set even when the fetch threw, so later calls do not fetch again until clear()
			// empties the set.
			loadedFields.add(iFieldID);
		}
	}

	/**
	 * Records whose features fail to load are skipped; the result is a new list concatenating
	 * features in header order.
	 */
	public List getGPSFeatures(List recordHeaders) {
		ArrayList features = new ArrayList();
		for (int i = 0; i < recordHeaders.size(); i++) {
			List recordFeatures = getGPSFeatures(((RecordHeaderSO)recordHeaders.get(i)).getRecordID());
			if (recordFeatures != null)
				features.addAll(recordFeatures);
		}
		return features;
	}

	public List getGPSFeatures(long recordID) {
		List features = (List)getGPSFeaturesMap().get(new Long(recordID));
		// A failed load returns null and is not cached, so the next call retries; an empty list is
		// cached like any other.
		if (features == null) {
			features = loadGPSFeatures(recordID);
		}
		return features;
	}

	protected List loadGPSFeatures(long recordID) {
		List features = null;
		try {
			features = GPSCommandHelper.getInstance().loadGPSFeatures(getGPSFeaturesDAO(), getGPSFeatureAttributesDAO(),
					recordID, getUserID(), true);
		}
		catch (Exception ex) {
			Logger.error(ex);
		}
		if (features != null) getGPSFeaturesMap().put(new Long(recordID), features);
		return features;
	}

	public List removeGPSFeaturesByRecord(long recordID) {
		// Returns the removed list, or null when nothing was cached for the record.
		return gpsFeaturesMap != null ? (List)gpsFeaturesMap.remove(new Long(recordID)) : null;
	}

	public List removeGPSFeaturesByInstance(long recordID, long instanceId) {
		List removedFeatures;
		if (gpsFeaturesMap == null)
			removedFeatures = null;
		else {
			// Returns null when no GPS cache exists, and an empty list when the record has no
			// cached list or no feature matches.
			removedFeatures = new ArrayList();
			List features = (List)gpsFeaturesMap.get(new Long(recordID));
			if (features != null) {
				int size = features.size();
				// Matches are collected first and removed in a second pass, so the scanning loop
				// never sees indexes shift; the cached list is changed in place.
				for (int i = 0; i < size; i++) {
					GPSFeatureSO nextSO = (GPSFeatureSO)features.get(i);
					if (nextSO.getMTOHDId() == instanceId) removedFeatures.add(nextSO);
				}
				size = removedFeatures.size();
				for (int i = 0; i < size; i++) {
					GPSFeatureSO nextSO = (GPSFeatureSO)removedFeatures.get(i);
					features.remove(nextSO);
				}
			}
		}
		return removedFeatures;
	}

	protected Map getGPSFeaturesMap() {
		if (gpsFeaturesMap == null) {
			gpsFeaturesMap = new Hashtable();
		}
		return gpsFeaturesMap;
	}

	public void putGPSFeatures(long recordID, List features) {
		getGPSFeaturesMap().put(new Long(recordID), features);
	}

	/**
	 * For each cached field that is known to the application and loaded in the record, rewrites
	 * that record's entry from the record; returns true if any entry was written.
	 */
	public boolean updateCachedFieldValues(RecordSO recordSO, boolean onlyDirty) {
		boolean updated = false;
		long recordID = recordSO.getID();
		Long iRecordID = new Long(recordID);
		for (Iterator entries = oneToOneValuesMap.entrySet().iterator(); entries.hasNext();) {
			Map.Entry entry = (Map.Entry)entries.next();
			Integer fieldID = (Integer)entry.getKey();
			//get field so for the given field
			FieldSO fieldSO = getFieldSO(fieldID);
			//get map of cached field values (for all records)
			Map valuesMap = (Map)entry.getValue();
			//check whether the given field is loaded in the record
			boolean loaded = recordSO.isFieldLoaded(fieldID);
			if (loaded && fieldSO != null) {
				//get record field one-to-one data obj
				OneToOneSO so = recordSO.findOneToOneSO(fieldSO.getId(), 0L);
				// With onlyDirty true, a field whose one-to-one object is absent or clean is
				// skipped; with onlyDirty false every loaded field is rewritten.
				if ((so != null && so.isDirty()) || !onlyDirty) {
					valuesMap.put(iRecordID, buildValueContainer(recordSO, fieldSO));
					updated = true;
				}
			}
		}
		// Features are replaced only when the record already has a cached entry, so an uncached
		// record does not gain one here.
		if (gpsFeaturesMap != null && gpsFeaturesMap.containsKey(iRecordID)) putGPSFeatures(recordSO.getID(), recordSO
				.getGPSFeatures());
		return updated;
	}

	public boolean updateCachedFieldValue(long recordID, FieldSO fieldSO, OneToOneSO so) {
		boolean changed = false;
		// Only fields that already have a cache map are updated; the result says whether the
		// stored container changed.
		Map valuesMap = getOneToOneMap(fieldSO.getId(), false);
		if (valuesMap != null) {
			ValueContainer vc = buildValueContainer(so, fieldSO);
			changed = putValueContainer(valuesMap, new Long(recordID), vc);
		}
		return changed;
	}

	/**
	 * A missing entry is always written and counts as a change; for example, old "5" and new "5"
	 * give false, and NULL_VALUE against a container holding null also gives false with nothing
	 * written.
	 */
	public boolean putValueContainer(Map valuesMap, Object key, ValueContainer valueContainer) {
		ValueContainer oldVc = (ValueContainer)valuesMap.get(key);
		boolean changed;
		if (oldVc != null && isSameValue(oldVc, valueContainer))
			changed = false;
		else {
			valuesMap.put(key, valueContainer);
			changed = true;
		}
		return changed;
	}

	public boolean updateCachedFieldValue(long recordID, FieldSO fieldSO, IFieldDataObject dataObject) {
		boolean changed = false;
		Map map = getOneToOneMap(fieldSO.getId(), false);
		if (map != null) {
			ValueContainer vc = buildValueContainer(dataObject, fieldSO);
			changed = putValueContainer(map, new Long(recordID), vc);
		}
		return changed;
	}

	public boolean updateCachedFieldValue(long recordID, FieldSO fieldSO, ValueContainer valueContainer) {
		boolean changed = false;
		Map map = getOneToOneMap(fieldSO.getId(), false);
		if (map != null) {
			ValueContainer container = valueContainer == null ? ValueContainer.NULL_VALUE : valueContainer;
			changed = putValueContainer(map, new Long(recordID), container);
		}
		return changed;
	}

	/**
	 * Two empty values are equal, one empty value is not, and otherwise the object values are
	 * compared with equals; value classes are not compared.
	 */
	private boolean isSameValue(ValueContainer oldVc, ValueContainer valueContainer) {
		boolean bothEmpty = true;
		boolean empty1 = oldVc == null || oldVc.getObjectValue() == null;
		boolean empty2 = valueContainer == null || valueContainer.getObjectValue() == null;
		return empty1 && empty2 ? bothEmpty
				: empty1 || empty2 ? false : oldVc.getObjectValue().equals(valueContainer.getObjectValue());
	}

	public IFormatter getFieldFormatter(FieldSO fieldSO) {
		Integer fieldID = new Integer(fieldSO.getId());
		// On a miss, createFormatter builds the formatter and stores it for later calls.
		IFormatter formatter = (IFormatter)fieldFormmatersCache.get(fieldID);
		if (formatter == null) formatter = createFormatter(fieldSO);
		return formatter;
	}

	protected IFormatter createFormatter(FieldSO fieldSO) {
		Integer fieldID = new Integer(fieldSO.getId());
		// The list cache must also implement IListItemRetriever, or this cast throws
		// ClassCastException.
		IFormatter formatter = FormatterUtil.getFormatter(fieldSO, (IListItemRetriever)listCache);
		fieldFormmatersCache.put(fieldID, formatter);
		return formatter;
	}

	public String formatValue(FieldSO fieldSO, Object value) {
		return getFieldFormatter(fieldSO).formatValue(value);
	}

	/**
	 * The key order is record ID, user ID, instance ID, then field ID. Exceptions are logged and
	 * give null, and the result is never cached.
	 */
	public ValueContainer retreiveManyToOneValue(long recordID, long instanceID, FieldSO fieldSO) {
		ValueContainer container = null;
		try {
			OneToOneSO so = getManyToOneDataDAO().getOneToOneSOByPrimaryKey(
					new Number[] {new Long(recordID), new Integer(getUserID()), new Long(instanceID),
					new Integer(fieldSO.getId()) });
			container = buildValueContainer(so, fieldSO);
		}
		catch (Exception ex) {
			Logger.error(ex);
		}
		return container;
	}

	protected AManyToOneDataDAO getManyToOneDataDAO() {
		if (manyToOneDataDAO == null) {
			manyToOneDataDAO = (AManyToOneDataDAO)DAOFactory.getDAO("ManyToOneDataDAO");
		}
		return manyToOneDataDAO;
	}

	protected AGPSFeaturesDAO getGPSFeaturesDAO() {
		if (featuresDAO == null) {
			featuresDAO = (AGPSFeaturesDAO)DAOFactory.getDAO("GPSFeaturesDAO");
		}
		return featuresDAO;
	}

	protected AGPSFeatureAttributesDAO getGPSFeatureAttributesDAO() {
		if (featureAttrDAO == null) {
			featureAttrDAO = (AGPSFeatureAttributesDAO)DAOFactory.getDAO("GPSFeatureAttributesDAO");
		}
		return featureAttrDAO;
	}

	@Override
	public ValueContainer buildValueContainer(IFieldDataObject fieldDO, FieldSO fieldSO, boolean buildAll) {
		// Passing a null formatter makes the four-argument overload use the field's cached
		// formatter when buildAll is set.
		return buildValueContainer(fieldDO, fieldSO, null, buildAll);
	}

	@Override
	public ValueContainer buildValueContainer(IFieldDataObject fieldDO, FieldSO fieldSO, IFormatter formatter,
			boolean buildAll) {
		ValueContainer vc = buildValueContainer(fieldDO, fieldSO);
		if (buildAll) {
			if (formatter == null) formatter = getFieldFormatter(fieldSO);
			// Replaces the shared NULL_VALUE with a fresh container so that setting display and
			// comparable values never alters the constant. stringClass is already set by the call
			// above.
			if (vc == ValueContainer.NULL_VALUE) vc = new ValueContainer((Object)null, stringClass);
			// The display and comparable values are only filled when absent, so values already on
			// the container are kept.
			if (vc.getDisplayValue() == null)
				vc.setDisplayValue(formatter.formatValue(vc.getObjectValue()));
			if (vc.getComparableValue() == null) vc.setComparableValue(AbstractRecordListSorter
					.getComparableValue(vc, fieldSO, formatter));
		}
		return vc;
	}

	public void putGPSFeatures(RecordHeaderSO recordHeader, List features) {
		getGPSFeaturesMap().put(new Long(recordHeader.getRecordID()), features);
	}

	/**
	 * A null feature is ignored. Otherwise the first cached feature that isSameAs the new one is
	 * replaced in place, or the new one is appended; a record with no cached list gets a new list
	 * holding just this feature.
	 */
	public void updateGPSFeature(RecordHeaderSO header, GPSFeatureSO newFeatureSO) {
		if (newFeatureSO != null) {
			List features = (List)getGPSFeaturesMap().get(new Long(header.getRecordID()));
			if (features != null) {
				for (int i = 0; i < features.size(); i++) {
					GPSFeatureSO next = (GPSFeatureSO)features.get(i);
					if (next.isSameAs(newFeatureSO)) {
						features.set(i, newFeatureSO);
						return;
					}
				}
				features.add(newFeatureSO);
			}
			else {
				features = new ArrayList();
				features.add(newFeatureSO);
				putGPSFeatures(header, features);
			}
		}
	}
}
