package fw.action;

import fw.controller.DataPanelController_Common;
import fw.controller.EventController_Common;
import fw.object.attribute.GenericAttribute;
import fw.object.structure.FieldSO;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.Field_Logic;

/**
 * Wraps a visual field and exposes it through the IFieldWrapper interface.
 */
public class FieldWrapper implements IFieldWrapper
{
	/**
	 * May be null until it is set or looked up by screen id in onFieldEvent. Methods that check
	 * it, such as setFocus, skip their panel step while it is null.
	 */
	protected IDataPanel dataPanel;
	protected FieldSO fieldSO;
	protected IScreenDefinition screen;
	protected IFieldDefinition fieldDef;
	protected EventController_Common eventController;
	protected Field_Logic visualFieldObj;

	/**
	 * Creates a new FieldWrapper object.
	 *
	 * @param fieldObject the visual field to wrap
	 */
	public FieldWrapper(Field_Logic fieldObject)
	{
		// The wrapper resolves the screen and field definitions once, from whichever application
		// instance is current at construction, and keeps them.
		fieldSO = fieldObject.getFieldSO();
		screen = ApplicationWrapper.getCurrentInstance()
		.getScreenDefinition(fieldSO.getScreenId());
		fieldDef = ApplicationWrapper.getCurrentInstance()
		.getFieldDefinition(fieldSO.getId());
		eventController = MainContainer.getInstance()
		.getApplicationController().getEventController();
		visualFieldObj = fieldObject;
		// Registers this wrapper on the visual field last, after every member is set, so the field
		// never holds a half-built wrapper.
		visualFieldObj.setWrapper(this);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getID()
	 */
	@Override
	public int getID()
	{
		return fieldSO.getId();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getName()
	 */
	@Override
	public String getName()
	{
		// The plain name is the label from the FieldSO. getName(String) instead reads the
		// localized name from the field definition.
		return fieldSO.getLabel();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getScreenDefinition()
	 */
	@Override
	public IScreenDefinition getScreenDefinition()
	{
		return screen;
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getNativeValue()
	 */
	@Override
	public Object getNativeValue()
	{
		return visualFieldObj.getFieldNativeValue();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getStringValue()
	 */
	@Override
	public String getStringValue()
	{
		return visualFieldObj.getFieldStringValue();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#isDirty()
	 */
	@Override
	public boolean isDirty()
	{
		return visualFieldObj.isDirty();
	}

	/**
	 * Fires the event on field.
	 *
	 *
	 * @return <code>true</code> if the event got fired successfully, or if
	 *         there is no current record or data panel.
	 */
	@Override
	public boolean onFieldEvent(String event, boolean logError)
	{
		IRecord currRecord = ApplicationWrapper.getCurrentInstance()
		.getCurrentRecord();
		// Looks up the panel once and caches it. Later calls reuse it even if a different panel is
		// showing.
		if (dataPanel == null)
		{
			dataPanel = Framework.getInstance().findDataPanel(
					fieldSO.getScreenId());
		}
		// A missing record or panel counts as success: the event is not dispatched and true is
		// returned. Callers cannot tell a skipped event from a fired one.
		return currRecord == null || dataPanel == null
		|| ApplicationWrapper.getCurrentInstance().onFieldEvent(
				event,
				currRecord.getID(),
				this,
				dataPanel.getCurrentInstance(),
				logError);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setFocus()
	 */
	@Override
	public void setFocus()
	{
		// Scrolling the field into view needs the panel controller. Without a DataPanelWrapper the
		// field is still focused but may stay off screen.
		if (dataPanel instanceof DataPanelWrapper)
		{
			DataPanelController_Common dataPanelController = ((DataPanelWrapper) dataPanel).getDataPanelController();
			dataPanelController.getDataPanel().getDataPanel().ensureFieldVisible(visualFieldObj);
		}
		MainContainer.getInstance().getComponentController().grabFocus(visualFieldObj);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#isEditable()
	 */
	@Override
	public boolean isEditable()
	{
		return visualFieldObj.isEditable();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#isLocked()
	 */
	@Override
	public boolean isLocked()
	{
		return visualFieldObj.isLocked();
	}

	/**
	 * Always returns <code>true</code>.
	 */
	public boolean isVisible()
	{
		return true;
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setEditable(boolean)
	 */
	@Override
	public void setEditable(boolean state)
	{
		visualFieldObj.setEditable(state);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setLocked(boolean)
	 */
	@Override
	public void setLocked(boolean value)
	{
		visualFieldObj.setLocked(value);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setNativeValue(java.lang.Object)
	 */
	@Override
	public boolean setNativeValue(Object value)
	{
		return setNativeValue(value, true);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setStringValue(java.lang.String)
	 */
	@Override
	public boolean setStringValue(String value)
	{
		return setStringValue(value, true);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setDirty(boolean)
	 */
	@Override
	public void setDirty(boolean value)
	{
		visualFieldObj.setDirty(value);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getType()
	 */
	@Override
	public int getType()
	{
		return fieldSO.getTypeId();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getOldNativeValue()
	 */
	@Override
	public Object getOldNativeValue()
	{
		// Needs a field with a data object. The verify methods show that getFieldDO is null for
		// fields such as buttons.
		return visualFieldObj.getFieldDO().getOldNativeValue();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getOldStringValue()
	 */
	@Override
	public String getOldStringValue()
	{
		return visualFieldObj.getFieldDO().getOldStringValue();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setNativeValue(java.lang.Object, boolean)
	 */
	@Override
	public boolean setNativeValue(Object value, boolean callEvents)
	{
		boolean status;

		// A null result from verify means the value passed. A rejected value leaves the field
		// untouched and returns false without logging.
		if (verify(value) == null)
		{
			// The value must be stored before updateChanges, because updateFieldValue works on
			// what the field now holds.
			visualFieldObj.setFieldNativeValue(value, true);
			status = updateChanges(callEvents);
		}
		else
		{
			status = false;
		}

		return status;
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setStringValue(java.lang.String, boolean)
	 */
	@Override
	public boolean setStringValue(String value, boolean callEvents)
	{
		boolean status;

		// The String overload of verify is chosen here because value is declared as String.
		if (verify(value) == null)
		{
			visualFieldObj.setFieldStringValue(value, true);
			status = updateChanges(callEvents);
		}
		else
		{
			StringBuffer message = new StringBuffer();
			// Produces, for example, "Attempted to set incorrect value for field: Amount[AMT1],
			// value: abc".
			message.append("Attempted to set incorrect value for field: ")
			.append(getFieldDefinition().getName()).append("[").append(
					getFieldDefinition().getBackendID()).append("]")
					.append(", value: ").append(value);
			Logger.warning(message.toString());
			status = false;
		}

		return status;
	}

	/**
	 * Marks the field dirty and updates its value.
	 *
	 * @param callEvents whether field events are called
	 *
	 * @return whether the update succeeded
	 */
	protected boolean updateChanges(boolean callEvents)
	{
		// The field is marked dirty before the update runs. It stays dirty even when
		// updateFieldValue returns false.
		visualFieldObj.setDirty(true);

		return visualFieldObj.updateFieldValue(callEvents);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getFieldDefinition()
	 */
	@Override
	public IFieldDefinition getFieldDefinition()
	{
		return fieldDef;
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getNote()
	 */
	@Override
	public String getNote()
	{
		return visualFieldObj.getNoteText();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setNote(java.lang.String)
	 */
	@Override
	public void setNote(String note)
	{
		// The note change marks the field dirty and updates it without firing field events. The
		// update result is discarded.
		visualFieldObj.setNoteText(note, false);
		updateChanges(false);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getTip()
	 */
	@Override
	public String getTip()
	{
		// The plain tip comes from the FieldSO. getTip(String) instead reads the localized tip
		// from the field definition.
		return fieldSO.getTip();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getTip(java.lang.String)
	 */
	@Override
	public String getTip(String lang)
	{
		return fieldDef.getTip(lang);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#isEmpty()
	 */
	@Override
	public boolean isEmpty()
	{
		return visualFieldObj.isEmpty();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#verify()
	 */
	@Override
	public String verify()
	{
		/*
		 * Fields without a data object, such as buttons, have nothing to
		 * verify, so null is returned for them.
		 */
		return visualFieldObj.getFieldDO() == null
		? null
				: visualFieldObj.getFieldDO().verify();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#verify(java.lang.Object)
	 */
	@Override
	public String verify(Object newValue)
	{
		/*
		 * Fields without a data object, such as buttons, have nothing to
		 * verify, so null is returned for them.
		 */
		return visualFieldObj.getFieldDO() == null
		? null
				: visualFieldObj.getFieldDO().verify(newValue);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#verify(java.lang.String)
	 */
	@Override
	public String verify(String newValue)
	{
		/*
		 * Fields without a data object, such as buttons, have nothing to
		 * verify, so null is returned for them.
		 */
		return visualFieldObj.getFieldDO() == null
		? null
				: visualFieldObj.getFieldDO().verify(newValue);
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#isMandatory()
	 */
	@Override
	public boolean isMandatory()
	{
		return visualFieldObj.isMandatory();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#setFieldErrorMode(boolean)
	 */
	@Override
	public void setFieldErrorMode(boolean mode)
	{
		visualFieldObj.setFieldErrorMode(mode);
	}

	/**
	 * @return the dataPanel
	 */
	@Override
	public IDataPanel getDataPanel()
	{
		return dataPanel;
	}

	/**
	 * Sets the dataPanel.
	 *
	 * @param dataPanel The dataPanel to set
	 */
	public void setDataPanel(IDataPanel dataPanel)
	{
		this.dataPanel = dataPanel;
	}

	/**
	 * This method is to force the editable state of the field.
	 * When the state is true the field is also allowed to be modified.
	 * @param state boolean value to be set on the field
	 */
	@Override
	public void forceEditable(boolean state)
	{	
		// Enabling also allows modification. Disabling changes only the editable state and leaves
		// the modify permission as it was.
		if(state)
			visualFieldObj.setCanBeModified(true);
		
		visualFieldObj.setEditable(state);
	}
	
	/**
	 * This method is used for obtaining the name of the field in
	 * a given language.
	 * 
	 * @param language
	 * @return
	 */
	@Override
	public String getName(String language)
	{
		return fieldDef.getName(language);
	}
	
	/*
	 * (non-Javadoc)
	 * @see fw.action.IFieldWrapper#clear()
	 */
	@Override
	public void clear()
	{
		// Clearing goes through setNativeValue, so null is verified and events fire. If the data
		// object rejects null, nothing is cleared.
		setNativeValue(null);
	}

	/*
	 * (non-Javadoc)
	 * @see fw.action.IFieldWrapper#getFieldComponent()
	 */
	@Override
	public Object getFieldComponent()
	{
		return visualFieldObj.getFieldComponent();
	}
	
	/**
	 * Returns the id of the ListField to which the field belongs
	 * @return
	 */
	@Override
	public int getParentListFieldID()
	{
		return fieldDef.getParentListFieldID();
	}
	
	/**
	 * Invokes action on the field, this is generally required
	 * by buttons and menu items etc.
	 */
	@Override
	public void invokeFieldAction()
	{		
		/**
		 * if the field is locked or not editable then no action should be invoked.
		 */
		if(!isLocked() && isEditable())
		{
			// Only a field that is unlocked and editable gets here. It is brought into view and
			// focused before its default action runs.
			if (dataPanel instanceof DataPanelWrapper)
			{
				DataPanelController_Common dataPanelController = ((DataPanelWrapper) dataPanel).getDataPanelController();
				dataPanelController.getDataPanel().getDataPanel().ensureFieldVisible(visualFieldObj);
			}
			visualFieldObj.setFocus();
			visualFieldObj.invokeDefaultFieldAction();
		}
	}
	
	/**
	 * Returns the backend id Of the field
	 * 
	 * @return
	 */
	@Override
	public String getBackendID()
	{
		return fieldSO.getBackendId();
	}

	/**
	 * Returns the id of the grid field to which this field belongs.
	 * 
	 * @return
	 */
	@Override
	public int getParentGridFieldID()
	{
		return fieldSO.getParentFieldId();
	}
	
	/* (non-Javadoc)
	 * @see fw.action.IFieldWrapper#getBuildProperties()
	 */
	@Override
	public GenericAttribute getBuildProperties()
	{
		return fieldSO.getBuildProperties();
	}
	/* (non-Javadoc)
	 * @see fw.action.IFieldWrapper#getButtonDisabledImage()
	 */
	@Override
	public Object getButtonDisabledImage()
	{
		return visualFieldObj.getButtonDisabledImage();
	}
	/* (non-Javadoc)
	 * @see fw.action.IFieldWrapper#getButtonImage()
	 */
	@Override
	public Object getButtonImage()
	{
		return visualFieldObj.getButtonImage();
	}
	/* (non-Javadoc)
	 * @see fw.action.IFieldWrapper#getLabel()
	 */
	@Override
	public IFieldLabel getLabel()
	{
		return visualFieldObj.getFieldLabel();
	}
	/* (non-Javadoc)
	 * @see fw.action.IFieldWrapper#setButtonDisabledImage(java.lang.Object)
	 */
	@Override
	public void setButtonDisabledImage(Object image)
	{
		visualFieldObj.setButtonDisabledImage(image);
	}
	/* (non-Javadoc)
	 * @see fw.action.IFieldWrapper#setButtonImage(java.lang.Object)
	 */
	@Override
	public void setButtonImage(Object image)
	{
		visualFieldObj.setButtonImage(image);
	}
	/* (non-Javadoc)
	 * @see fw.action.IFieldWrapper#isHidden()
	 */
	@Override
	public boolean isHidden()
	{
		return fieldDef. isHidden();
	}
	
	/*
	 * (non-Javadoc)
	 * @see fw.action.IFieldWrapper#getListID()
	 */
	@Override
	public int getListID()
	{
		return fieldDef.getListID();
	}
	
	/*
	 * (non-Javadoc)
	 * @see fw.action.IFieldWrapper#getSortOrder()
	 */
	@Override
	public int getSortOrder()
	{
		return fieldDef.getSortOrder();
	}

	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getParentGridFieldBackendID()
	 */
	@Override
	public String getParentGridFieldBackendID()
	{
		String parentGridFieldBackendID = null;
		IFieldDefinition parentFieldDefinition = null;
		
		int parentGridFieldID = getParentGridFieldID();
		// An id of zero or less means there is no parent grid. In that case, with no application
		// instance, or with no definition for that id, null is returned.
		if (parentGridFieldID > 0)
		{
			ApplicationWrapper appWrapper = ApplicationWrapper.getCurrentInstance();
			if (appWrapper != null)
			{
				parentFieldDefinition = appWrapper.getFieldDefinition(parentGridFieldID);
			}
		}
		
		if (parentFieldDefinition != null)
		{
			parentGridFieldBackendID = parentFieldDefinition.getBackendID();
		}
		
		return parentGridFieldBackendID;
	}
	
	/*
	 *  (non-Javadoc)
	 *
	 *
	 * @see fw.action.IFieldWrapper#getParentListFieldBackendID()
	 */
	@Override
	public String getParentListFieldBackendID()
	{
		String parentlistFieldBackendID = null;
		IFieldDefinition parentFieldDefinition = null;
		
		int listFieldID = getParentListFieldID();
		// Same rules as the grid variant, but the parent id comes from the field definition rather
		// than from the FieldSO.
		if (listFieldID > 0)
		{
			ApplicationWrapper appWrapper = ApplicationWrapper.getCurrentInstance();
			if (appWrapper != null)
			{
				parentFieldDefinition = appWrapper.getFieldDefinition(listFieldID);
			}
		}
		
		if (parentFieldDefinition != null)
		{
			parentlistFieldBackendID = parentFieldDefinition.getBackendID();
		}
		
		return parentlistFieldBackendID;
	}
}
