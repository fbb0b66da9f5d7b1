package com.peldarex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarex.android.visual.FormPanel;
import com.peldarex.android.visual.widget.PagedScreenView;
import com.welredex.ultralitejni12.implementation.SqlTranslator;
import com.welredex.ultralitejni12.sync.SyncServer;

import fw.object.database.GroupControls;
import fw.object.structure.RecordSO;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.json.JSON;
import fw.util.logging.ILogHandler;
import fw.util.logging.LogEntry;
import fw.util.logging.LogLevel;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.h2.tools.Server;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app from its start as its user would, for the job tests: the sync server of stubs/ on
 * a free port of 127.0.0.1, the launcher activity, the first-time server settings and the first
 * sync, the workspace. As a rule of a test it starts the server before the test and stops it after.
 * The app keeps its state in static singletons, so a test class holds one test (surefire gives
 * each class its own JVM).
 */
public class AppDriver extends ExternalResource {

	public static final long WAIT_MS = 60000;

	public final Application application = RuntimeEnvironment.getApplication();
	public int port;
	private Server server;

	/** Starts the sync server with a new consolidated database holding the sample data. */
	public void startServer() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File directory = Files.createTempDirectory("syncserver").toFile();
		server = SyncServer.start(port, new File(SyncServer.DEFAULT_SCHEMA), directory);
	}

	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Override
	protected void before() throws Exception {
		startServer();
	}

	@Override
	protected void after() {
		stopServer();
	}

	/**
	 * Logs in on a new device from the launcher: user and password into the login form, the
	 * server's host and port into the first-time settings, the first sync, then the workspace.
	 */
	public Activity login(String user, String password) throws Exception {
		Activity login = launch();
		type(login.findViewById(R.id.username), user);
		type(login.findViewById(R.id.password), password);
		press(login.findViewById(R.id.login));
		Intent settings = waitForNextActivity();
		PreferenceActivity preferences = (PreferenceActivity) show(settings);
		typePreference(preferences, "server.host", "127.0.0.1");
		typePreference(preferences, "server.port", String.valueOf(port));
		press(preferences.findViewById(R.id.btn_sync));
		waitFor("the first sync", preferences::isFinishing);
		shadowOf(login).receiveResult(settings, shadowOf(preferences).getResultCode(), shadowOf(preferences).getResultIntent());
		return show(waitForNextActivity());
	}

	/** Starts the launcher activity, as the phone does when the app's icon is tapped. */
	public Activity launch() throws Exception {
		return show(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
	}

	/** Starts the activity of the intent as the phone would and waits until it has loaded. */
	public Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(activity.getClass().getSimpleName() + " to load", () -> !busy());
		return activity;
	}

	public Intent waitForNextActivity() throws Exception {
		Intent[] next = new Intent[1];
		waitFor("the next screen", () -> (next[0] = shadowOf(application).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper until the condition holds, while the app's own threads work. */
	public void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Gave up waiting for " + what);
			}
			Thread.sleep(50);
			idle();
		}
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A progress dialog is showing. */
	public boolean busy() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog instanceof ProgressDialog;
	}

	public void type(View field, String text) {
		((EditText) field).setText(text);
	}

	public void press(View button) {
		button.performClick();
		idle();
	}

	/** Taps the preference's row, types the value into its dialog and presses OK. */
	public void typePreference(PreferenceActivity activity, String key, String value) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				idle();
				AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
				type(find(dialog.getWindow().getDecorView(), EditText.class), value);
				press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
				return;
			}
		}
		throw new AssertionError("No preference " + key);
	}

	/** The first shown view of the type in the tree. */
	public static <T extends View> T find(View view, Class<T> type) {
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

	/** The first shown text view in the tree whose text is the given one. */
	public static TextView findText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the activity's options menu as ActionBarSherlock does and taps the item of the id. */
	public void clickOptionsMenuItem(Activity activity, int id) {
		Menu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(0, menu);
		activity.onPreparePanel(0, null, menu);
		((RoboMenuItem) menu.findItem(id)).click();
		idle();
	}

	/**
	 * From the workspace, the home button opens the dashboard and its settings button the settings
	 * screen, whose section at the position is then tapped; gives the settings screen's controller.
	 */
	public ActivityController<?> openSettingsSection(Activity workspace, int position) throws Exception {
		shadowOf(workspace).clickMenuItem(android.R.id.home);
		Activity dashboard = show(waitForNextActivity());
		press(dashboard.findViewById(R.id.btn_dashboard_settings));
		Intent intent = waitForNextActivity();
		ActivityController<?> settings = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
		idle();
		find(settings.get().getWindow().getDecorView(), ListView.class).performItemClick(null, position, position);
		idle();
		return settings;
	}

	/** The position of the preference's row in the list. */
	public static int preferenceRow(ListView list, String key) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				return i;
			}
		}
		throw new AssertionError("No preference " + key);
	}

	/** Taps the preference's row in the list. */
	public void clickPreference(ListView list, String key) {
		int row = preferenceRow(list, key);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		idle();
	}

	/** Checks that the preference is enabled, then taps its row in the list. */
	public void clickEnabledPreference(ListView list, String key) {
		if (!((Preference) list.getAdapter().getItem(preferenceRow(list, key))).isEnabled()) {
			throw new AssertionError(key + " enabled");
		}
		clickPreference(list, key);
	}

	/** Connects to the sync server's consolidated database. */
	public Connection openServerDatabase() throws SQLException {
		return DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + port + "/consolidated" + SqlTranslator.URL_SETTINGS, "sa", "");
	}

	/** The number in the first column of the query's first row. */
	public static int selectNumber(Connection connection, String sql) {
		try {
			ResultSet rs = connection.createStatement().executeQuery(sql);
			rs.next();
			return rs.getInt(1);
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}

	/** From now on, the message of each error the app logs is added to the list given back. */
	public static List<String> collectErrors() {
		List<String> errors = new CopyOnWriteArrayList<String>();
		Logger.getInstance().addHandler(new ILogHandler() {
			public LogLevel getLevel() {
				return LogLevel.SEVERE;
			}

			public void setLevel(LogLevel level) {
			}

			public void publish(LogEntry entry) {
				errors.add(entry.getMessage());
			}

			public boolean isLoggable(LogEntry entry) {
				return entry.isError();
			}
		});
		return errors;
	}

	/** Lets the users of the group change their synchronization settings, on the server. */
	public void allowUserSyncSettings() throws Exception {
		GroupControls controls = new GroupControls();
		controls.setSyncUserModification(true);
		try (Connection server = openServerDatabase()) {
			PreparedStatement ps = server.prepareStatement("UPDATE GROUP_PROPERTIES SET PREFERENCES = ?");
			ps.setBytes(1, JSON.serialize(controls).getBytes(StandardCharsets.UTF_8));
			ps.executeUpdate();
		}
	}

	/** The first shown view of the type in the form row of the field labelled so. */
	public static <T extends View> T findInFieldRow(View panel, String label, Class<T> type) {
		View row = findText(panel, label);
		while (!row.getParent().getClass().getName().startsWith(FormPanel.class.getName())) {
			row = (View) row.getParent();
		}
		return find(row, type);
	}

	/** Types into the field and leaves it, as a tap on the next field does. */
	public void enterAndLeave(EditText field, String text) {
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
		idle();
	}

	/** Shows the screen of the paged form at the position, as a swipe does. */
	public void scrollToScreen(PagedScreenView pages, int position) {
		pages.scrollToPage(position);
		idle();
	}

	/** Taps the list field and gives the dialog of its values once it shows. */
	public AlertDialog openListField(View field) throws Exception {
		press(field);
		waitFor("list", () -> ShadowDialog.getLatestDialog() != null);
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps the row at the position in the list. */
	public void clickListRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** Taps the record item (next, previous...) of the workspace's menu and waits until the record of the id is current. */
	public void moveToRecord(com.actionbarsherlock.view.Menu menu, int itemId, long recordId) throws Exception {
		menu.performIdentifierAction(itemId, 0);
		waitFor("record with id " + recordId, () -> currentRecord().getID() == recordId);
	}

	/** The record the workspace shows. */
	public static RecordSO currentRecord() {
		return MainContainer.getInstance().getApplicationController().getCurrentRecord();
	}

	/** The record of the id as stored in the local database. */
	public static RecordSO loadStoredRecord(long id) {
		return MainContainer.getInstance().getApplicationController().loadRecord(id, false);
	}

	/** Brings the activity back to the front, as when the screen it started closes. */
	public void bringToFront(Activity activity) {
		new Instrumentation().callActivityOnRestart(activity);
		new Instrumentation().callActivityOnResume(activity);
	}

	/** The phone's GPS provider hands the location manager the NMEA sentences of one fix: 48.1173 N, 11.51667 E, 545.4 m. */
	public static void feedGpsFix(LocationManager locations) {
		shadowOf(locations).simulateNmeaMessage("$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39", System.currentTimeMillis());
		shadowOf(locations).simulateNmeaMessage("$GPGGA,123519,4807.0380,N,01131.0000,E,1,08,0.9,545.4,M,46.9,M,,*47", System.currentTimeMillis());
	}

	/** A long press on the row at x (a drag-and-drop list picks the row up), a move onto the target row and the finger lifted there. */
	public void dragRow(ListView list, View source, View target, float x) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, source.getTop() + source.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, target.getTop() + target.getHeight() / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, target.getTop() + target.getHeight() / 2f, 0));
		idle();
	}

	/** A finger draws a stroke on the pad from the point, 100 across and 50 down, in ten moves. */
	public static void drawStroke(View pad, float fromX, float fromY) {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + i * 10, fromY + i * 5, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, fromX + 100, fromY + 50, 0));
	}

	/** A finger moves across most of the view: -1 to the left (next page), 1 to the right. */
	public void swipe(View view, int direction) {
		// The user's finger comes a moment later, once the form has scrolled to its focused field.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		float from = view.getWidth() / 2f - direction * view.getWidth() * 0.4f;
		float to = view.getWidth() / 2f + direction * view.getWidth() * 0.4f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
		idle();
	}
}
