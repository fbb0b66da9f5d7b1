package fw.object.attribute;

/**
 * Attribute type 10 with no fields of its own. It has no default value.
 */
public class FileAttribute extends GenericAttribute {
    static final long serialVersionUID = 1;
    public FileAttribute() {
        setAttributeType(10);
    }
    public boolean isDefaultValueEnabled() {
        return false;
    }
    public boolean isDataEntryTypeEnabled() {
        return true;
    }
    /**
     * clone() fills every common field into this empty copy.
     */
    protected GenericAttribute makeCopy() {
        FileAttribute attrib=new FileAttribute();
        return attrib;
    }
    public int getIndexType() {
        return 0;
    }
}
