package com.peldarex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on Robolectric as a phone would: the application from the manifest, then its
 * launcher activity, with the app's resources and assets. As a new device's user it logs in,
 * types the sync server's host and port into the first-time server settings, syncs and waits
 * for the workspace. Each screen it reaches goes to target/start-NN-Screen.png and its texts to
 * the console. Run by the README ("Start"), not by the tests:
 * 
 * <pre>
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dhost=127.0.0.1 -Dport=2439 -Duser=jdoe -Dpassword=secret
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	private final AppDriver phone = new AppDriver();
	private int screens;

	@Test
	public void start() throws Exception {
		String host = System.getProperty("host", "127.0.0.1");
		String port = System.getProperty("port", "2439");
		String user = System.getProperty("user", "jdoe");
		String password = System.getProperty("password", "secret");
		say("Application " + phone.application.getClass().getName() + " started");

		Activity login = show(phone.application.getPackageManager().getLaunchIntentForPackage(phone.application.getPackageName()));
		type(login.findViewById(R.id.username), user);
		type(login.findViewById(R.id.password), password);
		press(login.findViewById(R.id.login));

		Intent settings = next(login);
		PreferenceActivity preferences = (PreferenceActivity) show(settings);
		say("Typed into Server host: " + host);
		phone.typePreference(preferences, "server.host", host);
		say("Typed into Server port: " + port);
		phone.typePreference(preferences, "server.port", port);
		screenshot(preferences);
		press(preferences.findViewById(R.id.btn_sync));
		waitFor(preferences, "the first sync", preferences::isFinishing);
		say(preferences.getClass().getSimpleName() + " closed with result " + shadowOf(preferences).getResultCode());
		shadowOf(login).receiveResult(settings, shadowOf(preferences).getResultCode(), shadowOf(preferences).getResultIntent());

		show(next(login));
	}

	/** Starts the activity of the intent as the phone would and shows what it displays. */
	private Activity show(Intent intent) throws Exception {
		say("Starting " + intent.getComponent().getClassName());
		Activity activity = phone.show(intent);
		screenshot(activity);
		return activity;
	}

	private Intent next(Activity current) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(current, "the next screen", () -> (next[0] = shadowOf(phone.application).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits as the driver does; tells the toasts shown meanwhile, gives up with a screenshot. */
	private void waitFor(Activity current, String what, BooleanSupplier condition) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		try {
			phone.waitFor(what, () -> {
				if (ShadowToast.shownToastCount() > toasts) {
					say("Toast: " + ShadowToast.getTextOfLatestToast());
				}
				return condition.getAsBoolean();
			});
		} catch (AssertionError e) {
			screenshot(current);
			throw e;
		}
	}

	private void type(View field, String text) {
		phone.type(field, text);
		say("Typed into " + name(field) + ": " + (isPassword(field) ? "*".repeat(text.length()) : text));
	}

	private void press(View button) {
		say("Pressed " + name(button));
		phone.press(button);
	}

	/**
	 * Writes the activity's window, with a showing dialog over it, to target/ and prints the
	 * texts they show.
	 */
	private void screenshot(Activity activity) throws Exception {
		phone.idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		List<String> texts = new ArrayList<>();
		texts(root, texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			canvas.drawColor(Color.argb(128, 0, 0, 0));
			canvas.save();
			canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
			canvas.restore();
			texts.add("| dialog:");
			texts(top, texts);
		}
		File file = new File("target", String.format("start-%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		say("Screen " + activity.getClass().getSimpleName() + " (" + file + "):");
		for (String text : texts) {
			System.out.println("    " + text);
		}
	}

	private static void texts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString();
			texts.add((view instanceof EditText ? "[" + (isPassword(view) ? "*".repeat(text.length()) : text) + "]" : text));
		} else if (view instanceof EditText) {
			texts.add("[" + (((EditText) view).getHint() != null ? ((EditText) view).getHint() : "") + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static boolean isPassword(View field) {
		return (((TextView) field).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
	}

	private static String name(View view) {
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		if (text != null && text.length() > 0 && !(view instanceof EditText)) {
			return "\"" + text + "\"";
		}
		return view.getResources().getResourceEntryName(view.getId());
	}

	private static void say(String message) {
		System.out.println("Start: " + message);
	}
}
