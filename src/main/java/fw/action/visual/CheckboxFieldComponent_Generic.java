/*
 * Wraps a checkbox field whose attribute holds up to five label/value slots and translates between
 * value strings and the field's native value, an int array of selected slot indexes. Slots are
 * read in order until the first blank one, so getLabels, getValues and getIndexByValue all treat a
 * blank slot as the end of the list. Changing the selection type or the label/value set rebuilds
 * the field.
 */
package fw.action.visual;

import fw.controller.IFieldListener;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.structure.FieldSO;

import java.util.Vector;

/**
 * Actual implementation of <code>CheckboxFieldComponent</code>.
 */
public abstract class CheckboxFieldComponent_Generic extends AbstractFieldComponent implements ICheckboxComponent
{
	protected CheckboxAttribute71 checkboxAttributes;
    

	public CheckboxFieldComponent_Generic(FieldSO fieldSO)
	{
		super(fieldSO);
        // The cast assumes the build properties are a CheckboxAttribute71; it runs only after
        // super has built the field, so checkboxAttributes is still null while createField runs.
        checkboxAttributes = (CheckboxAttribute71)fieldAttributes;
	}
	
	public CheckboxFieldComponent_Generic(FieldSO fieldSO, IFieldListener fieldListener)
	{
		super(fieldSO, fieldListener);
        checkboxAttributes = (CheckboxAttribute71)fieldAttributes;
	}
	
	public void setButtonVisible(boolean value)
	{
		// Checkbox always has no button
	}

	public int getSelectionType()
	{
		return checkboxAttributes.getSelectType();
	}
	
	public void setSelectionType(int selType)
	{
        // Rebuilds only when the type actually changes, since rebuild recreates the field
        // component.
        if(checkboxAttributes.getSelectType() != selType)
        {
            checkboxAttributes.setSelectType(selType);
            rebuild();
        }
	}
       
    public String[] getLabels()
    {
        Vector labels = new Vector();
        String label;
        for(int i = 0; i < 5; i++)
		{
        	label = checkboxAttributes.getLabelAt(i);
            // For values "a", "", "c" the result is just {"a"}: the blank second slot ends the
            // scan and "c" is never reached.
            if(label == null || label.trim().length() == 0)
            	break;
            labels.addElement(label);
		}
        String[] strLabels = new String[labels.size()];
        labels.copyInto(strLabels);
        return strLabels;
    }

	public String[] getValues()
	{
		Vector values = new Vector();
        String value;
        for(int i = 0; i < 5; i++)
		{
        	value = checkboxAttributes.getValueAt(i);
            if(value == null || value.trim().length() == 0)
            	break;
            values.addElement(value);
		}
        String[] strValues = new String[values.size()];
        values.copyInto(strValues);
        return strValues;
	}

	/**
	 * @see fw.action.visual.ICheckboxComponent#setValues(String[], String[])
	 */
	public void setValues(String[] labels, String[] values)
	{
    	// The selection is kept as slot indexes and set again after the rebuild, so the same slot
    	// positions stay selected even if the values in them change.
    	Object value = getNativeValue();
		setValues(checkboxAttributes, languageId, labels, values);
		rebuild();
		setNativeValue(value);
	}
	
	public static void setValues(CheckboxAttribute71 attribute, int langID, String[] labels, String[] values)
	{
		// Null arrays are rejected outright; shorter arrays are padded with null and longer ones
		// truncated to five slots.
		if(labels == null || values == null)
			throw new NullPointerException("Array of labels and values for checkbox component cannot be null");

        String [] cutLabels = fitToSize(labels, 5);
        String [] cutValues = fitToSize(values, 5);

        attribute.setCurrentLanguage(langID);
        attribute.setValue(cutValues);
        for(int i = 0; i < 5; i++)
            attribute.setLabelAt(i, cutLabels[i]);
	}

	protected static String[] fitToSize(String[] array, int size)
	{
		// Returns the same array when it already has the exact size; otherwise copies into a new
		// one, e.g. {"a","b"} with size 5 gives {"a","b",null,null,null}, and a seven-element
		// array loses its last two.
		if(array.length != size)
		{
			String[] cutArray = new String[size];
			for(int i = 0; i < size && i < array.length; i++)
				cutArray[i] = array[i];
			
			array = cutArray;
		}
		return array;
	}

	/**
	 * @see fw.action.visual.ICheckboxComponent#getSelectedValues()
	 */
	public String[] getSelectedValues()
	{
		int[] selectedIndexes = (int[])getNativeValue();
		// A null or empty selection yields an empty array, never null.
		String[] selected = (selectedIndexes == null || selectedIndexes.length == 0) ? new String[0] : new String[selectedIndexes.length];
		for(int i = 0; i < selected.length; i++)
		{
			selected[i] = checkboxAttributes.getValueAt(selectedIndexes[i]);
		}
		return selected;
	}

	/**
	 * @see fw.action.visual.ICheckboxComponent#setSelectedValues(String[])
	 */
	public void setSelectedValues(String[] selected)
	{
		int[] selectedIndexes = null;
		if(selected != null)
		{
			int[] indexes = new int[selected.length];
			int size = 0;
			for(int i = 0; i < selected.length; i++)
			{
				// Unknown values give -1 and are dropped; e.g. {"x","a"} with "a" in slot 0 gives
				// indexes {-1,0}, size 1, and selection {0}.
				indexes[i] = getIndexByValue(selected[i]);
				if(indexes[i] != -1)
					size++;
			}
			// When every value matched, the index array is used as is, keeping the caller's order
			// and any duplicates.
			if(indexes.length == size)
				selectedIndexes = indexes;
			else
			{
				selectedIndexes = new int[size];
				for(int i = 0, j = 0; i < indexes.length && j < size; i++)
				{
					if(indexes[i] != -1)
					{
						selectedIndexes[j] = indexes[i];
						j++;
					}
				}
			}
		}
		
		// A null argument sets a null native value, while input made only of unknown values sets
		// an empty array.
		setNativeValue(selectedIndexes);
	}
	
	protected int getIndexByValue(String value)
	{
		int index = -1;
		for(int i = 0; i < 5; i++)
		{
			String nextValue = checkboxAttributes.getValueAt(i);
			if(nextValue == null || nextValue.trim().length() == 0)
				break;
			// An exact, case-sensitive match; a null value matches nothing, and a value stored
			// after the first blank slot is never found.
			if(nextValue.equals(value))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * @see fw.action.visual.IComboboxComponent#getSelectedValue()
	 */
	public String getSelectedValue()
	{
		int[] selectedIndexes = (int[])getNativeValue();
		// Only the first selected index counts; with no selection the result is null.
		String selected = (selectedIndexes == null || selectedIndexes.length == 0) ? null : checkboxAttributes.getValueAt(selectedIndexes[0]);
		return selected;
	}

	/**
	 * @see fw.action.visual.IComboboxComponent#setSelectedValue(String)
	 */
	public void setSelectedValue(String selected)
	{
		int[] selectedIndexes = null;
		int index = getIndexByValue(selected);
		// An unknown or null value clears the selection by setting a null native value.
		if(index == -1)
			selectedIndexes = null;
		else
			selectedIndexes = new int[]{index};
		
		setNativeValue(selectedIndexes);
	}

	/**
	 * @see fw.action.visual.ICheckboxComponent#isValueSelected(String)
	 */
	public boolean isValueSelected(String value)
	{
		boolean selected = false;
		int index = getIndexByValue(value);
		int[] selIndexes = (int[])getNativeValue();
		// An index of -1 is ruled out first, so a value not among the slots is never reported as
		// selected.
		if(index != -1 && selIndexes != null && selIndexes.length > 0)
		{
			for(int i = 0; !selected && i < selIndexes.length; i++)
				if(index == selIndexes[i])
					selected = true;
				else
					selected = false;
		}
		return selected;
	}
	
}
