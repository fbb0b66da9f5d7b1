/*
 * Runs ConnectCommand on the settings asset in two cases. In the first, the command creates the
 * database file. The test then writes a user, a group, a language, an application, its language
 * link and a deployment over raw JDBC, closes the connection, runs the command again and reads
 * every row back through the DAOs. In the second, the test creates the database itself from a
 * script whose statements are separated by go lines and whose names contain those letters. The
 * command then opens that file, and an insert into each table proves both tables exist.
 */
package com.peldarex.android.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.peldarex.android.util.RetrieverImpl;

import fw.connection.ultralitej.DatabaseCreator;
import fw.connection.ultralitej.FWConnection;
import fw.data.dao.android.ApplicationsDAO;
import fw.data.dao.android.DAOFactory;
import fw.data.dao.android.DeploymentDAO;
import fw.data.dao.android.GroupsDAO;
import fw.data.dao.android.LanguagesLookupDAO;
import fw.data.dao.android.UsersDAO;
import fw.data.vo.ApplicationsVO;
import fw.data.vo.DeploymentVO;
import fw.data.vo.GroupsVO;
import fw.data.vo.LanguagesLookupVO;
import fw.data.vo.UsersVO;
import fw.util.EncryptedStorage;
import fw.util.Retriever;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collection;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With the settings asset, the first start creates the database from the schema asset; a later
 * start opens the same file, and the DAOs of login and application loading read back what was
 * written before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectCommandTest {

	/**
	 * The Robolectric application from setUp, handed to RetrieverImpl, ConnectCommand and
	 * DatabaseCreator.
	 */
	private Application context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// RetrieverImpl keeps its home in this property: each test starts in its own files directory.
		System.clearProperty("fw.system");
		// Built only for their effects, since neither result is kept; both run before any
		// ConnectCommand or DAO in a test.
		new RetrieverImpl(context);
		new DAOFactory();
	}

	@After
	public void tearDown() throws Exception {
		// FWConnection is reached through getInstance, so its open connection would outlive this
		// test unless it is closed here.
		FWConnection.getInstance().closeConnection();
	}

	@Test
	public void createsDatabaseOnFirstStartAndReopensItLater() throws Exception {
		new ConnectCommand(context).execute();
		String dbName = Retriever.instance().getEncryptedStorage().getProperty("db.name");
		// The first run created the file named by the encrypted db.name setting in the app data
		// directory's database folder.
		assertTrue(new File(Retriever.instance().getAppDataDirectory(), "database/" + dbName).exists());

		Connection conn = FWConnection.getInstance().getConnection();
		insert(conn, "INSERT INTO USERS (USER_ID, USER_NAME, PASSWORD, FIRST_NAME, LAST_NAME, RECORD_START) VALUES (?, ?, ?, ?, ?, ?)",
				7, "anna", "5f1e", "Anna", "Berg", 100);
		insert(conn, "INSERT INTO GROUPS (GROUP_ID, NAME, DESCRIPTION) VALUES (?, ?, ?)", 3, "Field", "Field staff");
		insert(conn, "INSERT INTO LANGUAGES_LOOKUP VALUES (?, ?, ?, ?)", 1, "en", "English", "flag.en");
		insert(conn, "INSERT INTO APPLICATIONS (APPLICATION_ID, GROUP_ID, NAME, SORT_ORDER, CHANGED) VALUES (?, ?, ?, ?, ?)",
				11, 3, "Inspections", 2, true);
		// This link row is what lets the ApplicationsDAO read below report language 1 as the
		// application's default.
		insert(conn, "INSERT INTO APPLICATION_LANGUAGES_CLIENT VALUES (?, ?, ?)", 11, 1, true);
		insert(conn, "INSERT INTO DEPLOYMENT (DEPLOYMENT_ID, APPLICATION_ID, USER_ID) VALUES (?, ?, ?)", 21, 11, 7);
		// The rows are committed before the connection is closed so that they are in the file when
		// the second ConnectCommand opens it.
		conn.commit();
		FWConnection.getInstance().closeConnection();

		// The second run reuses the file: the reads below find exactly one user, one group and one
		// application, which a freshly created database would not hold.
		new ConnectCommand(context).execute();

		assertEquals(1, new UsersDAO().countAll());
		UsersVO user = new UsersDAO().getByUserName("anna");
		assertEquals(7, user.getUserID());
		assertEquals("5f1e", user.getPassword());
		assertEquals(100, user.getRecordStart());
		Collection groups = new GroupsDAO().getAllGroups();
		assertEquals(1, groups.size());
		assertEquals("Field", ((GroupsVO) groups.iterator().next()).getName());
		Vector languages = new LanguagesLookupDAO().getAllAvailable();
		assertEquals("flag.en", ((LanguagesLookupVO) languages.get(0)).getFlagPropName());
		Vector apps = new ApplicationsDAO().getByGroupId(3);
		assertEquals(1, apps.size());
		ApplicationsVO app = (ApplicationsVO) apps.get(0);
		assertEquals("Inspections", app.getName());
		assertEquals(2, app.getSortOrder());
		assertEquals(1, app.getDefaultLang());
		Vector deployments = new DeploymentDAO().getByUsersKey(7);
		assertEquals(11, ((DeploymentVO) deployments.get(0)).getApplicationID());
	}

	@Test
	public void createsEveryTableOfAScriptWhoseNamesHoldTheDelimiterLetters() throws Exception {
		EncryptedStorage settings = Retriever.instance().getEncryptedStorage();
		File dbFile = new File(Retriever.instance().getAppDataDirectory(), "database/" + settings.getProperty("db.name"));
		// The database folder is created first, because in this test no ConnectCommand run has
		// made it before DatabaseCreator writes the file there.
		dbFile.getParentFile().mkdirs();
		// The two statements are separated by lines holding go; the names category and logo
		// contain those letters, and they must not split a statement.
		String script = "create table category (id integer, logo varchar(20))\ngo\ncreate table region (id integer)\ngo\n";
		DatabaseCreator.createDatabase(dbFile.getAbsolutePath(), settings.getProperty("db.login.user"),
				settings.getProperty("db.login.password"), settings.getProperty("db.login.key"),
				new ByteArrayInputStream(script.getBytes()), context);

		new ConnectCommand(context).execute();

		Connection conn = FWConnection.getInstance().getConnection();
		// Each insert fails with an SQL error if its create statement was lost or cut short when
		// the script was split.
		insert(conn, "INSERT INTO category (id, logo) VALUES (?, ?)", 1, "tree.png");
		insert(conn, "INSERT INTO region (id) VALUES (?)", 2);
		conn.commit();
	}

	/**
	 * Binds the values by position with setObject, starting at 1 as JDBC counts placeholders, so
	 * their count and order must match the SQL. It does not commit; that is left to the caller.
	 */
	private static void insert(Connection conn, String sql, Object... values) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		ps.execute();
		ps.close();
	}
}
