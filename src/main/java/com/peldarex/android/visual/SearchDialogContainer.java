/*
 * Shows the search dialog as an Android activity: show() keeps the search listener and starts
 * SearchActivity from the current context. Each construction records itself as the static current
 * instance, so other code can reach that listener through getCurrentInstance().
 */
package com.peldarex.android.visual;

import android.content.Context;
import android.content.Intent;

import com.peldarex.android.activity.SearchActivity;
import com.peldarex.android.util.ContextObserver;

import fw.controller.SearchController_Common;
import fw.hotkey.HotKeyManager;
import fw.util.SearchPerformer_Logic;
import fw.visual.dialog.SearchDialog_Logic;

public class SearchDialogContainer extends SearchDialog_Logic {

    /**
     * Last constructed container. Each new one replaces it, and it is null until the first one is
     * built.
     */
    private static SearchDialogContainer instance;
    private SearchPerformer_Logic.ISearchPerformerListener listener;

    public static SearchDialogContainer getCurrentInstance() {
        return instance;
    }

    public SearchDialogContainer(SearchController_Common searchController, HotKeyManager hotKeyMgr) {
        super(searchController, hotKeyMgr);
        instance = this;
    }

    public SearchPerformer_Logic.ISearchPerformerListener getSearchPerformerListener() {
        return listener;
    }

    @Override
    public void show(SearchPerformer_Logic.ISearchPerformerListener dlgListener) {
        // Stored before the activity starts so the listener is in place when it is asked for.
        this.listener = dlgListener;
        Context context = ContextObserver.getCurrentContext();
        Intent searchIntent = new Intent(context, SearchActivity.class);
        context.startActivity(searchIntent);
    }
}
