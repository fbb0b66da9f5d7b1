package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.util.ActionMenuHelper;
import com.peldarex.android.visual.widget.PagedScreenView;

import fw.object.structure.RecordSO;
import fw.visual.FWImageHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sketch field opens SketchActivity for a result; a stroke drawn there and accepted with OK
 * comes back to the field and is saved in the record as an image. Real bitmaps need native
 * graphics (and java.io opened to Robolectric, see the pom's argLine).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void aSketchDrawnIsSavedAsAnImage() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		PagedScreenView pages = (PagedScreenView) workspace.findViewById(R.id.screenView);
		app.scrollToScreen(pages, 1);
		app.press(pages.findViewById(R.id.field_sketch));
		Intent intent = app.waitForNextActivity();
		assertEquals(SketchActivity.class.getName(), intent.getComponent().getClassName());
		SketchActivity sketch = (SketchActivity) app.show(intent);
		View pad = sketch.findViewById(R.id.sketchView);
		AppDriver.drawStroke(pad, 10, 10);
		// the phone draws the screen after the stroke
		pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
		app.press(sketch.findViewById(R.id.dlg_btn_ok));
		assertTrue(sketch.isFinishing());
		shadowOf(workspace).receiveResult(intent, shadowOf(sketch).getResultCode(), shadowOf(sketch).getResultIntent());
		app.idle();

		Menu menu = ((WorkspaceActivity) workspace).getMenuHandle();
		app.moveToRecord(menu, ActionMenuHelper.RECORD_NEXT_ITEM_ID, 2);
		RecordSO stored = AppDriver.loadStoredRecord(1);
		FWImageHolder image = (FWImageHolder) stored.findOneToOneSO(114, 0).getFileValue();
		assertEquals(pad.getWidth(), image.getWidth());
		assertEquals("the stroke", Color.BLACK, ((Bitmap) image.getImage()).getPixel(60, 35));
		assertEquals("no stroke", 0, ((Bitmap) image.getImage()).getPixel(60, 100));
	}
}
