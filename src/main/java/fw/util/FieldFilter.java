package fw.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter object that filters a collection based on field IDs.
 */
public class FieldFilter
{
	/** Field Filter type include */
	public static final int TYPE_INCLUDE = 0;
	
	/** Field Filter type exclude */
	public static final int TYPE_EXCLUDE = 1;
	
	/**
	 * Holds Integer objects; addFieldId keeps each ID at most once, in the order it was first
	 * added.
	 */
	private int type;
	private List fieldIds;
	
	/**
	 * Creates a FieldFilter object of the given type with an empty list of field IDs.
	 * 
	 * @param type The filter type, either <code>FieldFilter.TYPE_INCLUDE</code> or <code>FieldFilter.TYPE_EXCLUDE</code>.
	 */
	public FieldFilter(int type)
	{
		this.type = type;
		this.fieldIds = new ArrayList();		
	}
	
	/**
	 * Adds a field ID to the list.
	 * 
	 * @param fieldId The field ID.
	 */
	public void addFieldId(int fieldId)
	{
		Integer field = new Integer(fieldId);
		
		// contains compares with Integer.equals, so adding 7 twice leaves a single entry.
		if(! this.fieldIds.contains(field))
			this.fieldIds.add(field);
	}
	
	/**
	 * Gets the list of field IDs.
	 * 
	 * @return The list of field IDs.
	 */
	public Integer[] getFieldIds()
	{
		// A new array is built on each call, so callers can change it without touching the filter.
		return (Integer[])this.fieldIds.toArray(new Integer[0]);
	}
	
	/**
	 * Gets the filter type, either <code>FieldFilter.TYPE_INCLUDE</code> or <code>FieldFilter.TYPE_EXCLUDE</code>.
	 * 
	 * @return The filter type.
	 */
	public int getType()
	{
		return this.type;
	}
	
}
