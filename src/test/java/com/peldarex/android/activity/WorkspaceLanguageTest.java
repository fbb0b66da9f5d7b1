/*
 * Logs jdoe in, confirms the English label Site name in the data panel, then picks the second
 * entry of the Languages dialog. It then checks that the paged data panel and the list panel both
 * show German texts and no longer the English ones.
 */
package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.PagedScreenView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Language item switches the texts of "Inspections" from English to German.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceLanguageTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void languageItemSwitchesTheTexts() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		View screen = workspace.getWindow().getDecorView();
		assertNotNull(AppDriver.findText(AppDriver.find(screen, PagedScreenView.class), "Site name"));

		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.LANGUAGES_ITEM_ID, 0);
		app.idle();
		ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The dialog lists two languages with the first checked, so the second entry, "de", is a
		// real change.
		assertEquals(2, languages.getCount());
		assertEquals(0, languages.getCheckedItemPosition());
		assertEquals("de", languages.getItemAtPosition(1));
		languages.performItemClick(null, 1, 1);
		// The panels are refilled after the click; checking before the app stops being busy could
		// still find the English texts.
		app.waitFor("the language", () -> !app.busy());

		PagedScreenView data = AppDriver.find(screen, PagedScreenView.class);
		assertNull(AppDriver.findText(data, "Site name"));
		assertNotNull(AppDriver.findText(data, "Name"));
		assertNotNull(AppDriver.findText(data, "Temperatur"));
		assertNotNull(AppDriver.findText(data, "Offen"));
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertNotNull(AppDriver.findText(list, "Erledigt"));
		assertNull(AppDriver.findText(list, "Closed"));
	}
}
