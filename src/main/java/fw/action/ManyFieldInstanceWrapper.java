/*
 * Wraps one instance inside a one-to-many field, keeping links back to the field data object that
 * owns it, that object's field definition and the parent instance's ID.
 */
package fw.action;

import fw.object.container.ManyToOneInstance;

/**
* Many-One instance wrapper. 
*/
public class ManyFieldInstanceWrapper 
extends InstanceWrapper 
implements IManyFieldInstance {

	protected FieldDefinition parentField;
	protected IManyFieldDataObject manyFieldDataObject;
	protected long parentInstanceID;
	
	public ManyFieldInstanceWrapper(
		RecordWrapper record,
		ManyToOneInstance manyToOneInst, 
		IManyFieldDataObject manyFieldDataObject, 
		long parentInstanceID) {
		
		super(record, manyToOneInst);
		// The cast requires the data object to return a concrete FieldDefinition, or it throws
		// ClassCastException.
		this.parentField = (FieldDefinition)manyFieldDataObject.getFieldDefinition();
		this.manyFieldDataObject = manyFieldDataObject;
		this.parentInstanceID = parentInstanceID;
		
		// The inherited screenID is set to the owning data object's child screen.
		this.screenID = manyFieldDataObject.getChildScreen().getID();
		
	}
	
	/* Returns field definition. */
	public IFieldDefinition getParentFieldDefinition(){
		return parentField;
	}

	/** 
	* Gets parent many field data object.
	*/
	public IManyFieldDataObject getParentManyFieldDataObject(){
		return manyFieldDataObject;
	}
	/** 
	* Gets parent instance id.
	*/
	public long getParentInstanceID(){
		return parentInstanceID;
	}
	
}
