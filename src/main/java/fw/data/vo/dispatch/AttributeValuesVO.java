/*
 * Holds one attribute value string under its own int ID, together with the rule it belongs to. The
 * ID alone is both the primary key and the basis of equality, so ruleID and value play no part in
 * either.
 */
package fw.data.vo.dispatch;

import fw.data.fk.IForeignKey;
import fw.data.vo.IValueObject;

public class AttributeValuesVO extends AbstractDispatchVO implements IValueObject {
    private int attributeValueID;
    private int ruleID;
    private String value;

    public int getAttributeValueID() {
        return attributeValueID;
    }

    public void setAttributeValueID(int attributeValueID) {
        this.attributeValueID = attributeValueID;
    }

    public int getRuleID() {
        return ruleID;
    }

    public void setRuleID(int ruleID) {
        this.ruleID = ruleID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    public IForeignKey getFK(){
        return null;
    }
    
    /**
     * The key has a single element; for example, ID 42 gives {42}.
     */
    public Number[] getPrimaryKeyValue(){
        return new Number[]{new Integer(attributeValueID)};
    }
    
    /**
     * Two instances with the same ID are equal even when their text differs, such as ID 42 holding
     * "A" and ID 42 holding "B". Null or a different type leaves the flag at its initial false.
     */
    public boolean equals(Object obj_){
        boolean equals = false;
        
        if(obj_ != null && obj_ instanceof AttributeValuesVO){
            if(getAttributeValueID() == ((AttributeValuesVO)obj_).getAttributeValueID()){
                equals = true;
            }else{
                equals = false;
            }
        }
        
        return equals;
    }
}
