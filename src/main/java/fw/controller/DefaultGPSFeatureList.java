/*
 * Keeps a single shared in-memory store of GPS features grouped by record. The outer map keys each
 * record ID, as a Long, to an inner map from a "recordId-MTOHDId-fieldId" string to the feature. A
 * feature with the same three IDs therefore replaces the earlier one. Every read and write holds
 * the outer map's monitor, and the read methods return new ArrayLists.
 */
package fw.controller;

import fw.object.structure.GPSFeatureSO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DefaultGPSFeatureList {

    /**
     * Caches this class's Class object, which getInstance uses as its lock.
     */
    static Class featureListClass;

    private static volatile DefaultGPSFeatureList instance;

    private HashMap gpsFeatureMap;

    private DefaultGPSFeatureList() {
        gpsFeatureMap = new HashMap();
    }

    /**
     * Creates the single instance lazily and checks instance again inside the lock, so two racing
     * callers build only one instance.
     */
    public static DefaultGPSFeatureList getInstance() {
        if (instance == null) {
            Class lockClass;
            if (featureListClass == null) {
                lockClass = loadClass("fw.controller.DefaultGPSFeatureList");
                featureListClass = lockClass;
            } else {
                lockClass = featureListClass;
            }
            synchronized (lockClass) {
                if (instance == null) {
                    instance = new DefaultGPSFeatureList();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError that carries the same message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * A null feature is ignored, and a record's inner map is created on first use.
     */
    public void addGPSFeature(GPSFeatureSO gpsFeature) {
        if (gpsFeature != null) {
            Long key = new Long(gpsFeature.getRecordId());
            synchronized (gpsFeatureMap) {
                HashMap recordFeaturesMap = (HashMap) gpsFeatureMap.get(key);
                if (recordFeaturesMap == null) {
                    recordFeaturesMap = new HashMap();
                    gpsFeatureMap.put(key, recordFeaturesMap);
                }
                recordFeaturesMap.put(getFeatureKey(gpsFeature), gpsFeature);
            }
        }
    }

    /**
     * The record's inner map stays in place even after its last feature is removed.
     */
    public void removeGPSFeature(GPSFeatureSO gpsFeature) {
        if (gpsFeature != null) {
            Long key = new Long(gpsFeature.getRecordId());
            synchronized (gpsFeatureMap) {
                HashMap recordFeaturesMap = (HashMap) gpsFeatureMap.get(key);
                if (recordFeaturesMap != null) {
                    recordFeaturesMap.remove(getFeatureKey(gpsFeature));
                }
            }
        }
    }

    /**
     * Returns an empty list for an unknown record; changes to the returned list do not touch the
     * store.
     */
    public List getGPSFeaturesByRecordID(long recordID) {
        List features = new ArrayList();
        Long key = new Long(recordID);
        synchronized (gpsFeatureMap) {
            HashMap recordFeaturesMap = (HashMap) gpsFeatureMap.get(key);
            if (recordFeaturesMap != null) {
                Collection recordFeatures = recordFeaturesMap.values();
                if (recordFeatures != null) {
                    features.addAll(recordFeatures);
                }
            }
        }
        return features;
    }

    /**
     * Holds the lock across the whole scan. The nested getGPSFeaturesByRecordID call takes the
     * same monitor again, which Java allows for the thread that already owns it.
     */
    public List getAllGPSFeatures() {
        synchronized (gpsFeatureMap) {
            List features = new ArrayList();
            Long keys[] = (Long[]) gpsFeatureMap.keySet().toArray(new Long[0]);
            for (int i = 0; keys != null && i < keys.length; i++) {
                Long key = keys[i];
                features.addAll(getGPSFeaturesByRecordID(key.longValue()));
            }

            return features;
        }
    }

    public void removeGPSFeaturesByRecord(long recordID) {
        synchronized (gpsFeatureMap) {
            Long key = new Long(recordID);
            gpsFeatureMap.remove(key);
        }
    }

    public void clear() {
        synchronized (gpsFeatureMap) {
            gpsFeatureMap.clear();
        }
    }

    /**
     * For example, record 12 with MTOHD ID 3 and field 7 gives "12-3-7".
     */
    private String getFeatureKey(GPSFeatureSO feature) {
        return feature != null ? (new StringBuffer()).append(feature.getRecordId()).append("-").append(
                feature.getMTOHDId()).append("-").append(feature.getFieldId()).toString() : null;
    }
}
