/*
 * Wraps a ManyToOneInstance as a list-view row and caches, per column key ID, the ValueContainer
 * that the formatter builds from the instance's field data. A value is built on first request and
 * reused until invalidate clears it, setData or invalidate(int) drops that column's entry, or
 * setManyToOneInstance swaps the instance. Column indexes refer to the shared columns list, and an
 * index past its end yields an empty string.
 */
package fw.visual.table;

import fw.object.container.ManyToOneInstance;
import fw.object.container.ValueContainer;
import fw.object.fielddata.IFieldDataObject;
import fw.object.format.IValueContainerFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * many-to-one list view record, implemented as cache dict for column data field key-formatted value
 */
public class ManyTableRecord
{
	private ManyToOneInstance instance;
	private Map data;
	private List columns;
	/**
	 * Captured once here, and setManyToOneInstance does not change it, so getId keeps returning
	 * the first instance's ID.
	 */
	private long instanceID;
	private IValueContainerFormatter formatter;
	
	public ManyTableRecord(ManyToOneInstance instance, List columns,IValueContainerFormatter formatter)
	{
		this.instance = instance;
		this.data = new HashMap();
		this.columns = columns;
		instanceID = instance.getInstanceId();
		this.formatter = formatter;
	}
	
	public long getId()
	{
		return instanceID;
	}

	public ManyToOneInstance getManyToOneInstance()
	{
		return instance;
	}
	
	public void setManyToOneInstance(ManyToOneInstance instance)
	{
		// This compares references: the same instance keeps the cache, and any other instance
		// clears it.
		if (this.instance != instance)
		{
			this.instance = instance;
			this.data.clear();
		}
	}
	
	public String getFormattedFieldData(Column col)
	{
		return getValueContainer(col).getDisplayValue();
	}
	
	public String getFormattedData(int colInd)
	{
		Column col = null;
		// Only the upper bound is checked, so a negative index reaches List.get and throws.
		if (colInd < columns.size())
		{
			col = (Column)columns.get(colInd);
		}
		return col == null ? "" : getFormattedFieldData(col);
	}
	
	@SuppressWarnings("rawtypes")
	public Object getComparableValue(int colInd)
	{
		Column col = null;
		if (colInd < columns.size())
		{
			col = (Column)columns.get(colInd);
		}
		return col == null ? "" : getComparableValue(col);
	}
	
	@SuppressWarnings("rawtypes")
	public Object getComparableValue(Column column)
	{
		ValueContainer vc = getValueContainer(column);
		return vc == null ? null : vc.getComparableValue();
	}
	
	protected ValueContainer getValueContainer(Column column)
	{
		// The cache is keyed by the column's key ID, so columns sharing a key ID share one cached
		// value.
		Integer fID = new Integer(column.getKeyID());
		ValueContainer vc = (ValueContainer)data.get(fID);
		if (vc == null)
		{
			IFieldDataObject dataObj = getFieldDO(column.getKeyID());
			vc = formatter.buildValueContainer(dataObj, column.getFieldSO(), column.getFormatter(), true);
			data.put(fID, vc);
		}
		return vc;
	}
	
	protected IFieldDataObject getFieldDO(int fieldID)
	{
		return instance.getFieldDataObject(fieldID);
	}
	
	/**
	 * The fieldData argument is not stored. The column's cache entry is only dropped, so the next
	 * read rebuilds it from the instance.
	 */
	public void setData(int column,Object fieldData)
	{
		Column col = null;
		if (column < columns.size())
		{
			col = (Column)columns.get(column);
		}
		
		if (col != null)
		{
			data.remove(new Integer(col.getKeyID()));
		}
	}

	public void invalidate(int column)
	{
		Column col = null;
		if (column < columns.size())
		{
			col = (Column)columns.get(column);
		}
		
		if (col != null)
		{
			data.remove(new Integer(col.getKeyID()));
		}
	}
	
	public void invalidate()
	{
		data.clear();
	}
}
