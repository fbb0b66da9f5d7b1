/*
 * Status bar that shows its text in a single-line marquee TextView. Of the other members, only the
 * initiator flag is kept and the lazily created progress monitor is returned; the remaining
 * progress members do nothing and isLocked always returns false. Text set before any view exists
 * is kept in statusToSet and applied when getView builds the view.
 */
package com.peldarex.android.visual;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.peldarex.android.util.ContextObserver;

import fw.visual.AbstractStatusBar;
import fw.visual.IProgressDialog;

public class StatusBar extends AbstractStatusBar
{
    private TextView view;
    /**
     * Created on first request and then reused.
     */
    private StatusProgressMonitor monitor;
    private String statusToSet;
    /**
     * Stored and returned as is. No other member reads it.
     */
    private boolean initiator;

    @Override
    public boolean isLocked()
    {
        return false;
    }

    @Override
    public void setLocked(boolean value)
    {

    }

    @Override
    public boolean isInitiator()
    {
        return  initiator;
    }

    @Override
    public void setInitiator(boolean value)
    {
        initiator = value;
    }

    /**
     * Posts the change to the view's thread through View.post, so callers may be on any thread.
     * Without a view, the text waits in statusToSet.
     */
    @Override
    public void setStatus(final String status)
    {
        if(view != null)
        {
            view.post(new Runnable()
            {
                public void run()
                {
                    view.setText(status);
                    statusToSet = null;
                }
            });
        }
        else
        {
            statusToSet = status;
        }
    }

    @Override
    public void setProgressStatus(String status) {
    }

    @Override
    public void attachProgressDialog(IProgressDialog dialog)
    {

    }

    @Override
    public void detachProgressDialog() { }

    @Override
    public void setProgressMaxValue(int max)
    {

    }

    @Override
    public void setProgressMinValue(int min)
    {

    }

    @Override
    public void setProgressIndeterminate(boolean state)
    {
    }

    @Override
    public void setProgressValue(int value) { }

    @Override
    public void setProgressError(String message) {
    }

    @Override
    public void setProgressVisible(boolean value) { }

    @Override
    public StatusProgressMonitor getStatusProgressMonitor()
    {
        if(monitor == null)
        {
            monitor = new StatusProgressMonitor(this);
        }
        return monitor;
    }

    /**
     * Each call builds a new TextView and replaces the stored reference, so later status text
     * reaches only the newest view.
     */
    public View getView()
    {
        this.view = new TextView(ContextObserver.getCurrentContext());
        view.setBackgroundColor(Color.parseColor("#90000000"));
        view.setTextColor(Color.parseColor("#FFFFFFFF"));
        view.setGravity(Gravity.RIGHT);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // The marquee scrolls only while the view is selected, so it is selected up front.
        view.setSelected(true);
        view.setPadding(0, 0, 10, 0);

        // Replays text that arrived before any view existed. Because the view is now set, it is
        // posted and then cleared.
        if(statusToSet != null)
        {
            setStatus(statusToSet);
        }

        return view;
    }
}
