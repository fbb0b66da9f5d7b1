/*
 * Serializable pair of a parent status code and a Hashtable of field changes. The table is kept by
 * reference as passed in, and both values can be replaced through the setters.
 */
package fw.object.container;

import java.io.Serializable;
import java.util.Hashtable;

public class FieldChangesContainer implements Serializable
{
	static final long serialVersionUID = 1L;

	private int parentStatus;
	private Hashtable fields;

	public FieldChangesContainer(int status, Hashtable fields)
	{
		this.parentStatus = status;
		this.fields = fields;
	}
	
	public Hashtable getFields()
	{
		return fields;
	}
		
	public int getParentStatus()
	{
		return parentStatus;
	}

	public void setFields(Hashtable fields)
	{
		this.fields = fields;
	}

	public void setParentStatus(int parentStatus)
	{
		this.parentStatus = parentStatus;
	}
}
