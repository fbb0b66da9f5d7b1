package fw.action.visual;

import fw.controller.IFieldListener;
import fw.object.attribute.GenericAttribute;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.ComponentHandler;
import fw.visual.Field_Logic;

public abstract class AbstractFieldComponent implements IFieldComponent
{
	protected Field_Logic field;
	protected int fieldType;
	protected Object mainPanel;
	protected ITipPanel tipPanel;
    protected boolean buttonVisible = true;
    protected FieldSO fieldSO;
    protected IFieldListener fieldListener;
    protected GenericAttribute fieldAttributes;
    protected int languageId;
    	
	/**
	 * Creates an instance of this class with the specified field listener.
	 * Text value obtained from field will be returned in current language.
	 * @param fieldSO
	 * @param fieldListener
	 */
    public AbstractFieldComponent(FieldSO fieldSO, IFieldListener fieldListener)
	{
        this.fieldSO = fieldSO;
        this.fieldListener = fieldListener;
        // After this, fieldListener is never null.
        if(this.fieldListener == null)
        	this.fieldListener = new FieldListenerAdapter();
        fieldAttributes = fieldSO.getBuildProperties();
        // Attributes are changed before buildComponent() so createField() sees them.
        fieldAttributes.setNote(false);
		fieldAttributes.setDataEntryType(ApplicationConstants.FIELD_DATA_ENTRY_UNLIMITED);
		
        // English stays in effect if the lookup throws; the error is logged and construction
        // continues.
        languageId = ApplicationConstants.LANG_ENGLISH;
        try
		{
        	languageId = MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguageID();
		}
		catch (Exception ex)
		{
			Logger.error(ex);
		}

        // Abstract factory methods run from here, before subclass constructors finish, so fields a
        // subclass assigns after super(...) are still unset inside createField().
        buildComponent();
    }
    
    /**
     * Creates an instance of this class without a field listener. Text value
     * obtained from field will be returned in current language.
     * @param fieldSO
     */
    public AbstractFieldComponent(FieldSO fieldSO)
    {
    	this(fieldSO, null);
    }
	
	protected void buildComponent()
	{
		// The field must exist before the panel, which holds it in the center and the tip panel in
		// the south.
		field = createField();
		field.setSimpleMode(true);
        field.updateState();
		mainPanel = createPanel();
		ComponentHandler.instance().addToParent(mainPanel, field.getFieldComponent(), "center");
		tipPanel = createTipPanel();
		ComponentHandler.instance().addToParent(mainPanel, tipPanel.getPanel(), "south");
	}
	
	/**
	 * Answers container component for this element, which can be added to the visual hierarchy
	 * of other components in an application.
	 * @return Object container component of this element
	 */
	public Object getContainer()
	{
		return mainPanel;
	}
	
    /**
     * Answers id of associated field.
     * @return int
     */
    public int getFieldID()
    {
        return fieldSO.getId();
    }
    
    /**
     * Answers unique backend id of associated field.
     * @return String
     */
    public String getFieldBackendID()
    {
        return fieldSO.getBackendId();
    }

	/**
	 * Answers native value that corresponds to type of this field component.
	 * @return Object
	 */
	public Object getNativeValue()
	{
        // Moves current on-screen input into the field data first, otherwise a stale value would
        // be returned.
        field.collectFieldDataToDO();
		return field.getFieldNativeValue();
	}
	
	/**
	 * Answers string representation for this field component.
	 * @return String
	 */
	public String getStringValue()
	{
        field.collectFieldDataToDO();
		return field.getFieldStringValue();
	}
	
	/**
	 * Answers type of this field component.
	 * @return int
	 */
	public int getType()
	{
		return fieldType;
	}
	
	/**
	 * Answers if value of an original field is editable.
	 * @return boolean
	 */
	public boolean isEditable()
	{
		return field.isEditable();
	}
	
	/**
	 * Sets if value of an original field is editable.
	 * @param editable
	 */
	public void setEditable(boolean editable)
	{
		field.setEditable(editable);
	}
	
	/**
	 * Sets native value for original field.
	 * @param value the native value corresponding to the type of this field
	 */
	public void setNativeValue(Object value)
	{
		field.setFieldNativeValue(value);
	}
		
	/**
	 * Set string representation for this field component.
	 * @param value
	 */
	public void setStringValue(String value)
	{
		field.setFieldStringValue(value);
	}
	
	public String verify()
	{
        field.collectFieldDataToDO();
		return field.getFieldDO().verify();
	}

    public void revalidate()
    {
		ComponentHandler.instance().validate(mainPanel);
		ComponentHandler.instance().repaint(mainPanel);
    }

    public Field_Logic getField()
    {
        return field;
    }

    public boolean isButtonVisible()
    {
        return buttonVisible;
    }

    public void setFocus()
    {
        field.setFocus();
    }
    
    /**
     * Recreates the current field component according to currently changed settings.
     */
    public void rebuild()
    {
    	// Value is captured before the old field is removed and restored on the new one. The new
    	// field is always editable, whatever setEditable() set before.
    	Object value = getNativeValue();
		ComponentHandler.instance().removeFromParent(mainPanel, field.getFieldComponent());

		field = createField();
        field.setSimpleMode(true);
        field.setCanBeModified(true);
        field.setEditable(true);
        field.updateState();
		ComponentHandler.instance().addToParent(mainPanel, field.getFieldComponent(), "center");
    	
		setNativeValue(value);
    	
    	revalidate();
    }
    
    public void setTip(String tip)
    {
    	// Null hides the tip; an empty string keeps an empty tip visible.
    	if(tip == null)
    	{
    		tipPanel.setTipText("");
    		tipPanel.setVisible(false);
    	}
    	else
    	{
    		tipPanel.setTipText(tip);
    		tipPanel.setVisible(true);
    	}
    	revalidate();
    }
    
    protected abstract Field_Logic createField();
    
    protected abstract Object createPanel();
    
    protected abstract ITipPanel createTipPanel();
    
}
