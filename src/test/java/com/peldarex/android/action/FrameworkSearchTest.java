/*
 * Drives the framework's search engine as a logged-in user. A Search with an EQUAL criterion on
 * SITE_NAME and a Search with a number range that has no end are each run through runCustomSearch.
 * One listener writes each outcome into a shared AtomicReference, and the test waits on that
 * reference before checking the record ids. The first Search is then passed to
 * showCustomSearchDialog, which must start SearchActivity.
 */
package com.peldarex.android.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.peldarex.android.AppDriver;
import com.peldarex.android.activity.SearchActivity;

import fw.action.Framework;
import fw.action.search.Criterion;
import fw.action.search.ISearchCriterion;
import fw.action.search.ISearchEngine;
import fw.action.search.ISearchEngineListener;
import fw.action.search.Range;
import fw.action.search.Search;
import fw.action.search.SearchResults;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search engine of the framework API on the sample records: a custom search by site name run
 * without a dialog, and the same search offered to the user in the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkSearchTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void customSearchFindsTheRecord() throws Exception {
		app.login("jdoe", "secret");
		ISearchEngine engine = Framework.getInstance().getSearchEngine();
		// The criterion takes its values as a Vector; with EQUAL and this single value, record 2
		// alone is expected back.
		Vector<String> values = new Vector<>();
		values.add("River weir");
		Search search = new Search("By site");
		search.addCriterion(new Criterion(ISearchCriterion.OPERATOR_NONE, "SITE_NAME", ISearchCriterion.EQUAL, values));
		// Holds whichever outcome arrives: the SearchResults on completion, or a marker string on
		// cancel or error; it stays null until the listener is called, and that null is what each
		// wait tests for.
		AtomicReference<Object> outcome = new AtomicReference<>();
		ISearchEngineListener listener = new ISearchEngineListener() {
			public void onSearchCanceled() {
				outcome.set("canceled");
			}

			public void onSearchComplete(SearchResults results) {
				outcome.set(results);
			}

			public void onSearchError() {
				outcome.set("error");
			}
		};
		// The outcome is read only after the wait below, so the check does not depend on whether
		// the listener runs before runCustomSearch returns.
		engine.runCustomSearch(search, listener);
		app.waitFor("the search", () -> outcome.get() != null);
		// If the search was canceled or failed, outcome holds a String and this cast throws.
		assertArrayEquals(new long[] {2}, ((SearchResults) outcome.get()).getRecordIDs());

		// a record number without an end finds that record alone
		Search byNumber = new Search("By number");
		byNumber.addRange(new Range("1002", null));
		// Cleared so the next wait sees the second search's outcome, not the first one's results
		// left over.
		outcome.set(null);
		engine.runCustomSearch(byNumber, listener);
		app.waitFor("the search", () -> outcome.get() != null);
		assertArrayEquals(new long[] {2}, ((SearchResults) outcome.get()).getRecordIDs());

		// Only the activity this call starts is checked; no outcome is awaited from the listener
		// here.
		engine.showCustomSearchDialog(search, true, listener);
		assertEquals(SearchActivity.class.getName(), app.waitForNextActivity().getComponent().getClassName());
	}
}
