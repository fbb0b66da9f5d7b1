package fw.action;

import fw.object.attribute.GenericAttribute;
import fw.object.structure.FieldSO;
import fw.visual.fields.GridField_Generic;

import java.util.ArrayList;

/**
 *Wrapper for GridField.
 */
public class GridFieldWrapper implements IGridField
{
	/** data panel where field is displayed */
	protected IDataPanel dataPanel;
	
	/** GridField object */
	protected GridField_Generic gridFieldObj;
	
	protected FieldSO fieldSO;
	protected IScreenDefinition screen;
	protected GridFieldDefinition fieldDef;

	
	/**
	 * Constructor.
	 * 
	 * @param gridFieldObj - grid field
	 */
	public GridFieldWrapper(GridField_Generic gridFieldObj)
	{
		// The screen is resolved through the current ApplicationWrapper instance. The wrapper must
		// therefore be built while that instance holds this field's screen, and the definition
		// found there must be a GridFieldDefinition.
		this.gridFieldObj = gridFieldObj; 
		fieldSO = gridFieldObj.getFieldSO();
		screen = ApplicationWrapper.getCurrentInstance()
			.getScreenDefinition(fieldSO.getScreenId());
		fieldDef = (GridFieldDefinition)screen
			.getFieldDefinition(fieldSO.getId());
		// Registers this object on the visual field so that its getWrapper returns this wrapper.
		gridFieldObj.setWrapper(this);
	}
	
	/**
	 * Gets field located in grid at specified row and column.
	 * 
	 * @param row grid row.
	 * @param column grid column.
	 * @return field located in grid at specified row and column.
	 */
	@Override
	public IField getFieldAt(int row, int column)
	{
		fw.visual.IField field = gridFieldObj.getFieldAt(row, column);
		
		// Cells are read from the visual grid. Each cell's fw.action view is its wrapper, and an
		// empty cell stays null.
		return (field == null) ? null : field.getWrapper();
	}
	
	/**
	 * Gets all child fields located in grid.
	 * 
	 * @return all child fields located in grid.
	 */
	@Override
	public IField[] getFields()
	{
		ArrayList childs = new ArrayList();
		
		// dataPanel is set only through setDataPanel. Until then this returns an empty array, and
		// forceEditable has no effect.
		if (dataPanel != null)
		{
			// get all fields on panel
			IField[] allFields = dataPanel.getFields();
			
			// get childs of this grid on panel
			for (int i = 0; allFields != null && i < allFields.length; i++)
			{
				// Children are found by matching the parent grid ID across all panel fields, so
				// their order follows the panel's field order, not the grid layout.
				if (allFields[i].getFieldDefinition().getParentGridFieldID() 
					== getID())
				{
					childs.add(allFields[i]);
				}
			}
		}
		
		return (IField[])childs.toArray(new IField[0]);
	}
	 
	/**
	 * Gets label component placed at specified row.
	 * 
	 * @param row grid row.
	 * @return label component placed at specified row.
	 */
	@Override
	public IFieldLabel getRowLabelComponent(int row)
	{
		return gridFieldObj.getFieldLabelAt(row);
	}

	/**
	 * Forces all child fields of this grid to be editable or not.
	 * 
	 * @param state true to force editable.
	 */
	@Override
	public void forceEditable(boolean state)
	{
		// Only the child fields are forced; the grid's own editable state is left as it is.
		IField[] gridChilds = getFields();
		for (int i = 0; i < gridChilds.length; i++)
			gridChilds[i].forceEditable(state);
	}

	/**
	 * Gets disabled button image if button used.
	 * 
	 * @return disabled button image.
	 */
	@Override
	public Object getButtonDisabledImage()
	{
		return null;
	}

	/**
	 * Gets button image if button used.
	 * 
	 * @return button image.
	 */
	@Override
	public Object getButtonImage()
	{
		return null;
	}

	/**
	 * Gets IDataPanel interface for this object.
	 * 
	 * @return IDataPanel interface for this object.
	 */
	@Override
	public IDataPanel getDataPanel()
	{
		return dataPanel;
	}

	/**
	 * Gets field component.
	 * 
	 * @return field component.
	 */
	@Override
	public Object getFieldComponent()
	{
		return gridFieldObj.getFieldComponent();
	}
	
	/**
	 * Gets field label.
	 * 
	 * @return field label.
	 */
	@Override
	public IFieldLabel getLabel()
	{
		return gridFieldObj.getFieldLabel();
	}
	
	/**
	 * Grid fields have no action; does nothing.
	 */
	@Override
	public void invokeFieldAction()
	{
	}

	/**
	 * Checks if field is editable.
	 * 
	 * @return true if field editable.
	 */
	@Override
	public boolean isEditable()
	{
		return gridFieldObj.isEditable();
	}
	
	/**
	 * Checks if field is locked.
	 * 
	 * @return true if field is locked.
	 */
	@Override
	public boolean isLocked()
	{
		return gridFieldObj.isLocked();
	}

	
	/**
	 * Grid fields have no button; does nothing.
	 * 
	 * @param buttonImage disabled button image.
	 */
	@Override
	public void setButtonDisabledImage(Object buttonImage)
	{
	}

	/**
	 * Grid fields have no button; does nothing.
	 * 
	 * @param buttonImage button image.
	 */
	@Override
	public void setButtonImage(Object buttonImage)
	{
	}

	/**
	 * Enables or disables editing of field's content.
	 * 
	 * @param editable true to make field content editable.
	 */
	@Override
	public void setEditable(boolean editable)
	{
		gridFieldObj.setEditable(editable);
	}

	/**
	 * Error mode is not supported for grid fields; does nothing.
	 * 
	 * @param mode true to enable error mode for field.
	 */
	@Override
	public void setFieldErrorMode(boolean mode)
	{
	}
	
	/**
	 * Sets the input focus on this field.
	 */
	@Override
	public void setFocus()
	{
		gridFieldObj.setFocus();
	}

	/**
	 * Sets the locked state of field.
	 * 
	 * @param state true for locking field.
	 */
	@Override
	public void setLocked(boolean state)
	{
		gridFieldObj.setLocked(state);
	}
	

	
	
	@Override
	public void clear()
	{
		// no action		
	}

	/**
	 * Gets definition of this field.
	 * 
	 * @return field definition.
	 */
	@Override
	public IFieldDefinition getFieldDefinition()
	{
		return fieldDef;
	}

	/**
	 * Gets field value in native format.
	 * 
	 * @return field value in native format.
	 */
	@Override
	public Object getNativeValue()
	{
		// no action
		return null;
	}

	/**
	 * The grid holds no value of its own. Value and note getters return null, and isEmpty is
	 * always true.
	 */
	@Override
	public String getNote()
	{
		return null;
	}

	@Override
	public Object getOldNativeValue()
	{
		return null;
	}

	@Override
	public String getOldStringValue()
	{
		return null;
	}

	@Override
	public String getStringValue()
	{
		return null;
	}

	/**
	 * Unlike the value, the dirty flag is delegated to the visual grid field.
	 */
	@Override
	public boolean isDirty()
	{
		return gridFieldObj.isDirty();
		
	}

	@Override
	public boolean isEmpty()
	{
		return true;
	}

	@Override
	public void setDirty(boolean value)
	{
		gridFieldObj.setDirty(value);
	}

	/**
	 * The value setters store nothing and always return false, whatever the setDirty argument.
	 */
	@Override
	public boolean setNativeValue(Object newValue)
	{
		return false;
	}

	@Override
	public boolean setNativeValue(Object newValue, boolean setDirty)
	{
		return false; 
	}

	@Override
	public void setNote(String note)
	{
		// no action
	}

	@Override
	public boolean setStringValue(String newValue)
	{
		return false;
	}

	@Override
	public boolean setStringValue(String newValue, boolean setDirty)
	{
		return false;
	}

	/**
	 * Every verify overload returns null for any input without performing a check.
	 */
	@Override
	public String verify()
	{
		return null;
	}

	@Override
	public String verify(Object newValue)
	{
		return null;
	}

	@Override
	public String verify(String string)
	{
		return null;
	}

	/**
	 * Identity and definition properties are delegated to the grid's field definition.
	 */
	@Override
	public String getBackendID()
	{
		return fieldDef.getBackendID();
	}

	@Override
	public GenericAttribute getBuildProperties()
	{
		return fieldDef.getBuildProperties();
	}

	@Override
	public int getID()
	{
		return fieldDef.getID();
	}

	@Override
	public String getName()
	{
		return fieldDef.getName();
	}

	@Override
	public String getName(String languageName)
	{
		return fieldDef.getName(languageName);
	}

	@Override
	public int getParentGridFieldID()
	{
		return fieldDef.getParentGridFieldID();
	}

	@Override
	public int getParentListFieldID()
	{
		return fieldDef.getParentListFieldID();
	}

	/**
	 * Returns the screen resolved in the constructor; it is not looked up again.
	 */
	@Override
	public IScreenDefinition getScreenDefinition()
	{
		return screen;
	}

	@Override
	public String getTip()
	{
		return fieldDef.getTip();
	}

	@Override
	public String getTip(String languageName)
	{
		return fieldDef.getTip(languageName);
	}

	@Override
	public int getType()
	{
		return fieldDef.getType();
	}

	@Override
	public boolean isHidden()
	{
		return fieldDef.isHidden();
	}

	@Override
	public boolean isMandatory()
	{
		return fieldDef.isMandatory();
	}

	@Override
	public String getColumnLabel(int column)
	{
		return fieldDef.getColumnLabel(column);
	}

	@Override
	public String[] getColumnNames()
	{
		return fieldDef.getColumnNames();
	}

	@Override
	public int getColumns()
	{
		return fieldDef.getColumns();
	}

	@Override
	public IFieldDefinition getGridChild(int row, int column)
	{
		return fieldDef.getGridChild(row, column);
	}

	@Override
	public IFieldDefinition[] getGridChildren()
	{
		return fieldDef.getGridChildren();
	}

	@Override
	public String getRowLabel(int row)
	{
		return fieldDef.getRowLabel(row);
	}

	@Override
	public int getRows()
	{
		return fieldDef.getRows();
	}

	/**
	 * Sets data panel
	 * 
	 * @param dataPanel  - data panel
	 */
	public void setDataPanel(IDataPanel dataPanel)
	{
		this.dataPanel = dataPanel;
	}

	/**
	 * A grid is not tied to a list, so the list ID is always 0.
	 */
	@Override
	public int getListID() {
		// no action
		return 0;
	}

	@Override
	public int getSortOrder() {
		return fieldDef.getSortOrder();
	}
	@Override
	public String getParentGridFieldBackendID() {
		IFieldDefinition fd = null;
		int parentID = getParentGridFieldID();
		// A parent ID of zero or less means no parent. Null is also returned when there is no
		// current application instance or the ID has no definition.
		if (parentID > 0) {
			ApplicationWrapper aw = ApplicationWrapper.getCurrentInstance();
			if (aw != null)
				fd = aw.getFieldDefinition(parentID);
		}
		return (fd != null) ? fd.getBackendID() : null;
	}
	@Override
	public String getParentListFieldBackendID() {
		IFieldDefinition fd = null;
		int parentID = getParentListFieldID();
		// Same rules as getParentGridFieldBackendID, applied to the parent list field.
		if (parentID > 0) {
			ApplicationWrapper aw = ApplicationWrapper.getCurrentInstance();
			if (aw != null)
				fd = aw.getFieldDefinition(parentID);
		}
		return (fd != null) ? fd.getBackendID() : null;
	}
}
