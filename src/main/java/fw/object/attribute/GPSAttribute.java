/*
 * Holds a GPS field's display and entry options. These cover editing saved values, pen entry,
 * showing the GPS panel and latitude/longitude, and an optional label field. Every option defaults
 * to on except the label field, and makeCopy copies all six settings so a clone matches the
 * original.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

public class GPSAttribute extends GenericAttribute {
    static final long serialVersionUID = 1;
    private boolean allowEditOfSaved=true;
    private boolean allowPenBasedEntry=true;
    private boolean showGPSPanel=true;
    /**
     * The flag and the id are stored separately; the id stays -1 until set, whatever the flag
     * says.
     */
    private boolean hasLabelField=false;
    private int labelFieldId=-1;
    private boolean showLatLong=true;

    public GPSAttribute() {
        setAttributeType(ApplicationConstants.FIELD_TYPE_GPS);
    }

    /**
     * Only the GPS-specific settings are copied here; the base class clone fills in the shared
     * ones.
     */
    protected GenericAttribute makeCopy() {
        GPSAttribute attrib=new GPSAttribute();
        attrib.setAllowEditOfSaved(this.getAllowEditOfSaved());
        attrib.setAllowPenBasedEntry(this.getAllowPenBasedEntry());
        attrib.setShowGPSPanel(this.getShowGPSPanel());
        attrib.setHasLabelField(this.hasLabelField);
        attrib.setLabelFieldId(this.labelFieldId);
        attrib.setShowLatLong(this.showLatLong);
        return attrib;
    }

    public int getIndexType() {
        return ApplicationConstants.INDEX_TYPE_NONE;
    }

    public boolean getAllowEditOfSaved() { return this.allowEditOfSaved; }
    public void setAllowEditOfSaved(boolean b) { this.allowEditOfSaved=b; }

    public boolean getAllowPenBasedEntry() { return this.allowPenBasedEntry; }
    public void setAllowPenBasedEntry(boolean b) { this.allowPenBasedEntry=b; }

    public boolean getShowGPSPanel() { return this.showGPSPanel; }
    public void setShowGPSPanel(boolean b) { this.showGPSPanel=b; }

    public int getLabelFieldId() { return this.labelFieldId; }
    public void setLabelFieldId(int id) { this.labelFieldId=id; }

    public boolean getHasLabelField() { return this.hasLabelField; }
    public void setHasLabelField(boolean b) { this.hasLabelField=b; }

    public void setShowLatLong(boolean b) { this.showLatLong=b; }
    public boolean getShowLatLong() { return this.showLatLong; }
}
