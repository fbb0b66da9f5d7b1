package fw.object.attribute;

import fw.util.ApplicationConstants;

/**
 * Decorates a field with button attribute.
 *
 */
public class ButtonAttribute extends GenericAttribute
{
    static final long serialVersionUID = 1;
 

	private boolean hideLabelStar;

	/**
     * Attributes description
     */
    private String label = "Button";
    private int alignment = 0;

    /**
     * Default no-arg ctor.
     */
    public ButtonAttribute()
    {
        // 11 is this class's key in AttributeFactory. The two must agree for getFieldType and
        // createNewAttribute to match.
        setAttributeType(ApplicationConstants.FIELD_TYPE_BUTTON);
    }

 
  
    /**
     * Returns the label of this field.
     *
     * @return String value of the label for this Object.
     */
    public String getLabel()
    {
        return label;
    }
    
    /**
     * Sets the label of the field.
     *
     * @param l Value to set the label of the field.
     */
    public void setLabel(String l)
    {
        label = l;
    }
    
    public int getIndexType()
    {
        return ApplicationConstants.INDEX_TYPE_NONE;
    }
    


	/**
	 * The copy is built from label and alignment only; all other state keeps the constructor
	 * defaults.
	 */
	protected GenericAttribute makeCopy()
	{
		 ButtonAttribute attrib = new ButtonAttribute();
  
		 attrib.setLabel(label);
		 attrib.setAlignment(alignment);
	  
		 return attrib;
	}

	public void setAlignment(int alignment) 
	{
		this.alignment = alignment;
	}


	public int getAlignment() {
		return alignment;
	}

	public void setHideLabelStar(boolean hideLabelStar) 
	{
		this.hideLabelStar = hideLabelStar;
	}


	public boolean isHideLabelStar() {
		return hideLabelStar;
	}
}
