/*
 * Links a configuration to one attribute value by their two int IDs. Both IDs form the key with
 * the configuration first. Equality compares the same two fields, so two separate instances that
 * hold equal IDs count as the same entry.
 */
package fw.data.vo.dispatch;

import fw.data.vo.IValueObject;

public class AttributeConfigurationValuesVO extends AbstractDispatchVO implements IValueObject {
    private int configurationID;
    private int attributeValueID;
    
    public int getConfigurationID() {
        return configurationID;
    }
    
    public void setConfigurationID(int configurationID_) {
        configurationID = configurationID_;
    }

    public int getAttributeValueID() {
        return attributeValueID;
    }

    public void setAttributeValueID(int attributeValueID_) {
        attributeValueID = attributeValueID_;
    }
    
    /**
     * The configuration comes first here, unlike the user-assignment VOs, which put the user
     * first; for example, configuration 3 with attribute value 12 gives {3, 12}.
     */
    public Number[] getPrimaryKeyValue() {
        return new Number[]{new Integer(configurationID),new Integer(attributeValueID)};
    }
    
    /**
     * Only an instance of this class or a subclass can be equal; null and other types fail
     * instanceof and fall through to false.
     */
    public boolean equals(Object obj_){
        if(obj_ instanceof AttributeConfigurationValuesVO){
            return configurationID == ((AttributeConfigurationValuesVO)obj_).configurationID &&
                    attributeValueID == ((AttributeConfigurationValuesVO)obj_).attributeValueID;
        }else{
            return false;
        }
    }
}
