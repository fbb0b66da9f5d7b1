package fw.util.list;

import fw.controller.IListCache;
import fw.util.AsyncCallback;
import fw.util.concurrent.ExecutorService;

import java.util.Collection;

/**
 * the list provider does not directly talk to the backend/list store, but uses a client side list cache
 */
public class ListDataProvider {

    private IListCache listCache;

    public ListDataProvider(final IListCache listCache) {
        this.listCache = listCache;

    }

    /* number of items for a given list on a given level */
    public int getCount(final int listId, final int level) {
    
        // Negative levels are clamped to 0, so level -1 asks the cache for level 0.
        final int listLevel = level <= 0 ? 0 : level;
        return listCache.getListChildrenSize(listId, listLevel);

    }

    /* number of list items for a parent item in a given list */
    public int getCountForParent(final int listId, final int parentId) {
        return listCache.getListItemChildrenSize(listId, parentId);
    }

    /* get all list items for a given list on a given level, splits the result in pages using start/count */
    public void getListItems(final int listId, final int level, final int start, final int count, final AsyncCallback callback) {
    
        // With a null callback nothing is scheduled and the cache is never queried.
        if (callback != null) {
            final Runnable job = new Runnable() {

                @Override
                public void run() {
                    // This runs on the executor's thread, so the callback is invoked there and not
                    // on the caller's thread. An exception from the cache here does not reach
                    // onError.
                    final Collection items = listCache.getListItemsByLevel(listId, level, start, count);
                    callback.onResult(items);
                }
            };

            try {
                ExecutorService.getInstance().execute(job);
            } catch (final Exception e) {
                callback.onError(e);
            }
        }

    }

    /*
     * gets a list for a list and parent item, splits the result in pages using start/count
     */
    public void getListItemsByParent(final int listId, final int listItemId, final int start, final int count, final AsyncCallback callback) {
    
        if (callback != null) {
            final Runnable job = new Runnable() {

                public void run() {
                    final Collection items = listCache.getListItemChildren(listId, listItemId, start, count);
                    callback.onResult(items);
                }
            };

            try {
                ExecutorService.getInstance().execute(job);
            } catch (final Exception e) {
                callback.onError(e);
            }
        }

    }

    /**
     * Same scheduling rules as the level and parent variants; paging is left to the cache.
     */
    public void getListItems(final ListQuery query, final int start, final int count, final AsyncCallback callback) {
        if (callback != null) {
            final Runnable job = new Runnable() {

                public void run() {
                    final Collection result = listCache.getListItems(query, start, count);
                    callback.onResult(result);
                }
            };

            try {
                ExecutorService.getInstance().execute(job);
            } catch (final Exception e) {
                callback.onError(e);
            }
        }
    }

    public void getCount(final ListQuery query, final AsyncCallback callback) {
        if (callback != null) {
            final Runnable job = new Runnable() {

                public void run() {
                    final int count = listCache.getListItemCount(query);
                    // The count is delivered boxed as an Integer through the same onResult used
                    // for item collections.
                    callback.onResult(new Integer(count));
                }
            };

            try {
                ExecutorService.getInstance().execute(job);
            } catch (final Exception e) {
                callback.onError(e);
            }

        }

    }
}
