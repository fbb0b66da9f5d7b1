package fw.object.fielddata;

import fw.object.structure.OneToOneSO;
import fw.util.ApplicationConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Represents a sketch field in memory. - Keeps the actual value in its
 * native object, and uses a timestamp as the string representation.
 * 
 */
public class SketchDO extends GenericDO {
    /**
     * The timestamp is the string form; time fields are separated by dashes.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    
    public SketchDO(String filePath) {
        // The String constructor runs, and _buildNativeObject gives null, so the native value
        // starts null.
        super(null, format.format(new Date()));
    }

    public SketchDO(String filePath, Object value) {
    	this(filePath);
    	// Set after the backup was taken, so the object is not dirty and its old native value
    	// stays null.
    	nativeValue = value;
    }

    protected Object _buildNativeObject(String text) {
        return null;
    }

    /**
     * Ignores its argument. It keeps the current string, or makes a new timestamp when there is
     * none.
     */
    protected String _buildString(Object object) {
		String value = getStringValue();

		if(value == null) {
			value = format.format(new Date());
		}
		
		return value;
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
        // The same native reference is passed to the factory.
        return FieldDataObjectFactory.createObjectFromNative(ApplicationConstants.FIELD_TYPE_SKETCH, attribute, getNativeValue());
    }

    public void setNativeValue(Object newValue) {
        //
        // A non-null value keeps the current string value,
        // or a new timestamp if there is none.
        //
        if (newValue != null) {
            stringValue = _buildString(newValue);
        } else {
            stringValue = null;
        }

        nativeValue = newValue;

        dirty = true;
    }

	public boolean isEmpty() {
		//
		// A sketch is empty when it has no native value.
		//
		return getNativeValue() == null;
	}
	
	public void updateOneToOneSO(OneToOneSO so) {
		so.setDataValue(stringValue);
		so.setFileValue(nativeValue);
	}
}
