/*
 * Logs in through the AppDriver rule, switches to the file layout through the layouts dialog and
 * taps the file panel, then checks that the viewer intent points at a local copy of the
 * attachment. It overwrites that copy, returns RESULT_OK to the workspace, confirms the save
 * dialog and reads the FILES table through the FWConnection singleton to check the new bytes. It
 * then moves to the next record and checks the decoded picture's size. Each step waits or idles
 * first, so background work has finished before the next assertion.
 */
package com.peldarex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.ScalingImageView;

import fw.connection.ultralitej.FWConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The file panel of the "Files" layout lists the attachment of record 1001; a tap opens it in a
 * viewer, and an edit made there is saved back to the record after confirmation. The picture of
 * record 1002 is shown in the panel (native graphics decode it as Android does).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilePanelTest {
	/**
	 * JUnit builds a new test instance for each test, so every test gets its own driver.
	 */
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void attachmentOpensAndEditIsSavedBack() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		app.clickOptionsMenuItem(workspace, ActionMenuHelper.LAYOUT_ITEM_ID);
		AlertDialog layouts = (AlertDialog) ShadowDialog.getLatestDialog();
		// The list item at position 2 is the file layout; this test passes the same value as the
		// item id.
		layouts.getListView().performItemClick(null, 2, 2);
		// Waits for background work to end and for the panel's touch boundary to exist, because
		// pressing earlier would press a null view.
		app.waitFor("the file layout", () -> !app.busy() && workspace.findViewById(R.id.filePanelTouchBoundary) != null);
		app.press(workspace.findViewById(R.id.filePanelTouchBoundary));
		Intent viewer = app.waitForNextActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("text/plain", viewer.getType());
		// Reading the file from the intent's path checks that the attachment was written out
		// before the viewer started.
		File file = new File(viewer.getData().getPath());
		assertEquals("Visit notes: seal replaced, pressure normal.\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		Files.write(file.toPath(), "Seal replaced again.\nPressure low.\n".getBytes(StandardCharsets.UTF_8));
		// Returns the viewer's result to the workspace as if the user had closed the viewer; idle
		// then runs the queued work that shows the confirmation.
		shadowOf(workspace).receiveResult(viewer, Activity.RESULT_OK, null);
		app.idle();
		AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("The file has changed. Save it back to the record?", shadowOf(save).getMessage().toString());
		app.press(save.getButton(DialogInterface.BUTTON_POSITIVE));
		app.waitFor("the save", () -> !app.busy());
		// Queries the local database directly, so the check does not depend on what the panel
		// displays.
		ResultSet rs = FWConnection.getInstance().getConnection().createStatement()
				.executeQuery("SELECT DATA_OBJECT FROM FILES WHERE RECORD_ID = 1");
		rs.next();
		assertEquals("Seal replaced again.\nPressure low.\n", new String(rs.getBytes(1), StandardCharsets.UTF_8));

		// record 1002's attachment is a picture: the panel shows it
		app.clickOptionsMenuItem(workspace, ActionMenuHelper.RECORD_NEXT_ITEM_ID);
		// The picture view only appears after the next record has loaded, so the wait searches the
		// whole decor view for it.
		app.waitFor("record 1002", () -> !app.busy() && AppDriver.find(workspace.getWindow().getDecorView(), ScalingImageView.class) != null);
		ScalingImageView picture = AppDriver.find(workspace.getWindow().getDecorView(), ScalingImageView.class);
		// The 16 by 8 size comes from the decoded image, which the class's native graphics mode
		// produces.
		assertEquals(16, picture.getDrawable().getIntrinsicWidth());
		assertEquals(8, picture.getDrawable().getIntrinsicHeight());
	}
}
