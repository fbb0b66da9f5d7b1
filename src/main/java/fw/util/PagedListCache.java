package fw.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 *  A wrapper implementation for list of objects to be cached, page by page.
 */
public class PagedListCache {

	private List cache;

	public PagedListCache() {
		cache = new ArrayList();
	}


    /**
     * Get a page of cached objects with the given start or null if
     * the desired page is out of cache bounds or not loaded.
     *
     * @param start - the page start
     * @param count - the page size
     * @return a page of cached objects or null
     */
    public List get(int start, int count) {
        // Returns null unless the whole half-open range [start, start + count) lies inside the
        // cache, e.g. size 10 and get(8, 5) gives null.
        List data = null;
        int toIndex = start + count; // Indicate this is not inclusive
        if (this.cache.isEmpty() || (cache.size() < toIndex)
            || start < 0 || start >= cache.size())
        {
            data = null;
        } else {
            // The sublist is a view backed by the cache, so later set calls show through it, and
            // later size changes leave it unusable.
            data = cache.subList(start, start + count);
        }
        return data;
    }


    /**
     * Add a collection of objects to the cache
     *
     * @param records the objects to add
     * @param start the cache index of the first object
     *
     * @return boolean true for success.
     */
    public boolean add(Collection records, int start) {
        boolean ok = false;
        Object obj1 = null;

        if (records == null) {
            return ok;
        }

        // Pads with null slots so the set calls below can address positions past the current end.
        // This happens only when start is positive and the cache already holds entries.
        if (start > 0 && this.cache.size() < start + records.size() && !this.cache.isEmpty()) {
            this.expandCache(start + records.size()); // Expand the cache
        }

        int i = start;
        Iterator it = records.iterator();
        // A negative start adds nothing and returns false.
        if (i >= 0) {
            while (it.hasNext()) {
                Object obj2 = it.next();
                if (this.cache.size() > i) {
                    obj1 = cache.get(i);
                } else {
                    obj1 = null;
                }

                // An existing entry equal to the new one is kept rather than replaced.
                if (obj1 == null || !obj1.equals(obj2)) {
                    if (i == this.cache.size()) {
                        cache.add(obj2);
                    } else {
                        cache.set(i, obj2);
                    }
                }
                i++;
            }
            ok = true;
        }
        return ok;
    }

     /**
      * Expand the size of the cache so that we can start marking the records.
      *
      * @param newSize int
     */
     private void expandCache(int newSize) {
        // A null entry marks a slot that has not been filled yet.
        while (this.cache.size() < newSize) {
            this.cache.add(null);
        }
     }

    /**
     * Get the current size of the list
     *
     * @return int
     */
    public int getSize() {
        return cache.size();
    }
}
