/*
 * Compares two message headers by one named item for sorting. Each header's value comes from the
 * subclass's getMessageValue and is reduced to a comparable object. Empty values are placed after
 * non-empty ones, and the rest go through the given comparator, negated for descending order.
 * Comparable values are cached on the value container.
 */
package fw.util.msg;

import fw.object.container.ValueContainer;
import fw.object.format.IFormatter;
import fw.object.msg.MessageDirective;
import fw.object.msg.MessageHeader;
import fw.visual.SortingUtil;

import java.util.Comparator;

public abstract class AbstractMessageListSorter {

    /**
     * sent_date or received_date, in any letter case, get the date comparator; every other item is
     * compared lexically.
     */
    public static Comparator getValueComparator( String sortItem ) {
        if ( sortItem.equalsIgnoreCase( "sent_date" ) ||
             sortItem.equalsIgnoreCase( "received_date" ) ) {
            return SortingUtil.DATE_COMPARATOR;
        } else {
            return SortingUtil.LEXICAL_COMPARATOR;
        }
    }

    public int compareValues( MessageHeader h1, MessageHeader h2, MessageDirective directive ) {
        return compareValues( h1, h2, directive.getSortItem(), directive.getValueFormatter(),
                              directive.getValueComparator(), directive.isAscending() );
    }

    /*
    * Compares the given item of two messages; empty values are always sorted last.
    */
    public int compareValues(MessageHeader h1, MessageHeader h2, String messageItem, IFormatter formatter, Comparator comparator, boolean asc) {
        int cmp = 0;
        Object dataValue1 = getMessageComparableValue(h1, messageItem, formatter);
        Object dataValue2 = getMessageComparableValue(h2, messageItem, formatter);

        boolean empty1 = dataValue1 == null || dataValue1.equals("");
        boolean empty2 = dataValue2 == null || dataValue2.equals("");

        // Empty values return before the comparator and direction are applied, so they sort last
        // in both directions, and two empties compare equal.
        if (empty1 && empty2) {
            return cmp;
        } else if (empty1) {
            return 1;
        } else if (empty2) {
            return -1;
        }

        cmp = comparator.compare(dataValue1, dataValue2);

        // For example, a comparator result of -1 with asc false becomes 1.
        return asc ? cmp : -cmp;
    }

    /*
    * Returns the comparable value of the given item of the message.
    */
    protected Object getMessageComparableValue(MessageHeader header, String messageItem, IFormatter formatter) {
        ValueContainer dataValue = getMessageValue( header, messageItem );
        return getComparableValue( dataValue, messageItem, formatter );
    }

    public static Object getComparableValue( ValueContainer dataValue, String messageItem, IFormatter formatter ) {
        if (dataValue == null) return null;

        //Comparable values are considered as the values which can directly be sorted.
        Object comparableValue = dataValue.getComparableValue();
        if ( comparableValue == null ) {
            Object objValue = dataValue.getObjectValue();
            if ( objValue == null ) {
                // The marker records a null object, so a later call finds it cached and returns
                // null at the check below without reading the object again.
                dataValue.setComparableValue( ValueContainer.NULL_OBJECT_VALUE );
                return null;
            }
            // With nothing cached, the display value becomes the comparable value and is stored
            // for later comparisons.
            comparableValue = dataValue.getDisplayValue();
            dataValue.setComparableValue( comparableValue );
        }
        
        if ( ValueContainer.NULL_OBJECT_VALUE.equals( comparableValue ) ) {
            return null;
        }
        return comparableValue;
    }

    protected abstract ValueContainer getMessageValue(MessageHeader header, String messageItem);

}
