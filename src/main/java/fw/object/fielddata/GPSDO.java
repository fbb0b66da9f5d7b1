/*
 * Holds a GPSFeatureSO as a field's native value with no string form, since both conversions
 * return null, and every verify variant reports no error. Snapshots and rollback work on copies of
 * the feature rather than on a string and reference pair.
 */
package fw.object.fielddata;

import fw.object.attribute.GPSAttribute;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.OneToOneSO;
import fw.util.ApplicationConstants;

public class GPSDO extends GenericDO {
    public GPSDO(GPSAttribute attrib, GPSFeatureSO obj) {
        // The null argument selects the String constructor, so the snapshot is taken with no
        // feature; setNativeValue then stores the feature and leaves the object dirty.
        super(attrib, null);
        setNativeValue(obj);
    }

    protected String _buildString(Object object) {
        return null;
    }

    protected Object _buildNativeObject(String text) {
        return null;
    }

    protected boolean isEmpty(Object newValue) {
        return newValue != null;
    }
    
    public String validateText(String newValue) {
        return null;
    }

    public String verify() {
        return null;
    }

    public String verify(Object newValue) {
        return null;
    }

    public String verify(String newString) {
        return null;
    }

    public IFieldDataObject makeCopy() {
        GPSFeatureSO myValue = null;

        if (getNativeValue() == null) {
            myValue = null;
        } else {
            myValue = ((GPSFeatureSO) getNativeValue()).makeCopy();
        }

        return FieldDataObjectFactory.createObjectFromNative(ApplicationConstants.FIELD_TYPE_GPS, attribute, myValue);
    }

    public void resetOldValues() {
        if (nativeValue instanceof GPSFeatureSO) {
            // Keeps a copy made by makeCopy instead of the live reference; oldStringValue and
            // forceDirty are not touched here.
            oldNativeValue = ((GPSFeatureSO) nativeValue).makeCopy();
        } else {
            oldNativeValue = null;
        }
        dirty = false;
    }

    public void rollback() {
        // When either side is null the reference is swapped; otherwise the snapshot is copied into
        // the current feature object, which keeps its identity.
        if (nativeValue == null || oldNativeValue == null) {
            nativeValue = oldNativeValue;
        } else {
            ((GPSFeatureSO) nativeValue).copy((GPSFeatureSO) oldNativeValue);
        }
    }

    /**
     * super.isEmpty() resolves to the String overload at compile time, so the isEmpty(Object)
     * override above is not used here.
     */
    public boolean isEmpty() {
	//
	// A GPS Measure is empty if its value is empty and its native object is null.
	//	
	return super.isEmpty() && getNativeValue() == null;
    }
    
    public Object getRawValue() {
        return nativeValue;
    }
    
    public void updateOneToOneSO(OneToOneSO so) {
		so.setDataValue(stringValue);
		so.setGPSValue((GPSFeatureSO)nativeValue);
    }
}
