/*
 * Base for a field value held in two forms, a string and a native object, kept in step by the
 * subclass conversions _buildString and _buildNativeObject. Each setter rebuilds the other form
 * and sets dirty. resetOldValues snapshots both forms and clears the flags, and rollback restores
 * that snapshot. verify treats a null or empty string as valid and passes anything else to
 * validateText.
 */
package fw.object.fielddata;

import fw.object.attribute.GenericAttribute;
import fw.object.structure.OneToOneSO;

public abstract class GenericDO implements IFieldDataObject {
    private static final long serialVersionUID = 1L;

    protected String stringValue;

    protected boolean dirty = false;
    /**
     * Set only through setForceDirty or restoreValuesFrom; cleared by resetOldValues and rollback.
     */
    protected boolean forceDirty = false;

    protected GenericAttribute attribute;

    public GenericDO(GenericAttribute attrib, Object value) {
        // The attribute is stored before any conversion runs, since subclass conversions read it;
        // resetOldValues comes last so the object starts clean with its snapshot equal to its
        // start values.
        attribute = attrib;
        stringValue = _buildString(value);
        nativeValue = value;
        resetOldValues();
    }

    protected abstract String _buildString(Object value);
    
    protected Object nativeValue;

    //
    // Backup of old values
    //
    protected String oldStringValue;
    protected Object oldNativeValue;

    public GenericDO(GenericAttribute attrib, String value) {
        attribute = attrib;
        stringValue = value;
        nativeValue = _buildNativeObject(value);
	resetOldValues();
    }

    protected abstract Object _buildNativeObject(String value);

    public abstract IFieldDataObject makeCopy();

    public void resetOldValues() {
        oldStringValue = stringValue;
        oldNativeValue = nativeValue;

        dirty = false;
        forceDirty = false;
    }

    public String getStringValue() {
        return stringValue;
    }

    public Object getNativeValue() {
        return nativeValue;
    }

    public void setStringValue(String newStringValue) {
        stringValue = newStringValue;

        nativeValue = _buildNativeObject(newStringValue);

        dirty = true;
    }

    public void setNativeValue(Object nObject) {
        stringValue = _buildString(nObject);

        nativeValue = nObject;

        dirty = true;
    }
    
    protected GenericAttribute _getAttribute() {
        return attribute;
    }

    public Object getOldNativeValue() {
        return oldNativeValue;
    }

    public String getOldStringValue() {
        return oldStringValue;
    }

    public boolean isDirty() {
        return dirty;
    }

    public String verify() {
        return verify(stringValue);
    }

    public String verify(Object newValue) {
        return verify(_buildString(newValue));
    }

    public String verify(String newValue) {
        return isEmpty(newValue) ? null : validateText(newValue);
    }

    public boolean isEmpty() {
        return isEmpty(stringValue);
    }

    protected boolean isEmpty(Object newValue) {
        // A native value counts as empty when its built string is null or of length zero.
        return isEmpty(_buildString(newValue));
    }
    
    protected boolean isEmpty(String newValue) {
        return newValue == null || newValue.length() == 0;
    }    
    
    public String validateText(String newValue) {
        return null;
    }

    public void rollback() {
        stringValue = oldStringValue;
        nativeValue = oldNativeValue;

        dirty = false;
        forceDirty = false;
    }

    public void setForceDirty(boolean value) {
        forceDirty = value;
        // Forcing on also sets dirty, but forcing off never clears it: false then true gives both
        // flags true, and a later false still leaves dirty true.
        dirty = dirty || value;
    }

    public boolean isForceDirty() {
        return forceDirty;
    }

    public Object getRawValue() {
        return stringValue;
    }

    public void restoreValuesFrom(IFieldDataObject backupDO) {
        stringValue = backupDO.getStringValue();
        // Takes the backup's references as they are; the old-value snapshot is left unchanged.
        nativeValue = backupDO.getNativeValue();

        dirty = backupDO.isDirty();
        forceDirty = backupDO.isForceDirty();
    }
    
    public void updateOneToOneSO(OneToOneSO so) {
    	so.setDataValue(stringValue);
    }
}
