/*
 * Pairs a field's structure definition with its typed data object and a note, and keeps a copy of
 * the data taken at construction or at the last backupFieldData call. restoreFieldData rolls the
 * data object back to that copy, so callers can change values through the setters and then undo
 * the changes. The field id, label, screen, type and data entry rule all come from the FieldSO.
 */
package fw.object.container;

import fw.object.attribute.GenericAttribute;
import fw.object.fielddata.FieldDataObjectFactory;
import fw.object.fielddata.IFieldDataObject;
import fw.object.structure.FieldSO;
import fw.object.structure.OneToOneSO;

import java.io.Serializable;

public class FieldValuePair implements Serializable
{
	private static final long serialVersionUID = 1L;

	private IFieldDataObject fieldDataObject;
	private IFieldDataObject backupFieldDO;

	private FieldSO fieldSO;
	private String note;

	public FieldValuePair(FieldSO fieldSO, String value, String note)
	{
		this.fieldSO = fieldSO;
		this.note = note;

		// The factory builds the typed data object from the field's type id and build properties.
		// The object must exist before backupFieldData copies it.
		this.fieldDataObject = FieldDataObjectFactory.createObjectFromString(fieldSO.getTypeId(), fieldSO.getBuildProperties(), value);
		
		this.backupFieldData();
	}

	public FieldValuePair(FieldSO fieldSO, OneToOneSO so)
	{
		this.fieldSO = fieldSO;
		this.note = so.getNote();

		int typeId = fieldSO.getTypeId();

		GenericAttribute attrib = fieldSO.getBuildProperties();

		this.fieldDataObject = FieldDataObjectFactory.createObjectFromSO(typeId, attrib, so);
		this.backupFieldData();
	}

	public FieldValuePair(FieldSO fieldSO, IFieldDataObject value, String note)
	{
		this.fieldSO = fieldSO;
		this.fieldDataObject = value;
		this.note = note;
		this.backupFieldData();
	}

	public IFieldDataObject getFieldDataObject()
	{
		return this.fieldDataObject;
	}

	public int getFieldId()
	{
		return this.fieldSO.getId();
	}

	public String getFieldLabel()
	{
		return this.fieldSO.getLabel();
	}

	public int getScreenId()
	{
		return this.fieldSO.getScreenId();
	}

	public int getFieldTypeId()
	{
		return this.fieldSO.getTypeId();
	}

	public String getNote()
	{
		return this.note;
	}

	public int getDataEntryRule()
	{
		return this.fieldSO.getBuildProperties().getDataEntryType();
	}

	/**
	 * With no backup, the value is cleared to null. Otherwise the backup is copied back only when
	 * the current native value is null or not equal to the backed-up one.
	 */
	public void restoreFieldData()
	{
		if (this.backupFieldDO == null) // acts as a new record instance
		{
			this.fieldDataObject.setNativeValue(null);
		}
		else
		{
			if (fieldDataObject.getNativeValue() == null)
				this.fieldDataObject.restoreValuesFrom(this.backupFieldDO);
			else if (!this.fieldDataObject.getNativeValue().equals(this.backupFieldDO.getNativeValue()))
			{
				this.fieldDataObject.restoreValuesFrom(this.backupFieldDO);
			}
		}
	}

	public void backupFieldData()
	{
		this.backupFieldDO = this.fieldDataObject.makeCopy();
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setFieldNativeValue(Object value)
	{
		this.fieldDataObject.setNativeValue(value);
	}

	public void setFieldStringValue(String string)
	{
		this.fieldDataObject.setStringValue(string);
	}
}
