package com.peldarex.android.util;

import android.content.Context;

import com.peldarex.android.R;
import com.peldarex.android.visual.util.search.SearchValueViewData;

import fw.controller.ApplicationController_Common;
import fw.exception.ItemNotFoundException;
import fw.object.attribute.DateTimeAttribute;
import fw.object.fielddata.DateFieldDO;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.ListItemSO;
import fw.object.structure.NodeType;
import fw.object.structure.ScreenSO;
import fw.object.structure.SearchItemSO;
import fw.object.structure.SearchesSO;
import fw.object.structure.TreeNodeSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.visual.CheckboxValue;
import fw.visual.SearchValueProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchHelper
{
	/**
	 * Used as the "no value" ID. getOperatorDisplay shows -1 as "and", the same as operator 0.
	 */
	public static int EMPTY_ID=-1;
	
	/**
	 * List of field type IDs that can be used for Searches (checkbox, date, list, number, text).
	 */
	public static final List<Integer> ALLOWED_FIELDS=Arrays.asList(
			new Integer[]{ApplicationConstants.FIELD_TYPE_CHECKBOX,
					   ApplicationConstants.FIELD_TYPE_DATE,
					   ApplicationConstants.FIELD_TYPE_LIST,
					   ApplicationConstants.FIELD_TYPE_NUMBER,
					   ApplicationConstants.FIELD_TYPE_TEXT});
	
	private ApplicationController_Common appController;
	
	/**
	 * Create an instance of SearchHelper
	 * @param appController
	 */
	public SearchHelper(ApplicationController_Common appController)
	{
		this.appController=appController;
	}
	
	/**
	 * Maps a comparison ID to its localized label. Several IDs share a label: 0, 7 and 10 show
	 * "equal", and 2, 9 and 12 show "not equal". An ID outside 0..15 returns null.
	 */
	public static String getComparisonDisplay(int comparisonID,Context context)
	{
		String display=null;
		
		switch(comparisonID)
		{
		case SearchItemSO.TEXT_EQUAL:
			display=context.getString(R.string.search_criteria_equal);
			break;
			
		case SearchItemSO.TEXT_LIKE:
			display=context.getString(R.string.search_criteria_like);	 //like
			break;
			
		case SearchItemSO.TEXT_NOT_EQUAL:
			display=context.getString(R.string.search_criteria_not_equal);
			break;
			
		case SearchItemSO.DATE_ON:
			display=context.getString(R.string.search_criteria_date_on);
			break;
			
		case SearchItemSO.DATE_BETWEEN:
			display=context.getString(R.string.search_criteria_date_between);
			break;
			
		case SearchItemSO.DATE_BEFORE:
			display=context.getString(R.string.search_criteria_date_before);
			break;
			
		case SearchItemSO.DATE_AFTER:
			display=context.getString(R.string.search_criteria_date_after);
			break;
			
		case SearchItemSO.LIST_EQUAL:
			display=context.getString(R.string.search_criteria_equal);
			break;
			
		case SearchItemSO.LIST_ANY_OF:
			display=context.getString(R.string.search_criteria_any_of);
			break;
			
		case SearchItemSO.LIST_NOT_EQUAL:
			display=context.getString(R.string.search_criteria_not_equal);
			break;
			
		case SearchItemSO.NUMBER_EQUAL:
			display=context.getString(R.string.search_criteria_equal);
			break;
			
		case SearchItemSO.NUMBER_LESS_THAN:
			display=context.getString(R.string.search_criteria_less_than);
			break;
			
		case SearchItemSO.NUMBER_NOT_EQUAL:
			display=context.getString(R.string.search_criteria_not_equal);
			break;
			
		case SearchItemSO.NUMBER_GREATER_THAN:
			display=context.getString(R.string.search_criteria_greater_than);
			break;
		case SearchItemSO.EXISTS:
			display=context.getString(R.string.search_criteria_exists);
			break;
		case SearchItemSO.DOES_NOT_EXIST:
		display=context.getString(R.string.search_criteria_does_not_exist);
		break;
		}
		
		return display;
	}
	
	/**
	 * Only 1 means descending. Every other value, including negative ones, shows as ascending.
	 */
	public static String getSortOrderDisplay(int sortOrder,Context context)
	{
		return	context.getString(
				sortOrder==SearchesSO.FIELD_SORT_DESCENDING?R.string.search_sort_desc:R.string.search_sort_asc);
	}
	
	/**
	 * Both 0 and -1 show "and". Any other ID shows "or".
	 */
	public static String getOperatorDisplay(int operatorID,Context context)
	{
		return 	context.getString(
				operatorID==SearchesSO.OPERATOR_AND||operatorID==SearchesSO.OPERATOR_NONE?R.string.search_operator_and:R.string.search_operator_or);
	}
	/**
	 * Compute visual representation of the value at a specified position.<br>
	 * The result is localized.
	 * @param fieldData Data for the field to use.
	 * @param valueIndex Index of the value.
	 * @return Visual representation of the value at a specified position.
	 */
	public String getDisplayValue(SearchValueViewData fieldData,int valueIndex)
	{
		FieldSO field=fieldData.getField();
		SearchItemSO itemSO=fieldData.getSearchItemSO();
		SearchValueProvider valueProvider=fieldData.getValueProvider();
	
		int fieldType=field.getTypeId();
		field.getCurrentLanguage();
		String displayValue=null;
		
		List values=itemSO.getValues();
		
		// An index beyond the stored values returns null instead of throwing.
		if(values!=null&&values.size()>valueIndex)
		{
			String value=(String)values.get(valueIndex);
			
			
			// The "@user" placeholder is shown as written, whatever the field type.
			if ("@user".equals(value))
			{
				displayValue = value;
			}
			else if(fieldType==ApplicationConstants.FIELD_TYPE_LIST)
			{
				//find the list item by ID.
				try
				{
					// A non-numeric ID is ignored below and leaves the result null. An unknown ID
					// shows as the raw value in brackets, e.g. "[42]".
					int listItemID=Integer.parseInt(value);
					
					ListItemSO listItem=appController.getListItem(listItemID);
					if(listItem!=null)
					{
						displayValue=listItem.getName();
					}
				}
				catch(ItemNotFoundException ex)
				{
					displayValue="["+value+"]";
					
					Logger.error("Could not find list item with ID: "+value);
				}
				catch(NumberFormatException ex){}
			}
			else if(fieldType==ApplicationConstants.FIELD_TYPE_CHECKBOX)
			{
				//find the checkbox name
				CheckboxValue cbVal=valueProvider.getCheckboxValue(field, value);
				displayValue=cbVal.name;
			}
			else if(fieldType==ApplicationConstants.FIELD_TYPE_DATE)
			{
				// For comparison 4, the values are stored as from/to pairs, so display index n
				// reads entries 2n and 2n+1. For example, index 1 shows entries 2 and 3 as "a -->
				// b".
				if(fieldData.getSearchItemSO().getComparison()==SearchItemSO.DATE_BETWEEN)
				{
					int index1 = valueIndex * 2;
			    	int index2 = valueIndex * 2 + 1;
			    	String value1 = (String)values.get(index1);
			    	String value2 = (String)values.get(index2);
		
		    		displayValue = value1 + " --> " + value2;
				}
				else 
				{
					displayValue = (String)values.get(valueIndex);
				}
			}
			else
			{
				displayValue=value;
			}
		}
		return displayValue;
	}
	
	/**
	 * Compute visual representation of the values<br>
	 * The result is localized.
	 * @param fieldData Data for the field to use.
	 * @return
	 */
	public String getValuesDisplay(SearchValueViewData fieldData)
	{
		FieldSO field=fieldData.getField();
		SearchItemSO itemSO=fieldData.getSearchItemSO();
		SearchValueProvider valueProvider=fieldData.getValueProvider();
		
		int fieldType=field.getTypeId();
		int languageID=field.getCurrentLanguage();
		String output="";
		
		
		List values=itemSO.getValues();
		
		if(values!=null)
		{
			// Null and empty entries are skipped entirely, adding neither text nor a separator.
			for(int i=0;i<values.size();i++)
			{
				
				String displayValue=(String)values.get(i);
				if(displayValue!=null&&displayValue.length()>0)
				{
					if(fieldType==ApplicationConstants.FIELD_TYPE_LIST)
					{
						
						//find the list item by ID.
						try
						{
							int listItemID=Integer.parseInt(displayValue);
							
							ListItemSO listItem=appController.getListItem(listItemID);
							// List item names are rendered in the field's current language.
							listItem.setCurrentLanguageID(languageID);
							if(listItem!=null)
							{
								displayValue=listItem.getName();
							}
						}
						catch(ItemNotFoundException ex)
						{
							displayValue="["+displayValue+"]";
							
							Logger.error("Could not find list item with ID: "+displayValue);
						}
						catch(NumberFormatException ex){}
						
						// The comma goes between items only, so two items give "Red,Blue".
						if(i<values.size()-1)
						{
							displayValue+=",";	//add a single separator
						}
						
					}
					else if(fieldType==ApplicationConstants.FIELD_TYPE_DATE)
					{
						
						// With comparison 4, date values form pairs: [a,b,c,d] gives "a --> b;c
						// --> d;". Other date comparisons end every value with ";".
						if(i%2==0&&i<values.size()-1&&itemSO.getComparison()==SearchItemSO.DATE_BETWEEN)
						{
							displayValue+=" --> ";	//add arrow
						}
						else
						{
							displayValue+=";";
						}
					}
					
					else if(fieldType==ApplicationConstants.FIELD_TYPE_CHECKBOX)
					{
						//find the checkbox name
						CheckboxValue cbVal=valueProvider.getCheckboxValue(field, displayValue);
						displayValue=cbVal.name;
						
					}
					
					else
					{
						if(i<values.size()-1)
						{
							displayValue+=",";	//add a single separator
						}
					}
	
					output+=displayValue;
				}
			}
		}
		
		return 	output;
	}
	
	/**
	 * Method used to find the index of the tree node with specified node ID in the provided array of nodes.
	 * @param nodes Array of {@link TreeNodeSO} to work with.
	 * @param nodeID Identifier of the node.
	 * @return Returns the index of the specified node or -1 if no such node exists.
	 */
	public static int getIndex(TreeNodeSO[] nodes,int nodeID)
	{
		int index=-1;
		
		for (int i=0;i<nodes.length;i++)
		{
			if (nodes[i].getNodeId()==nodeID)
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	
	/**
	 * Method used to find the index of the specified value in the provided array of integers.
	 * @param values Array of integers to work with.
	 * @param value Integer to find.
	 * @return Returns the index of the specified integer or -1 if no such value exists in the array.
	 */
	public static int getIndex(int[] values,int value)
	{
		int index=-1;
		
		for (int i=0;i<values.length;i++)
		{
			if (values[i]==value)
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	
	/**
	 * Get an array of {@link FieldSO}s inside provided {@link ScreenSO}.<br>
	 * @param screen Screen object to work with.<br>
	 * @param fieldMap {@link HashMap} from screen ID to the array of corresponding fields.<br>
	 * @param includeManyToOne Boolean flag indicating whether many-to-one fields should be included.
	 * @return An array of {@link FieldSO}s in a screen with specified type of fields.  
	 */
	public FieldSO[] getFieldsForScreen(ScreenSO screen,HashMap<Integer,FieldSO[]>fieldMap,boolean includeManyToOne)
	{
		// Entries are keyed by screen ID alone, so includeManyToOne only matters when a screen's
		// entry is first built. Later calls get the cached array whatever flag they pass.
		FieldSO[] fields=fieldMap.get(screen.getId());
		if(fields==null)
		{ 
			List<FieldSO> fieldList=getFieldsForScreen(screen,appController.getCurrentApp(),includeManyToOne);

			fields=fieldList.toArray(new FieldSO[0]);

			fieldMap.put(screen.getId(),fields);
		}
		if(fields==null)
		{
			fields=new FieldSO[0];
		}
		return fields;
	}
	
	/**
	 * Get a list of {@link FieldSO}s in a screen with specified type of fields. 
	 * @param application Application object to work with.
	 * @param screen Screen object to work with.
	 * @param includeManyToOne Boolean flag indicating whether many-to-one fields should be included.
	 * @return A list of {@link FieldSO}s in a screen with specified type of fields.  
	 */
	public static List<FieldSO> getFieldsForScreen(ScreenSO screen,ApplicationSO application,boolean includeManyToOne)
	{
		List<FieldSO> list=new ArrayList<FieldSO>();
		
		// A negative screen ID stands for the whole application rather than one screen.
		if(screen.getId()<0)
		{
			if(includeManyToOne)
			{
				list=getListAllowedFields(application.depthFirstEnumeration(NodeType.TYPE_FIELD),SearchHelper.ALLOWED_FIELDS);
			}
			else
			{
				list=new ArrayList<FieldSO>();
				List<ScreenSO> screens=application.depthFirstEnumeration(NodeType.TYPE_SCREEN);
				
				for(ScreenSO aScreen:screens)
				{
					// Without many-to-one fields, only screens of type 0 contribute, each through
					// getFields(false, true).
					if(aScreen.getTypeId()==ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE)
					{
						list.addAll(getListAllowedFields(aScreen.getFields(false,true),SearchHelper.ALLOWED_FIELDS));
					}
				}
			}
		}
		else
		{
			list=getListAllowedFields(screen.depthFirstEnumeration(NodeType.TYPE_FIELD),SearchHelper.ALLOWED_FIELDS);
		}
	
		if(list==null)
		{
			list=new ArrayList<FieldSO>();
		}
		return list;
	}
	
	
	
	/**
	 * Get a filtered list of {@link FieldSO} based on the provided list of allowed field types.
	 * @param initialFields List of {@link FieldSO} to be filtered.
	 * @param allowedFields List of allowed field type IDs.
	 * @return Returns a list of filtered {@link FieldSO}.
	 */
	public static List<FieldSO> getListAllowedFields(List<FieldSO> initialFields,List<Integer> allowedFields)
	{
		List<FieldSO> fields=new ArrayList<FieldSO>();
		
		for(FieldSO field:initialFields)
		{	
			// Soft-deleted fields are always dropped, and the input order is kept.
			if(!field.isSoftDeleted() && allowedFields.contains(field.getTypeId()))
			{
				fields.add(field);
			}
		}
		
		return fields;
	}
	
	
	/**
	 * Convert a primitive int array to a list of {@link Integer}s.
	 * @param arr Primitive integer array.
	 * @return {@link List} of {@link Integer} items corresponding to the values in the provided array.
	 */
	public static List<Integer> intArrayToList(int[] arr)
	{
		List<Integer> list= new ArrayList<Integer>();
		for(int val:arr)
		{
			list.add(val);
		}
		return list;
	}
	
	/**
	 * Only date fields (type 2) are checked. Returns null when every value passes or there are no
	 * items. Otherwise it returns the message of the last failing value, since later errors
	 * overwrite earlier ones.
	 */
	public String validate(SearchesSO searche)
	{
		String validMsg = null;

        	if (searche != null && searche.getSearchItemCount() > 0)
        	{
        		ApplicationSO app = this.appController.getCurrentApp();
        		
        		for (int i = 0;i<searche.getSearchItemCount(); i++)
        		{
        			SearchItemSO searchItem = searche.getSearchItemAt(i);
					int fieldID = searchItem.getFieldID();
    				FieldSO field = app.findFieldSO(fieldID);
    				String errMsg = null;
    				if (field != null && field.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE)
    				{
    					
    					for (int k = 0;k < searchItem.getValuesCount(); k++)
    					{
    						String value = searchItem.getValueAt(k);		
    						if (value == null || (value != null && value.equals("") ))
    						{
							errMsg = "Empty date search value";
    						}
    						else
    						{	
						// Values containing "@" are special keywords, so they skip date parsing.
						if (value.indexOf("@") == -1)
    						{
    							DateTimeAttribute attr = (DateTimeAttribute)field.getBuildProperties();
    							DateFieldDO dateDO = new DateFieldDO(attr, null);
    							errMsg = dateDO.validateText(value);
    						}
    						else if (!validateSpecialValue(value))
						{
							errMsg = "Invalid date special value";
						}
    						}
    						if (errMsg != null)
    						{
    							validMsg = errMsg;
    						}
    					}
    				}
        		}
   
        	} 
     
     	return validMsg;
	}
	
	private boolean validateSpecialValue(String specialValue)
	{
		boolean valid = true;
		
		if (specialValue != null)
		{
			// "@today" must be the whole value, so "@today+@1" fails here.
			if (specialValue.indexOf("@today") != -1 && !specialValue.equals("@today"))
			{
				valid = false;
			}
			else if (specialValue.indexOf("+@") != -1 || specialValue.indexOf("-@") != -1)
			{
				String value = null;
				int intValue = -1;
				
				// The text after "+@" or "-@" must parse as an integer: "x+@3" passes and "x-@abc"
				// fails.
				if (specialValue.indexOf("+@") != -1)
				{
					value = specialValue.substring(specialValue.indexOf("+@") + 2 , specialValue.length());
				}
				else if (specialValue.indexOf("-@") != -1)
				{
					value = specialValue.substring(specialValue.indexOf("-@") + 2 , specialValue.length());
				}
				
				if (value != null)
				{
					try
					{
						intValue = new Integer(value).intValue();
					}
					catch (Exception ex)
					{
						Logger.error(ex);		
					}
				}
				
				// -1 doubles as the failure marker, so a parsed offset of -1 is rejected as well.
				if (intValue == -1)
				{
					valid = false;
				}
			}
		}
		return valid;
	}
}
