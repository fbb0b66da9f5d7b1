package fw.util;

/**
 * A QuickSort implementation (n log n)
 */
public class QuickSort {
    public QuickSort() {
    }
/**
 * Sort the input array of comparable objects into ascending order
 * @param comparable the input array of objects which implement the Comparable interface
 */
public static void sort(Comparable comparable[]){
        // An empty array gives range 0..-1 and nothing happens. Every element must be non-null,
        // because compareTo is called on them. The sort is not stable.
        QSort(comparable,0,comparable.length - 1);
}
static void QSort(Comparable comparable[], int lowInt, int highInt){

		int low = lowInt;
		int high = highInt;

        if (highInt > lowInt ){
            // The middle element is the pivot, so input that is already sorted splits evenly.
            Comparable pivotElem = comparable[(lowInt + highInt) / 2];

            while (low <= high){
                // The bounds checks keep both scans inside the current range.
                while ((low < highInt) && (comparable[low].compareTo(pivotElem) < 0)){
					++low;
				}
                while ((high > lowInt) && (comparable[high].compareTo(pivotElem) > 0)){
					--high;
				}

				//swap 2 elements
				if (low <= high){
					// Elements equal to the pivot are swapped too, which keeps partitions balanced
					// when there are many duplicates.
					Comparable tmp = comparable[low];
					comparable[low] = comparable[high];
					comparable[high] = tmp;
					++low;
					--high;
				}

			}

            // recursively sort smaller array parts
            if (lowInt < high) {
                QSort(comparable, lowInt, high);
            }
            if (low < highInt) {
                QSort(comparable, low, highInt);
            }
		}
	}
}
