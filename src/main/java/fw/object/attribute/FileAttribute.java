/*
 * A file field with no settings of its own; default values are switched off and data-entry type is
 * on.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

public class FileAttribute extends GenericAttribute {
    static final long serialVersionUID = 1;
    public FileAttribute() {
        setAttributeType(ApplicationConstants.FIELD_TYPE_FILE);
    }
    public boolean isDefaultValueEnabled() {
        return false;
    }
    public boolean isDataEntryTypeEnabled() {
        return true;
    }
    protected GenericAttribute makeCopy() {
        return new FileAttribute();
    }
    public int getIndexType() {
        return ApplicationConstants.INDEX_TYPE_NONE;
    }
}
