/*
 * Pages through screens with a scrolling PagedView, reusing recycled page views whose view id
 * matches the screen id and keeping an optional title indicator in step. Each page change the base
 * class reports goes to an internal PageChangeAdapter, which forwards it to the caller's listener
 * and then moves the indicator. Scroll offsets reach the indicator while dragging. Titles come
 * from the same adapter the pager shows.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import fw.object.structure.ScreenSO;

import greendroid.widget.PagedView;

import java.util.Iterator;

public class PagedScreenView extends PagedView {
    private PageChangeAdapter changeAdapter;

    private PagedScreenIndicator indicator;

    public PagedScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PagedScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagedScreenView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Installed by each constructor, so the base class reports to this wrapper, and the
        // overridden setOnPageChangeListener only swaps the listener inside it.
        changeAdapter = new PageChangeAdapter();
        super.setOnPageChangeListener(changeAdapter);
    }


    /**
     * Register a callback for page changes of this view
     *
     * @param listener callback
     */
    @Override
    public void setOnPageChangeListener(OnPagedViewChangeListener listener) {
        changeAdapter.setPageViewChangeListener(listener);
    }

    /**
     * Searches the base recycler for a view whose id equals the screen id and removes it so it is
     * not handed out twice; returns null when none matches.
     */
    public View pollForScreen(int screenID) {
        Iterator<View> viewIterator = mRecycler.iterator();
        View result = null;
        while (viewIterator.hasNext()) {
            View view = viewIterator.next();
            if (view != null && view.getId() == screenID) {
                result = view;
                break;
            }
        }
        if (result != null) {
            mRecycler.remove(result);
        }
        return result;
    }

    @Override
    protected View obtainView(final int position) {
        // Only ScreenSO items look for a recycled view, and any other item gets a null
        // convertView.
        final Object item = mAdapter.getItem(position);
        View recycled = null;
        if (item instanceof ScreenSO) {
            recycled = pollForScreen(((ScreenSO) item).getId());
            if (recycled == null) {
                Log.w(LOG_TAG, "No recycled screen view for screen: " + item);
            }
        }
        View v = mAdapter.getView(position, recycled, this);

        // A null page view fails at once instead of breaking layout later.
        if (v == null) {
            throw new NullPointerException("PagedAdapter.getView must return a non-null View");
        }
        if (recycled != null && v != recycled) {
            Log.w(LOG_TAG, "Not reusing the convertView may impact PagedView performance.");
        }

        /**
         * In case the View returned by Adapter.getView is currently attached to
         * a parent, one of PagedView's view is probably being recycled.
         *
         * We need to prevent the child from being attached to 2 parents by this
         * following operation, which also removes the child from the hierarchy.
         */
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }

        /*
         * The PagedView is added to the internal hierarchy. It is sized in the
         * onMeasure method, and its children are laid out in onLayout.
         */
        addView(v);
        // Records the view as the active one for this position in the base class map.
        this.mActiveViews.put(position, v);
        return v;
    }

    @Override
    protected boolean setOffsetX(int offset, int action) {
        // Only offsets the base class accepted reach the indicator, negated so the titles move
        // with the pages.
        if (super.setOffsetX(offset, action)) {
            if (indicator != null) {
                indicator.scroll(-offset);
            }
            return true;
        }
        return false;
    }

    public void setIndicator(PagedScreenIndicator indicator) {
        this.indicator = indicator;
        // The change adapter also keeps the indicator so it can move it on each page change.
        this.changeAdapter.setIndicator(indicator);
        if (indicator != null) {

            indicator.setTitleProvider(new PagedScreenTitleProvider());
            // Brings the indicator to the current page at once instead of waiting for the next
            // change.
            indicator.setPosition(this.getCurrentPage());

        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // INNER CLASS
    // //////////////////////////////////////////////////////////////////////////

    class PageChangeAdapter implements OnPagedViewChangeListener {
        private PagedScreenIndicator indicator;
        private OnPagedViewChangeListener listener;

        public void setPageViewChangeListener(OnPagedViewChangeListener listener) {
            this.listener = listener;
        }

        public void setIndicator(PagedScreenIndicator indicator) {
            this.indicator = indicator;
        }

        /**
         * The caller's listener is told first, and the indicator moves afterwards.
         */
        public void onPageChanged(PagedView pagedView, int fromIndex, int toIndex) {
            if (listener != null) {
                listener.onPageChanged(pagedView, fromIndex, toIndex);
            }
            if (indicator != null) {
                indicator.setPosition(toIndex);
            }
        }

        public void onStartTracking(PagedView pagedView) {
            if (listener != null) {
                listener.onStartTracking(pagedView);
            }
        }

        public void onStopTracking(PagedView pagedView) {
            if (listener != null) {
                listener.onStopTracking(pagedView);
            }
        }

        /**
         * Without a listener every page change is allowed.
         */
        public boolean onBeforePageChanged(PagedView pagedView, int index, int newPageIndex) {
            boolean result = true;
            if (listener != null) {
                result = listener.onBeforePageChanged(pagedView, index, newPageIndex);
            }
            return result;
        }
    }

    class PagedScreenTitleProvider implements PagedScreenIndicator.PagedScreenIndicatorTitleProvider {
        public int getCount() {
            return PagedScreenView.this.mAdapter.getCount();
        }

        public String getTitle(int position) {
            ScreenSO sb = (ScreenSO) PagedScreenView.this.mAdapter.getItem(position);
            // A missing item gives an empty title.
            return sb != null ? sb.getNodeName() : "";
        }
    }
}
