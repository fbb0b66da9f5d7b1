package com.peldarex.android.visual.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The number field "Temperature" (one decimal, range -50 to 60) refuses a value outside its range
 * with an error, keeping the record's value; its keyboard drops what is no number and the value
 * is kept in its format.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberRangeTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void outOfRangeAndMalformedNumbersAreRefused() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		View panel = workspace.findViewById(R.id.screenView);
		EditText temperature = AppDriver.findInFieldRow(panel, "Temperature", EditText.class);

		EditText site = AppDriver.findInFieldRow(panel, "Site name", EditText.class);
		enter(temperature, "75", site);
		assertEquals("The value must not be greater than 60.0.", error());
		assertEquals("21.5", stored());
		enter(temperature, "-51", site);
		assertEquals("The value must not be less than -50.0.", error());
		assertEquals("21.5", stored());

		enter(temperature, "1a.2.3", site);
		assertNull(error());
		assertEquals("1.2", stored());
	}

	private static Object stored() {
		return AppDriver.currentRecord().getFieldValue(101);
	}

	/** The message of the error dialog shown, which the user then closes; null if none. */
	private static String error() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		dialog.dismiss();
		return message;
	}

	/** Types the text on the keyboard into the field, then taps the next field. */
	private void enter(EditText field, String text, View next) {
		field.requestFocus();
		field.setText("");
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
			field.dispatchKeyEvent(key);
		}
		next.requestFocus();
		app.idle();
	}
}
