/*
 * A search criterion whose target is chosen by an int filter parameter instead of a field ID.
 * Operator, comparison, values and per-value attribute maps come from ACriterion.
 */
package fw.action.search;

import java.util.Vector;

public class IListItemFilterCriterion extends ACriterion 
{
	public static final int FILTER_ATTRIBUTE_1 = 0;
	public static final int FILTER_ATTRIBUTE_2 = FILTER_ATTRIBUTE_1 + 1;
	public static final int FILTER_ATTRIBUTE_3 = FILTER_ATTRIBUTE_2 + 1;
	public static final int FILTER_ATTRIBUTE_4 = FILTER_ATTRIBUTE_3 + 1;
	public static final int FILTER_ATTRIBUTE_5 = FILTER_ATTRIBUTE_4 + 1;
	public static final int FILTER_ATTRIBUTE_6 = FILTER_ATTRIBUTE_5 + 1;
	public static final int FILTER_ATTRIBUTE_7 = FILTER_ATTRIBUTE_6 + 1;
	public static final int FILTER_ATTRIBUTE_8 = FILTER_ATTRIBUTE_7 + 1;
	public static final int FILTER_ATTRIBUTE_9 = FILTER_ATTRIBUTE_8 + 1;
	public static final int FILTER_ATTRIBUTE_10 = FILTER_ATTRIBUTE_9 + 1;
	/**
	 * Each constant is one more than the one before. The ten attribute slots are therefore 0 to 9,
	 * and FILTER_BACKEND_ID, FILTER_VALUE and FILTER_DESCRIPTION are 10, 11 and 12.
	 */
	public static final int FILTER_BACKEND_ID = FILTER_ATTRIBUTE_10 + 1;
	public static final int FILTER_VALUE = FILTER_BACKEND_ID + 1;
	public static final int FILTER_DESCRIPTION = FILTER_VALUE + 1;

	/**
	 * -1 lies outside the 0 to 12 range of the FILTER_ constants and stays until a constructor or
	 * setter assigns a parameter.
	 */
	private int filterParameter = -1;
	
	public IListItemFilterCriterion()
	{
	}
	
	public IListItemFilterCriterion(int operator, int filterParameter, int comparison)
	{
		this.operator = operator;
		this.filterParameter = filterParameter;
		this.comparison = comparison;
	}
	
	public IListItemFilterCriterion(int operator, int filterParameter, int comparison, Vector values)
	{
		this.operator = operator;
		this.filterParameter = filterParameter;
		this.comparison = comparison;
		// The caller's vector itself becomes the value list, so later changes made through either
		// reference show in both.
		this.values = values;
	}
	
	public void setFilterParameter(int filterParameter)
	{
		this.filterParameter = filterParameter;
	}
	
	public int getFilterParameter()
	{
		return filterParameter;
	}
}
