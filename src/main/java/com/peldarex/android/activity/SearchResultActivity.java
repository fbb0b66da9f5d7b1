/*
 * Shows the search results screen: it loads the layout and puts one list panel fragment into the
 * searchResult container under the tag "searchResultPanel".
 */
package com.peldarex.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.peldarex.android.R;
import com.peldarex.android.fragment.SearchListPanelFragment;

public class SearchResultActivity extends BaseActivity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_result_panel);

        SearchListPanelFragment searchResultFragment = new SearchListPanelFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the earlier fragment, so adding it again would stack a second panel.
        if (savedInstanceState == null) {
            ft.add(R.id.searchResult,searchResultFragment, "searchResultPanel");
            ft.commit();
        }

    }
}
