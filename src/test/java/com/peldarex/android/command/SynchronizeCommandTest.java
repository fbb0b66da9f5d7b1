/*
 * Builds the app's singletons around a fresh, empty device database, then starts a sync server on
 * a free local port with its own temporary folder. Each test calls sync(), which hands
 * SyncParameters to a SynchronizeCommand and returns its result. The test then checks the device
 * connection from FWConnection, or the server's consolidated H2 database reached over TCP on that
 * same port. Errors come out either through the replacement ExceptionHandler, which stores the
 * message in shownMessage, or through a dialog. tearDown stops the server, closes the device
 * connection and clears the handler.
 */
package com.peldarex.android.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.controller.ComponentController;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.RetrieverImpl;
import com.peldarex.android.util.encrypt.SymmetricEncrypt_Android;
import com.welredex.ultralitejni12.implementation.SqlTranslator;
import com.welredex.ultralitejni12.sync.SyncServer;

import fw.connection.SyncParameters;
import fw.connection.ultralitej.FWConnection;
import fw.data.dao.android.DAOFactory;
import fw.data.dao.android.OneToOneDataDAO;
import fw.data.dao.android.RecordHeadersDAO;
import fw.data.vo.OneToOneDataVO;
import fw.data.vo.RecordHeadersVO;
import fw.object.container.VersionContainer;
import fw.util.ApplicationConstants;
import fw.util.EncryptedStorage;
import fw.util.ExceptionHandler;
import fw.util.ISyncCallback;
import fw.util.MainContainer;
import fw.util.Retriever;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Synchronizes an empty device database with the sync server of stubs/ (started here on a free
 * port of 127.0.0.1) through SynchronizeCommand, as the sync menu item does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SynchronizeCommandTest {

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so the server's data never
	 * carries over from one test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Kept for resolving the expected message strings and attached to ContextObserver during
	 * setUp.
	 */
	private Activity activity;
	private Server server;
	private int port;
	/**
	 * Null in each new test instance until the replacement ExceptionHandler receives a message.
	 */
	private String shownMessage;

	@Before
	public void setUp() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		// The instance is not kept; the next line reaches the storage through
		// Retriever.instance().
		new RetrieverImpl(context);
		EncryptedStorage settings = Retriever.instance().getEncryptedStorage();
		// a new, empty device database for each test
		settings.setProperty("db.name", "device" + System.nanoTime() + ".udb");
		// All device-database settings are written before DAOFactory and ConnectCommand below are
		// created and run.
		settings.setProperty("db.login.user", "dba");
		settings.setProperty("db.login.password", "sql");
		settings.setProperty("db.schema", "schema.sql");
		new DAOFactory();
		// sync() encrypts the password with this object, so it has to be set before any test calls
		// it.
		MainContainer.getInstance().setSymmetricEncrypt(new SymmetricEncrypt_Android());
		// setup() takes the activity through create, start and resume, so it can serve as a live
		// context.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContextObserver.attachToContext(activity);
		MainContainer.getInstance().setComponentController(new ComponentController());
		// Stores the message instead of showing it; stoppedServerGivesTheNetworkMessage compares
		// it with the network string.
		ExceptionHandler.setHandler(new ExceptionHandler() {
			public void handleError(Throwable ex, String message, String title) {
				shownMessage = message;
			}
		});
		// Opens the device connection that the tests later read through
		// FWConnection.getInstance().getConnection().
		new ConnectCommand(context).execute();

		// Port 0 lets the system pick a free port, and try-with-resources closes the socket so the
		// sync server can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The same port also answers the jdbc:h2:tcp connections the tests open to the
		// consolidated database.
		server = SyncServer.start(port, new File(SyncServer.DEFAULT_SCHEMA), folder.newFolder("server"));
	}

	@After
	public void tearDown() throws Exception {
		// The handler is reset after the connection is closed, so a later test never writes into
		// this instance's field.
		server.stop();
		FWConnection.getInstance().closeConnection();
		ExceptionHandler.setHandler(null);
	}

	/**
	 * Returns what SynchronizeCommand.execute returns: true for the successful syncs and false for
	 * the wrong password and the stopped server.
	 */
	private boolean sync(String user, String password) throws Exception {
		SyncParameters params = new SyncParameters();
		params.setUsername(user);
		// The password travels encrypted with AES_KEY_DATA, not as the plain text that
		// LoginCommand.authenticate takes later.
		params.setPassword(MainContainer.getInstance().getSymmetricEncrypt().encrypt(password, ApplicationConstants.AES_KEY_DATA));
		params.setIp_address("127.0.0.1");
		params.setPort(String.valueOf(port));
		params.setType(SyncParameters.HTTP);
		SynchronizeCommand command = new SynchronizeCommand();
		command.addProperty("SyncParameters", params);
		// Every sync reports the same client version, 9.0.0.0.
		command.addProperty(SynchronizeCommand.CURRENT_VERSION, new VersionContainer(9, 0, 0, 0));
		// With errors not suppressed, a failure reaches the handler set in setUp or the password
		// dialog.
		command.addProperty("SupressErrors", Boolean.FALSE);
		// Both callbacks are empty; the tests judge the sync by the return value and the database
		// contents.
		command.addProperty("SyncCallback", new ISyncCallback() {
			public void onSyncComplete(boolean updateOfAnyDirtyRequired) {
			}

			public void onSyncError(Exception e) {
			}
		});
		return command.execute();
	}

	@Test
	public void firstSyncBringsTheUsersDataOnlyAndLoginChecksItsPassword() throws Exception {
		assertTrue(sync("jdoe", "secret"));

		Connection device = FWConnection.getInstance().getConnection();
		assertEquals(1, AppDriver.selectNumber(device, "SELECT COUNT(*) FROM USERS WHERE USER_NAME = 'jdoe'"));
		assertEquals(0, AppDriver.selectNumber(device, "SELECT COUNT(*) FROM USERS WHERE USER_NAME <> 'jdoe'"));
		// USER_ID 1 is the id these queries expect for jdoe's rows; no other user's rows may come
		// down.
		assertEquals(3, AppDriver.selectNumber(device, "SELECT COUNT(*) FROM RECORD_HEADERS WHERE USER_ID = 1"));
		assertEquals(0, AppDriver.selectNumber(device, "SELECT COUNT(*) FROM RECORD_HEADERS WHERE USER_ID <> 1"));
		assertEquals(0, AppDriver.selectNumber(device, "SELECT COUNT(*) FROM ONE_TO_ONE_DATA WHERE USER_ID <> 1"));
		assertEquals(2, AppDriver.selectNumber(device, "SELECT COUNT(*) FROM DEPLOYMENT"));
		assertTrue(AppDriver.selectNumber(device, "SELECT COUNT(*) FROM FIELDS") > 0);

		LoginCommand login = new LoginCommand();
		// The null and 0 arguments are passed as they stand; only the password differs between the
		// two calls.
		assertEquals(LoginCommand.AUTHENTICATED, login.authenticate("jdoe", "secret", null, 0));
		assertEquals(LoginCommand.INCORRECT_USER_PASSWORD, login.authenticate("jdoe", "wrong", null, 0));
	}

	@Test
	public void recordMadeOnTheDeviceReachesTheServerAtTheNextSync() throws Exception {
		assertTrue(sync("jdoe", "secret"));
		// Record id -2 is used for both the header and its field value, so the server queries can
		// find them by it.
		new RecordHeadersDAO().insert(new RecordHeadersVO(-2L, 1, 1, "D-1", false, "ACTIVE", null, new Date(), null, null, true));
		new OneToOneDataDAO().insert(new OneToOneDataVO(-2L, 1, 100, "Made on the device", null, null, null, null, null, null, true));
		// Committing before the second sync lets it see both inserted rows.
		FWConnection.getInstance().getConnection().commit();

		assertTrue(sync("jdoe", "secret"));

		// The sync server's port also serves the consolidated database; URL_SETTINGS and the sa
		// login are what this connection needs.
		try (Connection consolidated = DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + port + "/consolidated"
				+ SqlTranslator.URL_SETTINGS, "sa", "")) {
			assertEquals(1, AppDriver.selectNumber(consolidated, "SELECT COUNT(*) FROM RECORD_HEADERS WHERE RECORD_ID = -2 AND USER_ID = 1"));
			assertEquals(1, AppDriver.selectNumber(consolidated, "SELECT COUNT(*) FROM ONE_TO_ONE_DATA WHERE RECORD_ID = -2 AND USER_ID = 1 "
					+ "AND FIELD_ID = 100 AND DATA_VALUE = 'Made on the device'"));
		}
	}

	@Test
	public void recordPurgedOnTheDeviceIsNotDeletedOnTheServer() throws Exception {
		assertTrue(sync("jdoe", "secret"));
		Connection device = FWConnection.getInstance().getConnection();
		// The first sync after this edit sends only the status change; the local delete comes
		// after it.
		device.createStatement().executeUpdate("UPDATE RECORD_HEADERS SET STATUS = 'INACTIVE' WHERE RECORD_ID = 3 AND USER_ID = 1");
		device.commit();
		assertTrue(sync("jdoe", "secret"));
		// Purges INACTIVE rows of user 1 on the device only; the third sync must leave the
		// server's copy alone.
		new RecordHeadersDAO().deleteByUserIDAndStatus(1, "INACTIVE");
		device.commit();

		assertTrue(sync("jdoe", "secret"));

		assertEquals(0, AppDriver.selectNumber(device, "SELECT COUNT(*) FROM RECORD_HEADERS WHERE RECORD_ID = 3"));
		try (Connection consolidated = DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + port + "/consolidated"
				+ SqlTranslator.URL_SETTINGS, "sa", "")) {
			assertEquals(1, AppDriver.selectNumber(consolidated, "SELECT COUNT(*) FROM RECORD_HEADERS WHERE RECORD_ID = 3 AND STATUS = 'INACTIVE'"));
			assertTrue(AppDriver.selectNumber(consolidated, "SELECT COUNT(*) FROM ONE_TO_ONE_DATA WHERE RECORD_ID = 3") > 0);
		}
	}

	@Test
	public void wrongPasswordAsksForThePasswordAgain() throws Exception {
		// On a wrong password the dialog is posted to the main looper, so the looper is idled
		// before the dialog is read.
		assertFalse(sync("jdoe", "wrong"));
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.sync_error_invalid_password),
				((TextView) dialog.findViewById(R.id.login_message)).getText().toString());
	}

	@Test
	public void stoppedServerGivesTheNetworkMessage() throws Exception {
		// Stopped before sync() runs, so the connection attempt fails and the network message
		// reaches shownMessage.
		server.stop();

		assertFalse(sync("jdoe", "secret"));
		assertEquals(activity.getString(R.string.sync_error_network_connection), shownMessage);
	}
}
