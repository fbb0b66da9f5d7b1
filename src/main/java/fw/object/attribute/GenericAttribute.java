/*
 * Abstract base for field attributes. It holds the settings every field type shares: backend id,
 * defaults, tip and entry types, mandatory and note flags, list and layout options, margins and
 * button size. Subclasses set their type number in the constructor, report an index type, and
 * supply makeCopy. clone calls makeCopy for the subclass fields and then copies the shared ones.
 * The is...Enabled methods return true here and are overridden to turn options off.
 */
package fw.object.attribute;

import fw.action.visual.Margins;
import fw.action.visual.Size;

import java.io.Serializable;

public abstract class GenericAttribute implements Serializable, Cloneable {
    static final long serialVersionUID = 1;
    public static final String ATTRIBUTE_TYPE_KEY="attributeType";
    /**
     * Starts at 1; each subclass constructor replaces it through the protected setter.
     */
    private int attributeType=1;
    private boolean mandatory=false;
    private boolean note=false;
    private String backendId=null;
    private int defaultValue=0;
    /**
     * Free text whose meaning depends on the subclass; the date attribute parses it as an offset.
     */
    private String defaultFixed=null;
    private int tipType=1;
    private int dataEntryType=2;
    /**
     * Stored negated so the field's default false means adjustable; notAlignRowLabel works the
     * same way.
     */
    private boolean notAllowAdjusting;
    private boolean labelWordWrap;
    private boolean notAlignRowLabel=false;
    private boolean hideButton;
    private boolean hideLabel;
    private boolean hideFromList;
    private boolean allowEditInList;
    private boolean allowMassUpdate;
    private Margins labelMargins= new Margins(0,0,0,0);
    private Margins fieldMargins=new Margins(0,0,0,0);
    /**
     * Null by default; clone shares this same object rather than copying it.
     */
    private Size buttonSize;

    public void setBackendId(String s) { this.backendId=s; }
    public String getBackendId() { return this.backendId; }
    public void setDefaultValue(int d) {
        this.defaultValue=d;
    }
    public int getDefaultValue() {
        return defaultValue;
    }
    public void setDefaultFixed(String s) { this.defaultFixed=s; }
    public String getDefaultFixed() { return this.defaultFixed; }
    public void setTipType(int t) { this.tipType=t; }
    public int getTipType() { return this.tipType; }
    public int getDataEntryType() { return this.dataEntryType; }
    public void setDataEntryType(int d) {
        this.dataEntryType=d;
    }
    public boolean isMandatory() { return this.mandatory; }
    public void setMandatory(boolean b) { this.mandatory=b; }
    public void setNote(boolean b) { this.note=b; }
    public boolean isNote() { return this.note; }
    public boolean isBackendIdEnabled() {
        return true;
    }
    public boolean isDefaultValueEnabled() {
        return true;
    }
    public boolean isTipTypeEnabled() {
        return true;
    }
    public boolean isDataEntryTypeEnabled() {
        return true;
    }
    public boolean isMandatoryEnabled() {
        return true;
    }
    public boolean isNoteEnabled() {
        return true;
    }
    /**
     * Builds the copy through makeCopy instead of Object.clone, then copies the base fields into
     * it. The type number is not copied, because the subclass constructor has already set it.
     */
    public Object clone() {
        GenericAttribute newAttrib = this.makeCopy();
        this._duplicate(newAttrib);
        return newAttrib;
    }
    /**
     * Margins go through the setters, so null becomes zero margins and non-null values are cloned,
     * leaving the copy with its own margin objects.
     */
    private void _duplicate(GenericAttribute newAttrib) {
        newAttrib.backendId=this.backendId;
        newAttrib.defaultValue=this.defaultValue;
        newAttrib.defaultFixed=this.defaultFixed;
        newAttrib.tipType=this.tipType;
        newAttrib.dataEntryType=this.dataEntryType;
        newAttrib.mandatory=this.mandatory;
        newAttrib.note=this.note;
        newAttrib.notAllowAdjusting=this.notAllowAdjusting;
        newAttrib.labelWordWrap=this.labelWordWrap;
        newAttrib.hideButton=this.hideButton;
        newAttrib.hideFromList=this.hideFromList;
        newAttrib.allowEditInList=this.allowEditInList;
        newAttrib.allowMassUpdate=this.allowMassUpdate;
        newAttrib.setLabelMargins(this.labelMargins!=null ? (Margins) this.labelMargins.clone() : null);
        newAttrib.setFieldMargins(this.fieldMargins!=null ? (Margins) this.fieldMargins.clone() : null);
        newAttrib.notAlignRowLabel=this.notAlignRowLabel;
        newAttrib.buttonSize=this.buttonSize;
        newAttrib.hideLabel=this.hideLabel;
    }

    public boolean isAdjustable() {
        return !notAllowAdjusting;
    }
    public void setAdjustable(boolean value) {
        notAllowAdjusting=!value;
    }
    public boolean getLabelWordWrap() {
        return labelWordWrap;
    }
    public void setLabelWordWrap(boolean wordWrap) {
        this.labelWordWrap=wordWrap;
    }

    public boolean isHideButton() {
        return hideButton;
    }

    public void setHideButton(boolean hideButton) {
        this.hideButton=hideButton;
    }

    public boolean isHideFromList() {
        return hideFromList;
    }

    public void setHideFromList(boolean hideFromList) {
        this.hideFromList=hideFromList;
    }

    public boolean isAllowEditInList() {
        return allowEditInList;
    }

    public void setAllowEditInList(boolean allowEditInList) {
        this.allowEditInList=allowEditInList;
    }

    public boolean isAllowMassUpdate() {
        return allowMassUpdate;
    }

    public void setAllowMassUpdate(boolean allowMassUpdate) {
        this.allowMassUpdate=allowMassUpdate;
    }

    /**
     * Replaces a null field with zero margins so callers never get null; it returns the stored
     * object, not a copy.
     */
    public Margins getLabelMargins() {
        if (labelMargins==null) labelMargins=new Margins(0,0,0, 0);
        return labelMargins;
    }

    /**
     * Stores a clone of the argument, or zero margins for null.
     */
    public void setLabelMargins(Margins margins) {
        if (margins==null) this.labelMargins=new Margins(0, 0, 0, 0);
        else this.labelMargins=(Margins) margins.clone();
    }

    public Margins getFieldMargins() {
        if (fieldMargins==null) fieldMargins=new Margins(0,0,0,0);
        return fieldMargins;
    }

    public void setFieldMargins(Margins margins) {
        if (margins==null) this.fieldMargins=new Margins(0,0,0,0);
        else this.fieldMargins=(Margins) margins.clone();
    }

    public boolean isAlignRowLabel() {
        return !notAlignRowLabel;
    }

    public void setAlignRowLabel(boolean alignRowLabel) {
        this.notAlignRowLabel=!alignRowLabel;
    }

    public void setHideLabel(boolean hideLabel) {
        this.hideLabel=hideLabel;
    }
    public boolean isHideLabel() {
        return hideLabel;
    }

    public void setButtonSize(Size buttonSize) {
        this.buttonSize=buttonSize;
    }

    public Size getButtonSize() {
        return buttonSize;
    }

    public int getAttributeType() {
        return attributeType;
    }

    /**
     * Protected so that only subclasses choose the type number.
     */
    protected void setAttributeType(int attributeType) {
        this.attributeType=attributeType;
    }


    /**
     * Must return a new instance of the same subclass carrying its own fields; clone fills in the
     * base fields.
     */
    protected abstract GenericAttribute makeCopy();
    /**
     * Subclasses shown here return a date index or none.
     */
    public abstract int getIndexType();

}
