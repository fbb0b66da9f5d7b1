/*
 * Exercises the file field on the second screen through the option menu its button opens: view,
 * attach from a picker result, and clear. Started intents are taken from the activity's shadow,
 * and picker results are fed back with receiveResult. The stored state is read after each move to
 * record 2, which saves record 1, through stored(), which loads record 1's one-to-one object for
 * field 113.
 */
package com.peldarex.android.visual.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.PagedScreenView;

import fw.object.structure.OneToOneSO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The file field of record 1001: View hands the stored file to a viewer, Attach takes a file from
 * the picker, Clear empties the field; each change is saved when the user leaves the record.
 */
@RunWith(RobolectricTestRunner.class)
public class FileFieldTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void aFileIsViewedAttachedAndCleared() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		PagedScreenView pages = (PagedScreenView) workspace.findViewById(R.id.screenView);
		app.scrollToScreen(pages, 1);
		Button file = (Button) pages.findViewById(R.id.field_file);

		choose(file, 1);
		// The viewer gets a file the app wrote, and its content is read from disk to show the
		// stored bytes reached it.
		Intent view = shadowOf(workspace).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals("Visit notes: seal replaced, pressure normal.\n", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()),
				StandardCharsets.UTF_8));

		choose(file, 0);
		// A document URI from external storage; the field is expected to show it as the storage
		// path asserted below. This attachment is replaced before anything is saved.
		shadowOf(workspace).receiveResult(shadowOf(workspace).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
				.setData(Uri.parse("content://com.android.externalstorage.documents/document/1A2B-3C4D%3ADCIM%2Fa.pdf")));
		// idle lets the result handling finish before the button's label is read.
		app.idle();
		assertEquals("/storage/1A2B-3C4D/DCIM/a.pdf", file.getText().toString());

		// A real file is needed because the saved bytes are later compared with its content.
		File report = new File(workspace.getCacheDir(), "report.pdf");
		Files.write(report.toPath(), "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8));
		choose(file, 0);
		Intent pick = shadowOf(workspace).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// With a file URI, the field shows the file's absolute path.
		shadowOf(workspace).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
		app.idle();
		assertEquals(report.getAbsolutePath(), file.getText().toString());
		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		app.moveToRecord(menu, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		// After the move, the stored file value holds the file's bytes, not its path.
		assertEquals("%PDF-1.4 report", new String((byte[]) stored().getFileValue(), StandardCharsets.UTF_8));

		app.moveToRecord(menu, ActionMenuHelper.RECORD_PREVIOUS_ITEM_ID, 1);
		choose(file, 2);
		// Clear empties the label at once; the store changes only with the next record move.
		assertEquals("", file.getText().toString());
		app.moveToRecord(menu, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		// After clearing, either a missing one-to-one object or a null file value passes.
		assertNull(stored() == null ? null : stored().getFileValue());
	}

	/** The file field's value in record 1001 as stored. */
	private static OneToOneSO stored() {
		return AppDriver.loadStoredRecord(1).findOneToOneSO(113, 0);
	}

	/** Taps the file button and picks an option: 0 attach, 1 view, 2 clear. */
	private void choose(Button file, int option) {
		app.press(file);
		// The latest dialog is the option menu the press opened, and its list rows are the
		// options.
		app.clickListRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), option);
	}
}
