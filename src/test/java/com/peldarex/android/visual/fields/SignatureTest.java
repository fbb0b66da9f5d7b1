/*
 * Runs with native graphics so that drawing on the pad makes real pixels. The test opens the
 * signature pad from the second screen, draws a stroke and accepts it with OK. It saves by moving
 * to record 2, then reads field 115 of record 1 back as an image holder. Its bitmap must have ink
 * where the stroke is expected and none near the bottom.
 */
package com.peldarex.android.visual.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.activity.WorkspaceActivity;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.PagedScreenView;

import fw.object.structure.RecordSO;
import fw.visual.FWImageHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A tap on the signature field opens the signature pad; a signature written there and accepted
 * with OK is saved in the record as an image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void aSignatureWrittenOnThePadIsSavedAsAnImage() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		PagedScreenView pages = (PagedScreenView) workspace.findViewById(R.id.screenView);
		app.scrollToScreen(pages, 1);
		app.press(pages.findViewById(R.id.field_signature));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View pad = dialog.findViewById(R.id.signatureView);
		AppDriver.drawStroke(pad, 20, 20);
		app.press(dialog.findViewById(R.id.dlg_btn_ok));
		// OK closes the pad.
		assertFalse(dialog.isShowing());

		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		app.moveToRecord(menu, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		RecordSO stored = AppDriver.loadStoredRecord(1);
		FWImageHolder image = (FWImageHolder) stored.findOneToOneSO(115, 0).getFileValue();
		// the pad's picture scaled to the field's size of 300 x 150
		assertEquals(300, image.getWidth());
		assertEquals(150, image.getHeight());
		Bitmap signature = (Bitmap) image.getImage();
		// The check point 70, 45 in pad pixels is scaled to the 300 x 150 image; e.g. a 600 x 300
		// pad gives 35, 22.5, truncated to pixel 35, 22.
		float x = 70 * 300f / pad.getWidth();
		float y = 45 * 150f / pad.getHeight();
		assertNotEquals("the stroke", 0, Color.alpha(signature.getPixel((int) x, (int) y)));
		// At the same x, row 140 of 150 must be fully transparent, so the image has no opaque
		// background.
		assertEquals("no stroke", 0, Color.alpha(signature.getPixel((int) x, 140)));
	}
}
