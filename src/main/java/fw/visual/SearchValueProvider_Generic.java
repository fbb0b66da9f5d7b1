/*
 * Turns a field's build properties into the values a search form can offer: checkbox fields give
 * label/value pairs, and list fields give list items sorted by name. getListOrCheckboxValues
 * chooses between checkbox and list handling, and for lists between three item sources, which call
 * the abstract item lookups. getNestedListChildren and addChildElements walk a list tree down to
 * its leaves. ListItemComparator supplies the name order that the sorting and the duplicate check
 * both depend on.
 */
package fw.visual;

import fw.object.attribute.CheckboxAttribute71;
import fw.object.attribute.ListAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.ListItemSO;
import fw.util.ApplicationConstants;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class SearchValueProvider_Generic implements ISearchValueProvider
{

    public SearchValueProvider_Generic()
    { 
    }
    
    
    /**
     * Looks up the checkbox entry whose value equals value by asking getListOrCheckboxValues for
     * the field's values with no parent. Only CheckboxValue entries can match, so a list field or
     * an absent value returns null. The first match wins.
     */
    public CheckboxValue getCheckboxValue(FieldSO fieldSO, String value) 
    {
        CheckboxValue checkboxValue = null;
        List values = getListOrCheckboxValues(fieldSO, null, true);
        
        for (int i = 0; values != null && i < values.size(); i++)
        {
            Object next = values.get(i);
            
            if ((next instanceof CheckboxValue) && ((CheckboxValue) next).value.equals(value))
            {
                checkboxValue = (CheckboxValue) next;
                
                break;
            }
        }

        return checkboxValue;
    }


    public List getListOrCheckboxValues(FieldSO fieldSO, ListItemSO parent, boolean distinct) 
    {
        Vector returnValues = new Vector();
        int fieldType = fieldSO.getTypeId();
        
        // 7 = checkbox field
        if (fieldType == ApplicationConstants.FIELD_TYPE_CHECKBOX)
        {
            // The value and label arrays are read in parallel by index, so the label array must be
            // at least as long as the value array.
            CheckboxAttribute71 checkbox = (CheckboxAttribute71) fieldSO.getBuildProperties();
            String[] values = checkbox.getValue();
            String[] names = checkbox.getLabel();
            
            for (int i = 0; i < values.length; i++)
            {
                // Blank or whitespace-only values are dropped. For example, values {"Y", " ", "N"}
                // with labels {"Yes", "Blank", "No"} yield two entries: Yes/Y and No/N.
                if (values[i] != null && ! values[i].trim().equals(""))
                {
                    returnValues.add(new CheckboxValue(names[i], values[i]));                
                }
            }
        }
        // 6 = list field
        else if (fieldType == ApplicationConstants.FIELD_TYPE_LIST) 
        {
            ListAttribute list = (ListAttribute) fieldSO.getBuildProperties();
            int navigation = list.getNavigationType();
            int listId = fieldSO.getEffectiveListId();
            int level = fieldSO.getListFieldEffectiveLevel();
            Collection values;
            
            // 2 = nested navigation
            if (navigation == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED) 
            {
                values = getNestedListChildren(listId, level);
            }
            else if (parent != null) 
            {
                values = getListItemChildren(parent.getListId(), parent.getId());
            }  
            else 
            {
                values = getListItemsByLevel(listId, level);
            }
            
            if (values != null) 
            {
                returnValues.addAll(values);
                // Sorting by name puts equal names next to each other, so the single pass below
                // only needs to compare each item with the last one it kept.
                Collections.sort(returnValues, new ListItemComparator());
                
                if (distinct && returnValues.size() > 1)
                {
                    Vector distinctValues = new Vector();
                    ListItemSO previous = (ListItemSO) returnValues.get(0);
                    distinctValues.add(previous);
                    
                    for (int i = 1; i < returnValues.size(); i++)
                    {
                        ListItemSO next = (ListItemSO) returnValues.get(i);
                        
                        if (next.getName() != null && next.getName().equals(previous.getName()))
                        {
                            distinctValues.setElementAt(previous.getName(), distinctValues.size() - 1);
                        }
                        else
                        {
                            distinctValues.add(next);
                            previous = next;
                        }
                    }
                    
                    returnValues = distinctValues;
                }
            }
        }

        return returnValues;
    }
    

    /**
     * Collects the leaf items reachable from each item at the given level and sorts them by name.
     * Sorting the parents first fixes the order of the depth-first walk, and the final sort then
     * sets the order that is returned.
     */
    public Collection getNestedListChildren(int listId, int level) 
    {
        Collection parents = getListItemsByLevel(listId, level);
        Collections.sort((List) parents, new ListItemComparator());
        Vector values = new Vector();
        addChildElements(listId, values, parents);
        Collections.sort(values, new ListItemComparator());

        return values;
    }
    
    /**
     * Depth-first walk: an item with no children (null or empty) is added to values itself, and an
     * item with children is replaced by its descendants. The same listId is used at every depth.
     */
    public void addChildElements(int listId, Collection values, Collection parents) 
    {
        if (parents != null) 
        {
            Iterator i = parents.iterator();
            int x = 0;
            
            while (i.hasNext()) 
            {
                ListItemSO nextSO = (ListItemSO) i.next();
                Collection children = getListItemChildren(listId, nextSO.getId());
                
                if (children == null || children.size() == 0) 
                {
                    values.add(nextSO);
                }
                else 
                {
                    // recursion
                    addChildElements(listId, values, children);
                }
                
                x++;
            }
        }
    }
    
    // sort aplhabetically by list item name
    class ListItemComparator implements Comparator 
    {

        /**
         * Null names sort before all others, and two nulls count as equal. For example, names
         * null, "b", "a" sort to null, "a", "b".
         */
        public int compare(Object o1, Object o2) 
        {
            ListItemSO so1 = (ListItemSO) o1;
            ListItemSO so2 = (ListItemSO) o2;
            
            return so1.getName() == null && so2.getName() == null ? 0 : so1.getName() == null
                    ? -1 : so2.getName() == null ? 1 : so1.getName().compareTo(so2.getName());
        }
    }
}
