/*
 * Wraps a java.io.File as a field's native value, with the path as its string form; it has no
 * attribute and accepts any text. The string constructor keeps the given text as it is, while
 * setNativeValue stores the File's absolute path.
 */
package fw.object.fielddata;

import fw.object.structure.OneToOneSO;
import fw.util.ApplicationConstants;

import java.io.File;

public class FileDO extends GenericDO {
    public FileDO(String baseValue) {
        super(null, baseValue);
    }

    protected Object _buildNativeObject(String text) {
        return text == null ? null : new File(text);
    }

    protected String _buildString(Object object) {
        return object == null ? null : ((File) object).getAbsolutePath();
    }

    public String validateText(String newValue) {
        return null;
    }

    public IFieldDataObject makeCopy() {
        File copyValue;

        if (getNativeValue() == null) {
            copyValue = null;
        } else {
            // Copies from getPath, so a relative path stays relative in the copy.
            copyValue = new File(((File) getNativeValue()).getPath());
        }
        
        return FieldDataObjectFactory.createObjectFromNative(ApplicationConstants.FIELD_TYPE_FILE, attribute, copyValue);
    }

    public boolean isEmpty() {
	//
	// A File is empty if its value is empty and its native object is null.
	//
	return super.isEmpty() && getNativeValue() == null;
    }
    
    public void updateOneToOneSO(OneToOneSO so) {
		// Passes the File object itself to the structure, alongside the string.
		so.setDataValue(stringValue);
		so.setFileValue(nativeValue);
    }
}
