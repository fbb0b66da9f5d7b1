/*
 * Handles the data side of a many field: listing, finding, creating and deleting instances of the
 * child screen attached under the field, for the record and parent instance supplied by the
 * subclass through getRecord and getParentInstance. When the child screen's data panel is shown
 * for this same field, its instances are used directly. Otherwise instances are read from the
 * record structure, wrapped, and cached in the instances vector. Creating and deleting fire BEFORE
 * and AFTER instance events through the application wrapper, call the controller, update the
 * cache, and notify controllers when the record is current. The value setters and verify methods
 * do nothing and report success or an empty result.
 */
package fw.action;

import fw.controller.IApplicationController;
import fw.object.container.ManyToOneInstance;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;
import fw.util.Logger;

import java.util.Vector;

/**
 * 
 * Данный класс предназначен для непосредственной обработки всех запросов к полю "поле много" и ("поле родитель много").
 *
 */
public abstract class ManyFieldWrapper_Generic implements IManyFieldDataObject { 
    
    /**
     * Cache of ManyFieldInstanceWrapper objects for the panel-less path; null means not loaded,
     * and an empty vector is also rebuilt on the next read. isDirty and updateInstancesChanges see
     * only what is cached here.
     */
    protected Vector instances;
    
    protected FieldDefinition fieldDef;
    
    protected ApplicationWrapper_Generic appWrapper;
    
    /**
     * Null when the field's first child is not a screen; in that case listing returns an empty
     * array and newInstance and deleteInstance do nothing.
     */
    protected ScreenDefinition childScreen;
    
    public ManyFieldWrapper_Generic(FieldDefinition fieldDef) {
        this.fieldDef = fieldDef;
        this.appWrapper = fieldDef.getApplicationWrapper();
        // The child screen is the first child node of the field's structure; any other kind of
        // node is only logged.
        TreeNodeSO child = fieldDef.getFieldSO().getFirstChild();
        if (child instanceof ScreenSO) { 
            ScreenSO screenSO = (ScreenSO)child;
            this.childScreen = (ScreenDefinition)appWrapper.getScreenDefinition(screenSO.getId());
        } else {
            Logger.error("Attempt to create many field wrapper for field with wrong type. Field #"+
                fieldDef.getID()+"; field type "+fieldDef.getType());
        }
    }

    @Override
    public IManyFieldInstance[] getManyFieldInstances() { return getManyFieldInstances(false); }
    
    @Override
    public IManyFieldInstance[] getManyFieldInstances( boolean open ) {
        RecordWrapper record = getRecord();
        // With no record or no child screen, callers get an empty array, never null.
        if ( record == null || childScreen == null )
            return new IManyFieldInstance[0];
        
        DataPanelWrapper childPanel = findChildPanel();
        IManyFieldInstance[] mfInstances = null;
        if(childPanel != null) {
            // On the panel path the cache is dropped, so a later read without the panel reloads
            // from the record.
            this.instances = null;
            IInstance[] instances = childPanel.getInstances();
            // Only the first element's type is checked; if it is not an IManyFieldInstance the
            // result is empty. Example: a panel with 3 instances and open=true opens each unopened
            // one and returns a 3-element array.
            if(instances != null && instances.length > 0 && instances[0] instanceof IManyFieldInstance) {
            	mfInstances = new IManyFieldInstance[instances.length];
            	for(int i = 0; i < instances.length; i++) {
                    mfInstances[i] = (IManyFieldInstance)instances[i];
                    if (open && !mfInstances[i].isOpened()) {
                        mfInstances[i].openInstance();
                    }	            	
            	}
            } else {
            	mfInstances = new IManyFieldInstance[0];
            }
            
        } else {	
	        // The cache is filled from the record only when it is absent or empty; otherwise the
	        // existing wrappers are reused.
	        if(this.instances == null || this.instances.size() == 0) {
	            this.instances = new Vector();
	        	RecordSO recordSO = record.getRecordSO();
	        	// The record's instances are filtered by the child screen and by the current
	        	// parent instance ID.
	        	Vector manyToOneInstances = recordSO.getManyScreenInstances(childScreen.getScreenSO(),getParentInstanceID());
	        	for (int i=0; (manyToOneInstances != null)&&(i<manyToOneInstances.size()); i++) {
	        		ManyToOneInstance inst = (ManyToOneInstance)manyToOneInstances.elementAt(i);
	        		this.instances.addElement(new ManyFieldInstanceWrapper(record, inst, this, getParentInstanceID()));
	        	}
	        }
	        // A fresh array is built on each call, so callers changing it do not touch the cache.
	        mfInstances = new IManyFieldInstance[this.instances.size()];
	        for (int i=0; i<this.instances.size(); i++) {
	            mfInstances[i] = (ManyFieldInstanceWrapper)this.instances.elementAt(i);
	        }
        }
        return mfInstances;
    }

    @Override
    public IManyFieldInstance getManyFieldInstance( long instanceID ) { return getManyFieldInstance(instanceID, true); }

    @Override
    public IManyFieldInstance getManyFieldInstance( long instanceID, boolean open ) {
        IManyFieldInstance instance = null;
        // Searches the unopened list; the first instance with a matching ID is returned. With
        // open=true it is opened if needed, and null is returned if opening fails. No match also
        // gives null.
        IManyFieldInstance[] instances = getManyFieldInstances(false);
        int i=0;
        for (; (instances != null) && (i<instances.length); i++) {
            if (instances[i].getID() == instanceID) {
                if (!open || instances[i].isOpened() || instances[i].openInstance()) {
                    instance = instances[i];
                }
                break;
            }
        }
        return instance;
    }
    
    @Override
    public IManyFieldInstance getManyFieldInstanceByScreenID( long instanceID, int screenID, boolean open ) { 
        IManyFieldInstance instance = null;
        // Same search as getManyFieldInstance, but over the given screen's instances, which are
        // rebuilt on each call.
        IManyFieldInstance[] instances = getManyFieldInstancesByScreenID(screenID);
        int i=0;
        for (; (instances != null) && (i<instances.length); i++) {
            if (instances[i].getID() == instanceID) {
                if (!open || instances[i].isOpened() || instances[i].openInstance()) {
                    instance = instances[i];
                }
                break;
            }
        }
        return instance;
    }
    
    /**
     * Requires a current record. The screen's instances are built afresh on each call and the
     * shared cache of this field's own child-screen instances is left alone.
     */
    private IManyFieldInstance[] getManyFieldInstancesByScreenID( int screenID ) {
    	RecordWrapper record = getRecord();
        RecordSO recordSO = record.getRecordSO();
        ScreenDefinition screen = (ScreenDefinition)appWrapper.getScreenDefinition(screenID);
    	Vector manyToOneInstances = recordSO.getManyScreenInstances(screen.getScreenSO(),getParentInstanceID());
    		Vector screenInstances = new Vector();
    		for (int i=0; (manyToOneInstances != null)&&(i<manyToOneInstances.size()); i++) {
    			ManyToOneInstance inst = (ManyToOneInstance)manyToOneInstances.elementAt(i);
    			screenInstances.addElement(new ManyFieldInstanceWrapper(record, inst, this, getParentInstanceID()));
    		}
        IManyFieldInstance[] mfInstances = new IManyFieldInstance[screenInstances.size()];
        for (int i=0; i<screenInstances.size(); i++) {
            mfInstances[i] = (ManyFieldInstanceWrapper)screenInstances.elementAt(i);
        }
        return mfInstances;
    }
    
    @Override
    public boolean deleteInstance( long instanceID ) { return deleteInstance (instanceID,true); }
  
    @Override
    public boolean deleteInstance( long instanceID, boolean callEvents ) {
        RecordWrapper record = getRecord(); 
        if ( record == null ) {
            return false;
        }

        // When events are on, the instance is fetched opened; a failed open ends the delete with
        // false.
        IManyFieldInstance instance = getManyFieldInstance(instanceID, callEvents);
        if (instance == null || childScreen == null) {
            return false;
        }

            DataPanelWrapper childPanel = findChildPanel();

            if ( callEvents ) {
                // The BEFORE event can veto the delete by returning false.
                if( !appWrapper.onInstanceEvent("ON_INSTANCE_DELETE_BEFORE", true, record.getID(), childScreen.getID(), childPanel, instance) ) {
                    return false;
                }
            }

            // If the controller delete fails, false is returned and the cache, the AFTER event and
            // the notification are left alone.
            if ( !appWrapper.getController().deleteInstance(record.getRecordSO(),instanceID) ) {
                return false;
            }

            // On the panel-less path the instance came from this cache, so the same wrapper is
            // removed; on the panel path the cache is already null.
            if (this.instances != null)
                this.instances.removeElement(instance);

            if ( callEvents ) {
                appWrapper.onInstanceEvent("ON_INSTANCE_DELETE_AFTER", false, record.getID(), childScreen.getID(), childPanel, instance);
            }

            // Controllers are told only for the current record, with the instance's own parent ID
            // and its ID boxed as a Long.
            if( record.isCurrent() ) {                	
                appWrapper.getController().notifyControllers(IApplicationController.INSTANCE_DELETED,
                		childScreen.getID(), instance.getParentInstanceID(), new Long(instanceID), this);
            }

        return true;
    }
   
    protected long getParentInstanceID() {
        IInstance inst = getParentInstance();
        // No parent instance maps to ID 0.
        return (inst == null)?0:inst.getID();
    }

    protected DataPanelWrapper findChildPanel() {
    	RecordWrapper record = getRecord();
        if (record == null)
        	return null;
        // The panel is used only for the current record, only in list mode (not form mode), and
        // only when its parent many-field data object equals this one. Otherwise null is returned,
        // so callers fall back to the record structure.
        if(record.isCurrent()) {
            DataPanelWrapper wrapper = (DataPanelWrapper)Framework.getInstance().findDataPanel(childScreen.getID());
            return (wrapper != null && !wrapper.isFormMode() && equals(wrapper.getParentManyFieldDataObject()))?wrapper:null;
        } else {
            return null;
        }
    }
    
    @Override
    public IManyFieldInstance newInstance() { return newInstance(true); }

    @Override
    public IManyFieldInstance newInstance( boolean open ) {
    	RecordWrapper record = getRecord();
    	if ( record == null ) 
            return null;
        
    	ManyFieldInstanceWrapper newInstance = null;
        DataPanelWrapper childPanel = findChildPanel();
    	long parentInstanceID = getParentInstanceID();
    	// Only a child screen of type MANY_FIELD gets a new instance; any other case returns null
    	// without starting a transaction.
    	if(childScreen != null && childScreen.getType() == IScreenDefinition.MANY_FIELD) {
    		// The finally block ends the transaction on every exit, including the early null
    		// returns.
    		appWrapper.startTransaction();
    		try{
    			ManyToOneInstance manyToOneInstance = 
    				appWrapper.getController().newManyInstance(record.getRecordSO(),childScreen.getScreenSO(),parentInstanceID);
    			newInstance = new ManyFieldInstanceWrapper(record, manyToOneInstance, this, getParentInstanceID());
        	
    			// A veto from the BEFORE event removes the just-created instance from the record,
    			// so nothing is left behind.
    			if(!appWrapper.onInstanceEvent("ON_INSTANCE_NEW_BEFORE", true, record.getID(), childScreen.getID(), childPanel, newInstance)) {
    				record.getRecordSO().removeInstance(manyToOneInstance);
    				return null;
    			}

        	
    			// If opening fails, the instance is removed and null is returned; neither the AFTER
    			// event nor the notification fires.
    			if(open && !newInstance.openInstance()) {
    				record.getRecordSO().removeInstance(manyToOneInstance);
    				return null;
    			}

    			appWrapper.onInstanceEvent("ON_INSTANCE_NEW_AFTER", false, record.getID(), childScreen.getID(), childPanel, newInstance);

                if(record.isCurrent()) {
                    appWrapper.getController().notifyControllers(IApplicationController.INSTANCE_ADDED, 
                        childScreen.getID(), parentInstanceID, manyToOneInstance, this);
                }
    			// The wrapper is marked opened and added to the cache only when a cache already
    			// exists; a null cache is loaded later from the record.
    			newInstance.setOpened(true);
    			if (this.instances != null) {
    				this.instances.addElement(newInstance);
    			}
    		} finally {
    			appWrapper.endTransaction();
    		}
    	}
        return newInstance;
    }
    
    @Override
    public Object getNativeValue() { return getManyFieldInstances(); }

    @Override
    public Object getOldNativeValue() { return null; }

    @Override
    public String getOldStringValue() { return null; }

    @Override
    public String getStringValue() { return null; }

    @Override
    public boolean isDirty() {
        // Only cached wrappers are checked, so on the panel path, or before any load, this reports
        // false.
        for (int i=0; (instances!=null) && (i<instances.size()); i++) {
            ManyFieldInstanceWrapper inst = (ManyFieldInstanceWrapper)instances.elementAt(i);
            if (inst.isChanged()) {
                return true;
            }
        }
        return false;
    }

    public boolean updateInstancesChanges(boolean clear) {
        boolean result = true;
        if (instances!=null) {
            // Stops at the first wrapper that fails to update and returns false, leaving the rest
            // untouched; with no cache the result is true.
            for (int i=0; i<instances.size(); i++) {
                InstanceWrapper instWr = (ManyFieldInstanceWrapper)instances.elementAt(i);
                if (!instWr.updateChanges(clear))
                    return false;
            }
        }
        
        return result;
    }
    
    /**
     * Values of a many field live in its instances, so these setters ignore the value and report
     * success.
     */
    @Override
    public boolean setNativeValue( Object value, boolean callEvents ) {	return true; }

    @Override
    public boolean setNativeValue( Object value ) { return true; }

    @Override
    public boolean setStringValue( String value, boolean callEvents ) { return true; }
    
    @Override
    public boolean setStringValue( String value ) { return true; }

    @Override
    public IFieldDefinition getFieldDefinition() { return this.fieldDef; }

    @Override
    public String getNote() { return null; }

    @Override
    public void setNote(String note) {}

    @Override
    public String verify( Object newValue ) { return null; }

    @Override
    public String verify( String newValue ) { return null; }

    @Override
    public boolean isEmpty() { return true; }

    public boolean isMandatory() { return false; }

    public String getTip(String lang) {
    	return fieldDef.getTip(lang);
    }
    
    @Override
    public String verify() { return null; }

    @Override
    public IScreenDefinition getChildScreen() { return childScreen; }
    
    /**
     * Subclasses supply the record and parent instance that all lookups, creates and deletes work
     * on.
     */
    protected abstract RecordWrapper getRecord();
    
    protected abstract IInstance getParentInstance();
}
