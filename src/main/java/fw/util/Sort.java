/*
 * Sorts a collection in place: the elements are sorted as a Comparable array by QuickSort, then
 * the collection is cleared and refilled in that order.
 */
package fw.util;

import java.util.Collection;

/**
 * The class to sort the collections
 */
public class Sort
{
  public Sort()
  {
  }

  /**
   * Sort the collection 
   */
  public static void sort(Collection items)
  {
    // A non-Comparable element makes toArray throw ArrayStoreException.
    Comparable[] records = new Comparable[items.size()];
    records = (Comparable[])items.toArray(records);

    QuickSort.sort(records);

    items.clear();

    for (int recCounter = 0; recCounter < records.length; recCounter++)
    {
        items.add(records[recCounter]);
    }
  }
}
