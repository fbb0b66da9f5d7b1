// Stand-in for GreenDroid's greendroid.widget.PagedAdapter (not served by any registry): the
// adapter that gives a PagedView its pages, one view per position.
package greendroid.widget;

import android.widget.BaseAdapter;

public abstract class PagedAdapter extends BaseAdapter {
}
