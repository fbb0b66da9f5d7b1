/*
 * Adapts a visual "many" field so outside code can drive it through IFieldWrapper, while the
 * inherited generic logic handles the child-screen instances under it. UI requests such as focus,
 * editability, lock, note, images and label go to the wrapped Field_Logic. Metadata such as
 * screen, type, backend ID, sort order and hidden flag come from the field definition looked up by
 * the field's ID in the current application instance. The record and parent instance that the base
 * class works on are resolved on each call from the current application instance and from the data
 * panel of the field's screen.
 */
package fw.action;

import fw.object.attribute.GenericAttribute;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.logging.LogLevel;
import fw.visual.Field_Logic;

/**
 * Данный класс предназначен для оборачивания поля в таблицах("поле много"), чтобы дать
 * доступ к полю через IFieldWrapper извне.
 */

public class ManyFieldWrapper extends ManyFieldWrapper_Generic implements IFieldWrapper, IManyFieldDataObject {
	/**
	 * Set through setDataPanel, or filled lazily by onFieldEvent from the field's screen ID;
	 * getDataPanel returns whatever is stored, so it is null until one of those has run.
	 */
	private IDataPanel dataPanel;
	private Field_Logic manyField;
	
	public ManyFieldWrapper(Field_Logic manyField) {
		// The definition is looked up by the visual field's ID and passed to the base class, which
		// resolves the child screen from it.
		super((FieldDefinition)ApplicationWrapper.getCurrentInstance().getFieldDefinition(manyField.getID()));
		this.manyField = manyField;
        this.fieldDef = (FieldDefinition)ApplicationWrapper.getCurrentInstance().getFieldDefinition(manyField.getID());
		// Registers this wrapper on the visual field so the field can reach it.
		manyField.setWrapper(this);
	}
	
    @Override
    public void setFocus() {
        manyField.setFocus();
    }

    @Override
    public boolean isEditable() {
        return manyField.isEditable();
    }

    @Override
    public void setEditable( boolean state ) {
        manyField.setEditable(state);
    }

    @Override
    public boolean isLocked() { return manyField.isLocked(); }
    
    @Override
    public void setLocked( boolean value ) { manyField.setLocked(value); }
    
    @Override
    public int getID() {
        return manyField.getID();
    }		

    @Override
    public String getName() {
        return manyField.getName();
    }

    @Override
    public IScreenDefinition getScreenDefinition() {
        return fieldDef.getScreenDefinition();
    }

    @Override
    public int getType() {
        return this.fieldDef.getType();
    }

    @Override
    protected RecordWrapper getRecord() {
        // Always the record that is current at call time, so every base-class operation follows
        // whichever record is open.
        return (RecordWrapper)ApplicationWrapper.getCurrentInstance().getCurrentRecord();
    }

    @Override
    protected IInstance getParentInstance() {
    	// The panel is found by this field's screen ID; with no panel or no current instance the
    	// result is null, which the base class turns into parent instance ID 0.
    	IDataPanel dataPanel = Framework.getInstance().findDataPanel(fieldDef.getScreenDefinition().getID());
        return dataPanel != null && dataPanel.getCurrentInstance() != null ? dataPanel.getCurrentInstance() : null;
    }

    @Override
    public boolean onFieldEvent(String event, boolean logError) {
        IRecord currRecord = ApplicationWrapper.getCurrentInstance().getCurrentRecord();
        // Looked up only when no panel is stored yet, so a panel set earlier through setDataPanel
        // is kept.
        if(dataPanel == null) 
        	dataPanel = Framework.getInstance().findDataPanel(manyField.getFieldSO().getScreenId());
        // With no current record or no panel, the event is not dispatched and counts as passed
        // (true).
        return currRecord == null || dataPanel == null ? true : ApplicationWrapper.getCurrentInstance().onFieldEvent(
                event, currRecord.getID(), this, dataPanel.getCurrentInstance(), logError);
    }

	@Override
	public String getNote() {
		return manyField.getNoteText();
	}

	@Override
	public void setNote(String note) {
		 manyField.setNoteText (note,false);
	}


	@Override
	public String getTip() {
		String tip = null;
		// The tip in the current application language is tried first; any failure is only logged
		// at FINE level.
		try{
			tip = manyField.getFieldSO().getTip (MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguage().getId());
		} catch (Exception ex){
			Logger.throwing (LogLevel.FINE,ex);
		}
		// A missing language-specific tip falls back to the field's default tip.
		if (tip == null)
			tip = manyField.getFieldSO().getTip();
		
		return tip;
	}

	@Override
	public void setFieldErrorMode(boolean mode) {
		manyField.setFieldErrorMode(mode);
	}

    @Override
    public IDataPanel getDataPanel() {
        return dataPanel;
    }
    
    public void setDataPanel(IDataPanel dataPanel) {
    	this.dataPanel = dataPanel;
    }

    @Override
    public String getName( String language ) { return fieldDef.getName(language); }

    @Override
    public void forceEditable( boolean state ) {
        // Enabling also sets the can-be-modified flag before setEditable(true); disabling only
        // calls setEditable(false).
        if (state) manyField.setCanBeModified(true);
        manyField.setEditable( state );
    }

    @Override
    public void clear() {}

    @Override
    public Object getFieldComponent() { return manyField.getFieldComponent(); }

    @Override
    public IManyFieldInstance[] getManyFieldInstances( boolean open ) {
        /*
         * чтобы всегда заново создавать обертки данных экземпляров
         * и получать актуальные данные из бд, сбросим instances, используемый
         * в родительском классе для кэширования данных экземпляров запрошенного 
         * параметра
         */
        instances = null;
        return super.getManyFieldInstances( open );
    }

    @Override
    public int getParentListFieldID() {
        return -1;
    }

    @Override
    public void invokeFieldAction() {
        // The action runs only on unlocked fields that are editable or of TEXT type.
        if (!isLocked() && (isEditable() || getType() == IFieldDefinition.TEXT)) {
        	// Only a DataPanelWrapper panel can scroll the field into view, which happens before
        	// focus and the default action.
        	if(dataPanel instanceof DataPanelWrapper)
        		((DataPanelWrapper)dataPanel).getDataPanelController().getDataPanel().getDataPanel().ensureFieldVisible(manyField);
        	
        	manyField.setFocus();
        	manyField.invokeDefaultFieldAction();
        }
    }

    @Override
    public void setDirty( boolean value ) {}

    @Override
    public String getBackendID() {
        return fieldDef.getBackendID();
    }

    @Override
    public GenericAttribute getBuildProperties() {
        return fieldDef.getBuildProperties();
    }

    @Override
    public int getParentGridFieldID() {
        return fieldDef.getParentGridFieldID();
    }

    @Override
    public Object getButtonDisabledImage() {
        return manyField.getButtonDisabledImage();
    }

    @Override
    public Object getButtonImage() {
        return manyField.getButtonImage();
    }

    @Override
    public IFieldLabel getLabel() {
        return manyField.getFieldLabel();
    }

    @Override
    public void setButtonDisabledImage( Object image ) {
        manyField.setButtonDisabledImage(image);
    }

    @Override
    public void setButtonImage( Object image ) {
        manyField.setButtonImage(image);
    }

    @Override
    public boolean isHidden() {
        return fieldDef.isHidden();
    }

    @Override
    public int getListID() { return 0; }

    @Override
    public int getSortOrder() {
        return fieldDef.getSortOrder();
    }

    @Override
    public String getParentGridFieldBackendID() { return null; }

    @Override
    public String getParentListFieldBackendID() { return null; }
}
