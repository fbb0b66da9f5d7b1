/*
 * Holds a device field's settings: a device id and type. Default values are switched off, and
 * makeCopy carries both numbers.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

public class DeviceAttribute extends GenericAttribute {
    static final long serialVersionUID = 1;
    /**
     * A new attribute has id -1 until one is set.
     */
    private int deviceId=-1;
    private int deviceType=0;
    public DeviceAttribute() {
        setAttributeType(ApplicationConstants.FIELD_TYPE_DEVICE);
    }
    public int getDeviceType() { return this.deviceType; }
    public void setDeviceType(int d) { this.deviceType=d; }
    public int getDeviceId() { return this.deviceId; }
    public void setDeviceId(int d) {
        this.deviceId=d;
    }
    public boolean isDefaultValueEnabled() {
        return false;
    }
    protected GenericAttribute makeCopy() {
        DeviceAttribute attrib=new DeviceAttribute();
        attrib.setDeviceId(this.deviceId);
        attrib.setDeviceType(this.deviceType);
        return attrib;
    }
    public int getIndexType() {
        return ApplicationConstants.INDEX_TYPE_NONE;
    }
}
