package com.peldarex.android.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peldarex.android.AppDriver;

import fw.action.Framework;
import fw.action.IFramework;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialog calls of the framework API on the workspace: an info dialog and a confirm dialog with
 * their listeners (message first, title second, as the app's own callers pass them), and the
 * boolean confirm form, which cannot wait for the answer on Android.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkDialogsTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void dialogsReportTheirAnswers() throws Exception {
		app.login("jdoe", "secret");
		IFramework framework = Framework.getInstance();
		List<Object> answers = new ArrayList<>();

		framework.showInfoDialog("Inspection checked", "Check", IFramework.ICON_INFO, () -> answers.add("closed"));
		app.idle();
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Check", shadowOf(info).getTitle().toString());
		assertEquals("Inspection checked", shadowOf(info).getMessage().toString());
		app.press(info.getButton(DialogInterface.BUTTON_POSITIVE));

		framework.showConfirmDialog("Delete the defects?", "Defects", answers::add);
		app.idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete the defects?", shadowOf(confirm).getMessage().toString());
		app.press(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(List.of("closed", false), answers);

		assertFalse(framework.showConfirmDialog("Close?", "Record"));
		app.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
