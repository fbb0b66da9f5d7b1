package com.peldarex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	private static final long WAIT_MS = 60000;

	private final Application application = RuntimeEnvironment.getApplication();
	private int screens;

	@Test
	public void start() throws Exception {
		String host = System.getProperty("host", "127.0.0.1");
		String port = System.getProperty("port", "2439");
		String user = System.getProperty("user", "jdoe");
		String password = System.getProperty("password", "secret");
		say("Application " + application.getClass().getName() + " started");

		Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Activity login = show(launcher);
		type(login.findViewById(R.id.username), user);
		type(login.findViewById(R.id.password), password);
		press(login.findViewById(R.id.login));

		Intent settings = waitForNextActivity(login);
		PreferenceActivity preferences = (PreferenceActivity) show(settings);
		typePreference(preferences, "server.host", host);
		typePreference(preferences, "server.port", port);
		screenshot(preferences);
		press(preferences.findViewById(R.id.btn_sync));
		waitFor(preferences, "the first sync", preferences::isFinishing);
		say(preferences.getClass().getSimpleName() + " closed with result " + shadowOf(preferences).getResultCode());
		shadowOf(login).receiveResult(settings, shadowOf(preferences).getResultCode(), shadowOf(preferences).getResultIntent());

		show(waitForNextActivity(login));
	}

	/** Starts the activity of the intent as the phone would and shows what it displays. */
	private Activity show(Intent intent) throws Exception {
		say("Starting " + intent.getComponent().getClassName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(activity, activity.getClass().getSimpleName() + " to load", () -> !busy());
		screenshot(activity);
		return activity;
	}

	private Intent waitForNextActivity(Activity current) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(current, "the next screen", () -> (next[0] = shadowOf(application).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Runs the main looper and waits (bounded) until the condition holds, as the work the app
	 * started goes on in its own threads. Gives up with a screenshot of the current screen.
	 */
	private void waitFor(Activity current, String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MS;
		int toasts = ShadowToast.shownToastCount();
		while (!condition.getAsBoolean()) {
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				say("Toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (System.currentTimeMillis() > end) {
				screenshot(current);
				throw new AssertionError("Gave up waiting for " + what);
			}
			Thread.sleep(100);
			idle();
		}
		if (ShadowToast.shownToastCount() > toasts) {
			say("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A progress dialog is showing. */
	private boolean busy() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog instanceof android.app.ProgressDialog;
	}

	private void type(View field, String text) {
		type(field, text, name(field));
	}

	private void type(View field, String text, String label) {
		((EditText) field).setText(text);
		say("Typed into " + label + ": " + (isPassword(field) ? "*".repeat(text.length()) : text));
	}

	private void press(View button) {
		say("Pressed " + name(button));
		button.performClick();
		idle();
	}

	/** Taps the preference's row, types the value into its dialog and presses OK. */
	private void typePreference(PreferenceActivity activity, String key, String value) throws Exception {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				say("Tapped " + ((Preference) item).getTitle());
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				idle();
				android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
				type(find(dialog.getWindow().getDecorView(), EditText.class), value, String.valueOf(((Preference) item).getTitle()));
				screenshot(activity);
				press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
				return;
			}
		}
		throw new AssertionError("No preference " + key);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.isShown()) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Writes the activity's window, with a showing dialog over it, to target/ and prints the
	 * texts they show.
	 */
	private void screenshot(Activity activity) throws Exception {
		idle();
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
