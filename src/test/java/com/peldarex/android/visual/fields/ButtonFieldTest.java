package com.peldarex.android.visual.fields;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The button field "Run check" runs the event bound to it after it is pressed. Event classes come
 * in dexed event jars that only a phone loads; the sample has none, so the event's class is
 * looked up by name in the event loader and reported missing.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonFieldTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void pressingTheButtonRunsItsEvent() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		View panel = workspace.findViewById(R.id.screenView);
		app.press(panel.findViewById(R.id.field_button));
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("ClassNotFound com.example.inspections.RunCheck")));
	}
}
