/*
 * Base for tabular exports. Subclasses turn each RecordSO into one or more rows through
 * setCellValue, and a separate container returned by getHeader holds the column titles. Rows are a
 * Vector of Vectors that grow on demand and are read back as arrays by getRow. Display values are
 * resolved through the IDatabaseValueRetriever, and setScreenSO caches, per screen id, the
 * exportable fields that getFields returns.
 */
package fw.object.container;

import fw.object.attribute.NumberAttribute;
import fw.object.fielddata.NumberFieldDO;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.db.IDatabaseValueRetriever;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements data export functionality
 *
 */
public abstract class ExportContainer
{
	protected ScreenSO screenSO;
	/**
	 * Maps each Integer screen id to the exportable field list built by the private
	 * getFields(ScreenSO).
	 */
	private HashMap fieldMap = new HashMap();	
	protected ApplicationSO appSO;
	protected Vector rows;
	protected IDatabaseValueRetriever retriever;
	
	public ExportContainer( ApplicationSO appSO, IDatabaseValueRetriever retriever)
	{
		this.appSO = appSO;
		this.rows = new Vector();
		this.retriever = retriever;
	}
	
	/**
	 * Pads missing rows with empty Vectors and missing cells with "", so any cell can be written
	 * first. On an empty table, setCellValue(2, 1, v) adds two rows and makes row 1 ["", "", v].
	 */
	protected void setCellValue(int col, int row, Object val)
	{
		// If there are not enough rows, add them
		int size = this.rows.size();
		for(int x = size; x <= row; x++)
		{
			this.rows.add(new Vector());
		}
		
		Vector dataRow = (Vector)this.rows.get(row);
		
		// Now check the row for enough cells
		size = dataRow.size();
		for(int x = size; x <= col; x++)
		{
			dataRow.add("");
		}
		
		// All is well, set the value
		dataRow.set(col, val);
	}

	public ApplicationSO getApplicationSO() 
	{
		return this.appSO;
	}
	
	public int size()
	{
		return this.rows.size();
	}
	
	/**
	 * Returns a copy of row r as an array, or null when r is past the last row; rows can differ in
	 * length.
	 */
	public Object[] getRow(int r)
	{
		Object[] data = null;
		int sz = this.rows.size();
		if(r < sz)
		{
			Vector row = (Vector)this.rows.get(r);
			sz = row.size();
			data = new Object[sz];
			for(int x = 0; x < sz; x++)
			{
				data[x] = row.get(x);
			}
		}
		return data;
	}

	public abstract ExportContainer getHeader();
	
	public abstract void addRecord(RecordSO so);

	public ScreenSO getScreenSO()
	{
		return screenSO;
	}
	
	/**
	 * Needs a prior setScreenSO with a non-null screen, and returns the list cached for the
	 * current screen's id.
	 */
	public List getFields()
	{
		return (List)this.fieldMap.get(new Integer(this.screenSO.getId()));
	}
	
	public void setScreenSO(ScreenSO s)
	{
		this.screenSO = s;
		if(s != null)
		{
			Integer key = new Integer(s.getId());
			List fields = (List)this.fieldMap.get(key);
			if(fields == null)
			{
				// Built once per screen id; later calls for the same screen reuse the cached list.
				this.fieldMap.put(key, getFields(s));
			}
		}
	}
	
	public String getUserName(int userID)
	{
		return retriever.getUserName(userID);
	}
	
	public String getListItemValue(int listItemID)
	{
		return retriever.getListItemValue(listItemID);
	}
	
	public long getExternalInstanceID(long recordID, int userID, long instanceID) {
	
		long extInstanceID = retriever.getExternalInstanceID(recordID, userID,
				instanceID);
		
		// Falls back to the internal id when the retriever returns 0, or returns -1 for any
		// instanceID other than -1. A return of -1 with instanceID 42 yields 42, while a return of
		// 7 yields 7.
		if (extInstanceID == 0
				|| (extInstanceID == -1 && instanceID != extInstanceID)) {
			extInstanceID = instanceID;
		}
		
		return extInstanceID;
	}
		
	protected Object getFieldValue(FieldSO field, RecordSO record, long instanceID) 
	{
		// The string "NULL" is returned when field or record is null or the field is a many-type
		// field.
		Object o = "NULL";
		if ((field != null) && (record != null)) 
		{
			if (field.getTypeId() != ApplicationConstants.FIELD_TYPE_MANY) 
			{
				if (field.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) 
				{
					o = record.getDateValue(field.getId(), instanceID);
				}
				else if(field.getTypeId() == ApplicationConstants.FIELD_TYPE_NUMBER)
				{
					// Take in the actual value from the record
					  // then set that value on the domain object
					o = new NumberFieldDO((NumberAttribute) field.getBuildProperties(),
							(String) record.getFieldValue(field.getId(), instanceID));
          		}
				else 
				{
					o = (String) record.getFieldValue(field.getId(), instanceID);
					if(o != null && field.getTypeId() == ApplicationConstants.FIELD_TYPE_LIST)
					{
						// Each stored id is looked up and the texts found are joined with commas.
						// Ids with no text are skipped, and no comma follows the text of the last
						// id.
						int[] listItemIDs = this.getSelectedListItems((String)o);
						if(listItemIDs != null && listItemIDs.length > 0)
						{
							String itemsValue = "";
							for(int i = 0; i < listItemIDs.length; i++)
							{
								String listItemValue = this.retriever.getListItemValue(listItemIDs[i]);
								if(listItemValue != null)
								{
									itemsValue += listItemValue;
									if(i + 1 < listItemIDs.length)
									{
										itemsValue += ",";
									}									
								}
							}
							o = itemsValue;
						}
					}
				}
			}
		}
		return o;
	}
	

	protected int[] getSelectedListItems(String value)
	{
		int[] listItemIDs = null;
		
		if(value != null)
		{
			String[] values = this.split(value, ",");
			if(values != null)
			{
				listItemIDs = new int[values.length];
				for(int i = 0; i < listItemIDs.length; i++)
				{
					try
					{
						// An unparsable entry is logged and left as 0 in the array.
						listItemIDs[i] = Integer.parseInt(values[i]);
					}
					catch(NumberFormatException nfe)
					{
						Logger.error("Unparsable list item ID: " + values[i], nfe);
					}
				}
			}
		}
		return listItemIDs;
	}
	
	protected String[] split(String value, String delimiter)
	{
		String[] splitValues = null;
		if(value != null)
		{
			List values = new ArrayList(); 
			// StringTokenizer drops empty tokens, so "3,,5" splits into "3" and "5".
			StringTokenizer tokenizer = new StringTokenizer(value, delimiter);
			while(tokenizer.hasMoreElements())
			{
				values.add(tokenizer.nextToken());
			}
			splitValues = (String[])values.toArray(new String[]{});
		}
		return splitValues;
	}
	
	
	//*** privates ***
	private List getFields(ScreenSO screen)
	{
		List fields = null;
		if (screen!= null)
		{
			//Build List of fields only.
			fields = new ArrayList();
			Iterator iterFields = screen.getFields(false, true).iterator();
			FieldSO nextFieldSO;
			int type;
			while(iterFields.hasNext())
			{
				nextFieldSO = (FieldSO)iterFields.next();
				type = nextFieldSO.getTypeId();
				// Many, button, separator, sketch, signature, soft-deleted and GPS fields are left
				// out of the export.
				if (type != ApplicationConstants.FIELD_TYPE_MANY &&
					type != ApplicationConstants.FIELD_TYPE_BUTTON &&
					type != ApplicationConstants.FIELD_TYPE_SEPARATOR &&	
					type != ApplicationConstants.FIELD_TYPE_SKETCH &&
					type != ApplicationConstants.FIELD_TYPE_SIGNATURE &&
					type != ApplicationConstants.FIELD_TYPE_SOFT_DELETED &&
					type != ApplicationConstants.FIELD_TYPE_GPS)
				{
					fields.add(nextFieldSO);
				}
			}


		}
		return fields;
	}
}
