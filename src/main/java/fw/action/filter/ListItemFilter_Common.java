/*
 * Decides whether list items pass an ordered list of criteria. Each criterion reads one string
 * from the item (one of ten list attributes, the backend ID, the name or the description) and
 * compares it case-insensitively with the criterion's values. Each result is folded into a running
 * answer from left to right. The collection form applies the single-item test to every element and
 * returns the items that pass.
 */
package fw.action.filter;

import fw.action.search.IListItemFilterCriterion;
import fw.object.structure.ListItemSO;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ListItemFilter_Common implements IListItemFilter {
	
	/**
	 * Criteria are kept in insertion order, which matters because they are combined left to right
	 * without precedence.
	 */
	private Vector filterCriterions;
	
	public ListItemFilter_Common(){
		this.filterCriterions = new Vector();
	}

	
	@Override
	public void addFilterCriteria(IListItemFilterCriterion filterCriterion) {
		this.filterCriterions.add(filterCriterion);
	}
	
	public boolean doFilter(ListItemSO item){
		boolean passed = true;
		// With no criteria, or only null ones, every item passes. Example: A true, B with OR false
		// and C with AND false gives (true OR false) AND false, which is false.
		for(int i=0; i < this.filterCriterions.size(); i++){
			IListItemFilterCriterion filterCriterion = (IListItemFilterCriterion)this.filterCriterions.get(i);
			if(filterCriterion!=null){
				// operator 1 joins with OR, anything else with AND
				if(filterCriterion.getOperator()==IListItemFilterCriterion.OPERATOR_OR && i > 0){
					passed = passed || filter(item, filterCriterion);
				}else{
					passed = passed && filter(item, filterCriterion);
				}
			}
		}
		return passed;
	}
	
	public Collection doFilter(Collection items){
		// Returns a new Vector in the iteration order of the input. Each element must be a
		// ListItemSO.
		Vector filteredItems = new Vector();
		Iterator itemsIterator = items.iterator();
		while(itemsIterator.hasNext()){
			ListItemSO item = (ListItemSO)itemsIterator.next();
			if(doFilter(item)) filteredItems.addElement(item);
		}
		return filteredItems;
	}

	private boolean filter(ListItemSO item, IListItemFilterCriterion filterCriterion){
		boolean passed = false;
		String value = getParameterValue(item, filterCriterion.getFilterParameter());
		// Uppercasing here makes LIKE case-insensitive, since the search text is uppercased too.
		// The equality checks ignore case anyway.
		if(value != null) value = value.toUpperCase();
		Vector values = filterCriterion.getValues();
		switch(filterCriterion.getComparison()){
		case IListItemFilterCriterion.EQUAL:
			// EQUAL and NOT_EQUAL use only the first value. Both give false when the item has no
			// value or the criterion has no values.
			if(value != null && values.size() > 0) passed = value.equalsIgnoreCase((String)values.elementAt(0));
			break;		
		case IListItemFilterCriterion.NOT_EQUAL:
			if(value != null && values.size() > 0) passed = !value.equalsIgnoreCase((String)values.elementAt(0));
			break;	
		case IListItemFilterCriterion.EXISTS:
			passed = value != null;
			break;	
		case IListItemFilterCriterion.DOES_NOT_EXIST:
			passed = value == null;
			break;		
		case IListItemFilterCriterion.LIKE:
			if(value != null && values.size() > 0){
				String search = ((String)values.elementAt(0)).toUpperCase();
				passed = value.indexOf(search) != -1;
			}
			break;	
		case IListItemFilterCriterion.ANY_OF:
			if(value != null && values.size() > 0){
				for(int i=0; i < values.size(); i++){
					passed = passed || value.equalsIgnoreCase((String)values.elementAt(i));
				}
			}
			break;	
		}
		// An unknown comparison leaves the result false.
		return passed;
	}
	
	private String getParameterValue(ListItemSO item, int parameter){
		String value = null;
		// An unknown parameter gives null, so EXISTS fails and DOES_NOT_EXIST passes.
		switch(parameter){
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_1:
			value = getItemAttributeAt(item, 0);
			break;
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_2:
			value = getItemAttributeAt(item, 1);
			break;
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_3:
			value = getItemAttributeAt(item, 2);
			break;
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_4:
			value = getItemAttributeAt(item, 3);
			break;
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_5:
			value = getItemAttributeAt(item, 4);
			break;
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_6:
			value = getItemAttributeAt(item, 5);
			break;
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_7:
			value = getItemAttributeAt(item, 6);
			break;
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_8:
			value = getItemAttributeAt(item, 7);
			break;
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_9:
			value = getItemAttributeAt(item, 8);
			break;
		case IListItemFilterCriterion.FILTER_ATTRIBUTE_10:
			value = getItemAttributeAt(item, 9);
			break;
		case IListItemFilterCriterion.FILTER_BACKEND_ID:
			value = item.getBackendId();
			break;
		case IListItemFilterCriterion.FILTER_VALUE:
			value = item.getName();
			break;
		case IListItemFilterCriterion.FILTER_DESCRIPTION:
			value = item.getDescription();
			break;
		}
		return value;
	}

	private String getItemAttributeAt(ListItemSO item, int index){
		String value = null;
		if(item!=null){
			String[] attrs = item.getListAttributes();
			// An index beyond the attribute array, a missing array or a null item gives null
			// rather than an exception.
			if(attrs!= null && attrs.length > index) value = attrs[index];
		}
		return value;
	}	
}
