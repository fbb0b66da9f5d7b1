/*
 * Contract for a serializable field value kept as a string and a native object, with dirty flags,
 * a snapshot that can be reset or rolled back, text validation, copying and writing into a
 * OneToOneSO.
 */
package fw.object.fielddata;

import fw.object.structure.OneToOneSO;

import java.io.Serializable;

public interface IFieldDataObject extends Serializable {

    public void setForceDirty(boolean value);

    public boolean isForceDirty();

    public abstract String getStringValue();

    public abstract Object getRawValue();

    public abstract Object getNativeValue();

    public abstract void setStringValue(String text);

    public abstract void setNativeValue(Object object);

    public abstract Object getOldNativeValue();

    public abstract String getOldStringValue();

    public abstract boolean isDirty();

    public IFieldDataObject makeCopy();

    /**
     * In GenericDO, verify returns null for an empty value and otherwise whatever validateText
     * returns.
     */
    public abstract String verify(Object value);

    public abstract String verify(String value);

    public abstract String verify();

    public abstract String validateText(String newString);

    public void resetOldValues();
    
    public boolean isEmpty();
    
    public void restoreValuesFrom(IFieldDataObject backupDO);
    
    public void updateOneToOneSO(OneToOneSO so);
}
