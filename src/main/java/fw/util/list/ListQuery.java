/*
 * Holds a list id plus, for each criteria type, a list of distinct values, and defines equality
 * and hashing over them so that two queries built the same way compare equal. Criteria are added
 * through chained addCriteria calls and read back by type. equals compares all five criteria types
 * as unordered value sets, while hashCode depends only on the list id and on the first criteria
 * type present.
 */
package fw.util.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListQuery {

    /**
     * Maps each IQueryCriteriaType to a List of its values; a type has no entry until addCriteria
     * is called for it with a non-null value.
     */
    private Map criteriaMap;
    private int listId;

    public ListQuery(final int listId) {
        this.criteriaMap = new HashMap();
    
        this.listId = listId;      
    
    }
    
    public int getListId() {
        return listId;
    }
    
    /**
     * A null value is ignored and creates no entry. A Collection is flattened into its elements
     * and duplicates are skipped, so adding 3 and then [3, 4] leaves [3, 4]. An empty Collection
     * still creates an empty list for the type, which equals then treats as different from a query
     * that lacks that type. Returns this for chaining.
     */
    public ListQuery addCriteria(final IQueryCriteriaType criteria, final Object value) {
        if (value != null) {
            List values = (List) criteriaMap.get(criteria);
            if (values == null) {
                values = new ArrayList();
                criteriaMap.put(criteria, values);
            }
            if (value instanceof Collection) {
                final Iterator valueIterator = ((Collection) value).iterator();
                while (valueIterator.hasNext()) {
                    final Object val = valueIterator.next();
                    if (!values.contains(val)) {
                        values.add(val);
                    }
                }
            } else {
                if (!values.contains(value)) {
                    values.add(value);
                }
            }
        }
        return this;
    }
    
    /**
     * Returns the stored list itself, or null when no value was ever added for the type.
     */
    public Collection getCriteria(final IQueryCriteriaType criteria) {
        return (Collection) criteriaMap.get(criteria);        
    }
    
    /**
     * Only key presence matters here, not the values. Only the first present type in the order
     * LEVEL, PARENT_ID, BACKEND_ID, VALUE, DESCRIPTION contributes, and the multiplier is that
     * constant's identity hash. Equal queries have the same types present, so they hash alike.
     */
    public int hashCode() {
        int hashCode = this.listId;
        if (criteriaMap.containsKey(IQueryCriteriaType.LEVEL)) {
            hashCode *= IQueryCriteriaType.LEVEL.hashCode();
        }
        else if (criteriaMap.containsKey(IQueryCriteriaType.PARENT_ID)) {
            hashCode *= IQueryCriteriaType.PARENT_ID.hashCode();
        }
        else if (criteriaMap.containsKey(IQueryCriteriaType.BACKEND_ID)) {
            hashCode *= IQueryCriteriaType.BACKEND_ID.hashCode();
        }
        else if (criteriaMap.containsKey(IQueryCriteriaType.VALUE)) {
            hashCode *= IQueryCriteriaType.VALUE.hashCode();
        }
        else if (criteriaMap.containsKey(IQueryCriteriaType.DESCRIPTION)) {
            hashCode *= IQueryCriteriaType.DESCRIPTION.hashCode();
        }
        
        return hashCode;
    }
    
    public boolean equals(final Object other) {
        boolean equals = other instanceof ListQuery && ((ListQuery) other).listId == this.listId;
        
        if (equals) {
            equals = criteriaEquals((ListQuery) other, IQueryCriteriaType.LEVEL) &&
                     criteriaEquals((ListQuery) other, IQueryCriteriaType.PARENT_ID) &&
                     criteriaEquals((ListQuery) other, IQueryCriteriaType.BACKEND_ID) &&
                     criteriaEquals((ListQuery) other, IQueryCriteriaType.VALUE) &&
                     criteriaEquals((ListQuery) other, IQueryCriteriaType.DESCRIPTION);
        }
        
        return equals;
    }
    
    private boolean criteriaEquals(final ListQuery other, final IQueryCriteriaType type) {
        final Collection thisCollection = getCriteria(type);
        final Collection otherCollection = other.getCriteria(type);
        
        return collectionsEqual(thisCollection, otherCollection);        
    }
    
    
    /**
     * Two nulls count as equal and exactly one null as unequal. Otherwise the sizes must match and
     * every element of one must be contained in the other, so [1, 2] and [2, 1] match. This works
     * as order-free set equality because addCriteria keeps the values distinct.
     */
    private boolean collectionsEqual(final Collection one, final Collection other) {
        boolean equal = false;
        if (one != null && other != null) {
            if (one.size() == other.size()) {
                equal = true;
                final Iterator objects = one.iterator();
                while (objects.hasNext() && equal) {
                    equal &= other.contains(objects.next());
                }
            }            
        }
        else if (one == null && other == null) {
            equal = true;
        }
        else {
            equal = false;
        }
        return equal;
    }
    
    /**
     * Marker constants compared by reference. The class declares no fields or equals, so each
     * constant is distinct only by identity.
     */
    public static final class IQueryCriteriaType {
        public static final IQueryCriteriaType PARENT_ID = new IQueryCriteriaType();
        public static final IQueryCriteriaType LEVEL = new IQueryCriteriaType();
        public static final IQueryCriteriaType VALUE = new IQueryCriteriaType();
        public static final IQueryCriteriaType DESCRIPTION = new IQueryCriteriaType();
        public static final IQueryCriteriaType BACKEND_ID = new IQueryCriteriaType();
    }
    
}
