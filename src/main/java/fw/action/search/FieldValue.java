package fw.action.search;

import java.io.Serializable;

/** Instances of FieldValue store a search field's backend ID and a value to be stored.
**/
public class FieldValue implements Cloneable, Serializable
{
    /** The Serializable classVersionID */
    static final long serialVersionUID = 1L;

	/** The field's backend ID */
    private String fieldBackendID;
    /** The search field's value */
    private String value;  

    /** Constructor
     **/
    public FieldValue() {
        
    }
    
    /** Constructor
        @param fieldName Backend ID of search field which is to be filled with a value
        @param value Value to be put into search field
    */
    public FieldValue(String fieldName, String value)  {
        this.fieldBackendID = fieldName;
        this.value = value;
    }
    
    /** Retrieves the search field's Backend ID.
        @return Backend ID
    **/
	public String getFieldBackendID() { 
		return fieldBackendID; 
	}
    
    /** Assigns the search field's Backend ID.
        @param fieldBackendID search field's new Backend ID
    */
	public void setFieldBackendID(String fieldBackendID) { 
		this.fieldBackendID = fieldBackendID; 
	}
    
    /** Retrieves search field's value.
        @return Search field's value
    */
    public String getValue() { 
    	return value; 
    }
    
    /** Assigns search field's value.
        @param value search field's new value
    */
	public void setValue(String value) { 
		this.value = value; 
	}
	
	/**
	 * Creates a cloned object of this object and its members
	 * @return a cloned object of the fieldValue
	 */
	public Object clone()
	{
	    // Builds a new instance from the same two String references. Setters on either object then
	    // replace only that object's fields.
	    return new FieldValue(this.fieldBackendID, this.value);
	}
}
