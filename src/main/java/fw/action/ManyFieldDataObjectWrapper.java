/*
 * Wraps a one-to-many field for one record and parent instance. The constructor takes the field's
 * first child node; if that node is a screen, it resolves the screen's definition through the
 * record's application wrapper and stores it in the inherited childScreen field. Otherwise it logs
 * the field ID and type and leaves childScreen unset.
 */
package fw.action;

import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;
import fw.util.Logger;

/**
* One-Many field wrapper.
*/
public class ManyFieldDataObjectWrapper 
extends ManyFieldWrapper_Generic 
implements IManyFieldDataObject
{
	
	protected RecordWrapper record;
	protected IInstance parentInstance;	
	
	public ManyFieldDataObjectWrapper(RecordWrapper record, FieldDefinition fieldDef, IInstance parentInstance) {
		super(fieldDef);
		
		this.record = record;
		this.parentInstance = parentInstance;

		// Get one-many screen
		TreeNodeSO child = fieldDef.getFieldSO().getFirstChild();
		// Only a screen child marks a one-to-many field, so any other node type takes the error
		// branch.
		if ( child instanceof ScreenSO ) {
			ScreenSO screenSO = (ScreenSO) child;
			childScreen = (ScreenDefinition) record.getApplicationWrapper().getScreenDefinition(screenSO.getId());
		} else {
			Logger.error(
				"Attempt to create many field wrapper for field with wrong type."
				+" Field #" + fieldDef.getID() + "; field type " + fieldDef.getType());
		}


	}
	
	/** 
	* Gets record wrapper. 
	*/
	protected RecordWrapper getRecord() { 
		return record; 
	}
	
	/** 
	* Gets parent instance. 
	*/
	protected IInstance getParentInstance() { 
		return parentInstance; 
	}
	
	public void clear(){
	}
	
	public void setDirty(boolean value){
	}
	
}
