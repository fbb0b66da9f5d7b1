/*
 * Holds a formula field's expression text, which starts empty.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

public class FormulaAttribute extends GenericAttribute {
    static final long serialVersionUID = 1;
    private String formula="";
    public FormulaAttribute() {
        setAttributeType(ApplicationConstants.FIELD_TYPE_FORMULA);
    }
    public String getFormula() { return this.formula; }
    public void setFormula(String s) { this.formula=s; }
    /**
     * Default values are switched off for formula fields.
     */
    public boolean isDefaultValueEnabled() {
        return false;
    }
    protected GenericAttribute makeCopy() {
        FormulaAttribute attrib=new FormulaAttribute();
        // The copy gets its own String instance with the same text.
        attrib.setFormula(new String(this.formula));
        return attrib;
    }
    public int getIndexType() {
        return ApplicationConstants.INDEX_TYPE_NONE;
    }
}
