package fw.object.container;

import fw.object.fielddata.FieldDataObjectFactory;
import fw.object.fielddata.IFieldDataObject;
import fw.object.structure.FieldSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 *
 * Holds data associated with an instance of a One to One Screen combination.
 * 
 */
public class OneToOneInstance implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Cached field pairs, keyed by field id. Adding a pair with an id already present replaces the
	 * earlier one.
	 */
	protected ScreenSO source;
	protected RecordSO parent;

	private HashMap fieldDOs;

	/**
	 * Constructs a new OneToOneInstance object.
	 *
	 */
	public OneToOneInstance(ScreenSO source, RecordSO parent)
	{
		this.source = source;
		this.parent = parent;
		fieldDOs = new HashMap();
	}
	
	public FieldValuePair addOneToOne(OneToOneSO so, FieldSO fieldSO)
	{
		FieldValuePair cont = new FieldValuePair( fieldSO, so);
		addFieldDataContainer(cont);
		return cont;
	}
	
	private void addOneToOne(Object value, String note, FieldSO fieldSO)
	{
		IFieldDataObject fieldDO = FieldDataObjectFactory.createObjectFromNative(
				fieldSO.getTypeId(), fieldSO.getBuildProperties(), value);
		addFieldDataContainer(new FieldValuePair(fieldSO, fieldDO, note));
	}
	
	protected void addFieldDataContainer(FieldValuePair cont)
	{
		fieldDOs.put(new Integer(cont.getFieldId()), cont);
	}
	
	public void clear()
	{
		fieldDOs.clear();
	}
	
	/**
	 * Returns the cached pair if there is one. Otherwise it creates and caches a pair on first
	 * use, but only when the parent has a OneToOneSO for this field and instance and the source
	 * screen has the field node. If either is missing it returns null.
	 */
	private FieldValuePair _findFieldContainer(int fieldId)
	{
		FieldValuePair fc = (FieldValuePair)fieldDOs.get(new Integer(fieldId));
		
		if( fc == null)
		{
			// check in oneToOne list
			OneToOneSO so = parent.findOneToOneSO(fieldId, getInstanceId());
			if( so != null)
			{
				// node type 2 is a field
				FieldSO field = (FieldSO)source.findNode(fieldId, NodeType.TYPE_FIELD);
				if( field != null)
					fc = addOneToOne(so, field);
			}
		}
		
		return fc;
	}


	public IFieldDataObject getFieldDataObject(int fieldId)
	{
		FieldValuePair fc = _findFieldContainer(fieldId);
	
		return fc == null ? null : fc.getFieldDataObject(); 				
	}

	public String getNote(int fieldId)
	{
		FieldValuePair fc = _findFieldContainer(fieldId);
	
		return fc == null ? null: fc.getNote(); 
	}
	
	public void setNote(int fieldId, String note)
	{
		FieldValuePair fc = _findFieldContainer(fieldId);
	
		if( fc!= null)
			fc.setNote(note);
	}
	
	/**
	 * Returns 0 when there is no source screen.
	 */
	public int getSourceId()
	{
		return source == null ? 0 : source.getId();
	}
	


	/**
	 * Puts a field object into the OneToOne. If the field does not exist
	 * it will be created.
	 * @param fieldSO
	 * @param value
	 * @param note
	 */
    public void setFieldValue(FieldSO fieldSO, Object value, String note)
    {
        int fieldId = fieldSO.getId();       
        
    	// A lookup may create a cached pair from the parent's stored data, so a field already held
    	// by the parent is updated rather than duplicated.
    	FieldValuePair fc = _findFieldContainer(fieldId);
    	
    	if( fc == null)
    		addOneToOne(value, note, fieldSO);
    	else
    	{
			fc.setFieldNativeValue( value);
    		fc.setNote(note); 		
    	}
    }

    public Object getFieldValue(FieldSO fieldSO)
    {
        int fieldId = fieldSO.getId();
        
    	FieldValuePair fc = _findFieldContainer(fieldId);
		
		return (fc == null || fc.getFieldDataObject() == null) ? null :  fc.getFieldDataObject().getNativeValue();  			
    }
    
	/**
	 * Puts a field string value into the OneToOne. If the field does not exist
	 * it will be created.
	 * @param fieldSO
	 * @param value
	 * @param note
	 */
    public void setFieldStringValue(FieldSO fieldSO, String value, String note)
    {
        int fieldId = fieldSO.getId();
        	   
    	FieldValuePair fc = _findFieldContainer(fieldId);
    	
    	if( fc == null)
    	{
    		// The pair is created with no native value and then fetched again. This works because
    		// addFieldDataContainer caches it under the same field id.
    		addOneToOne(null, note, fieldSO);
    		fc = _findFieldContainer(fieldId);
    		
			fc.setFieldStringValue(value);
    		fc.setNote(note); 		
    	}
    	else
    	{
			fc.setFieldStringValue(value);
    		fc.setNote(note); 		
    	}
    }

    public String getFieldStringValue(FieldSO fieldSO)
    {
        int fieldId = fieldSO.getId();
        
    	FieldValuePair fc = _findFieldContainer(fieldId);
		
		return (fc == null || fc.getFieldDataObject() == null) ? null :  fc.getFieldDataObject().getStringValue();  			
    }
	
    /**
     * Returns a snapshot array, whereas fieldValues returns the live map view.
     */
    public FieldValuePair[] getFieldValues()
    {
    	return (FieldValuePair[])fieldDOs.values().toArray(new FieldValuePair[0]);
    }
    
	/**
	 * Copies the current field values to the saved field values.
	 */
	public void backupFieldData()
	{
		Iterator it = fieldDOs.values().iterator();
		while(it.hasNext())
			((FieldValuePair)it.next()).backupFieldData();			
	}

	/**
	 * Restores the state of the field values from the
	 * saved set of values.
	 */
	public void restoreFieldData()
	{
		Iterator it = fieldDOs.values().iterator();
		while(it.hasNext())
			((FieldValuePair)it.next()).restoreFieldData();			
	}
	
	public FieldValuePair getFieldDataContainer( int fieldID)
	{
		return _findFieldContainer(fieldID);
	}


	public Collection fieldValues()
	{
		return fieldDOs.values();
	}
	
	public ScreenSO getSource()
	{
		return source;
	}
	
	public RecordSO getParent()
	{
		return parent;
	}
	
	/**
	 * Always 0 in this class. Subclasses may override it to tell instances apart in
	 * findOneToOneSO.
	 */
	protected long getInstanceId()
	{
		return 0;
	}
}
