/*
 * Builds a database with ConnectCommand before each test and closes the shared FWConnection after
 * each. One test fills a list of six items and asks the result builder for a page. Another drops
 * the version table, lets DatabaseUpgradePerformer recreate it, and checks the identity of the
 * first row inserted through the wrapper. A third points the connection at a missing file and
 * expects a not-found error.
 */
package fw.connection.ultralitej;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.peldarex.android.command.ConnectCommand;
import com.peldarex.android.util.DatabaseUpgradePerformer;
import com.peldarex.android.util.RetrieverImpl;

import fw.connection.ConnectionParameters;
import fw.data.dao.android.DAOFactory;
import fw.object.structure.ListItemSO;
import fw.util.Retriever;
import fw.util.list.ListQuery;
import fw.util.list.ListQueryResultBuilder;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's SQL through the wrapper on a database made by ConnectCommand: paging, the error code
 * of a missing table, and the message of a missing database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SQLConnectionWrapperTest {

	private Application context;
	private DAOFactory daoFactory;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// RetrieverImpl keeps its home in this property: each test starts in its own files directory.
		System.clearProperty("fw.system");
		// The instance is not kept; later code reaches the retriever through Retriever.instance().
		new RetrieverImpl(context);
		daoFactory = new DAOFactory();
		// The tests then take their connection from FWConnection.getInstance(), which tearDown
		// closes.
		new ConnectCommand(context).execute();
	}

	@After
	public void tearDown() throws Exception {
		FWConnection.getInstance().closeConnection();
	}

	@Test
	public void readsOnePageOfAList() throws Exception {
		Connection conn = FWConnection.getInstance().getConnection();
		insert(conn, "INSERT INTO LISTS_LANGUAGES (LISTS_ID, LANGUAGE_ID, DEFAULT_FLAG) VALUES (?, ?, ?)", 5, 1, true);
		// Items are inserted from 6 down to 1, so the order checked below does not follow the
		// order of insertion.
		for (int item = 6; item >= 1; item--) {
			insert(conn, "INSERT INTO LIST_DATA (LIST_DATA_ID, LISTS_ID, BACKEND_ID, PARENT_ID, SORT_ORDER, LEVEL) VALUES (?, ?, ?, ?, ?, ?)",
					100 + item, 5, "B" + item, -1, item, 0);
			insert(conn, "INSERT INTO LIST_DATA_LANGUAGES (LIST_DATA_ID, LANGUAGE_ID, VALUE) VALUES (?, ?, ?)", 100 + item, 1, "Item " + item);
		}
		conn.commit();

		ListQuery query = new ListQuery(5).addCriteria(ListQuery.IQueryCriteriaType.PARENT_ID, Integer.valueOf(-1));
		// Arguments 2 and 3 ask for three items starting at the second, and the result is items 2,
		// 3 and 4, so the start is counted from 1.
		List items = (List) new ListQueryResultBuilder(daoFactory).getListItems(query, FWConnection.getInstance(), 2, 3);

		assertEquals(3, items.size());
		Iterator it = items.iterator();
		for (int item = 2; item <= 4; item++) {
			ListItemSO listItem = (ListItemSO) it.next();
			assertEquals(100 + item, listItem.getId());
			assertEquals("Item " + item, listItem.getName(1));
		}
	}

	@Test
	public void upgradeCreatesAMissingVersionTable() throws Exception {
		Connection conn = FWConnection.getInstance().getConnection();
		// Dropping DB_VERSION makes the upgrade meet a database without its version table.
		conn.prepareStatement("DROP TABLE DB_VERSION").execute();
		conn.commit();

		assertTrue(new DatabaseUpgradePerformer(context).performUpgrade());

		PreparedStatement ps = conn.prepareStatement("insert into DB_VERSION(version_major,version_minor,revision,build) values(9,0,1,2)");
		ps.execute();
		// getLastIdentity exists on the wrapper, so the connection is cast; 1 is the first
		// identity of the recreated, empty table.
		assertEquals(1, ((SQLConnectionWrapper) conn).getLastIdentity());
	}

	@Test
	public void missingDatabaseIsNotFound() throws Exception {
		ConnectionParameters params = new ConnectionParameters();
		// A path under the app data directory where no database has been created.
		params.m_strDatabaseURL = new File(Retriever.instance().getAppDataDirectory(), "database/other.udb").getPath();
		// The open connection is closed first so that connect uses the new parameters.
		FWConnection.getInstance().closeConnection();
		FWConnection.getInstance().setConnectionParameters(params);
		try {
			FWConnection.getInstance().connect();
			fail();
		} catch (SQLException e) {
			// The message is passed to assertTrue so that a failing run shows it.
			assertTrue(e.getMessage(), e.getMessage().contains("was not found"));
		}
	}

	private static void insert(Connection conn, String sql, Object... values) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC parameters are numbered from 1, hence i + 1.
			ps.setObject(i + 1, values[i]);
		}
		ps.execute();
		ps.close();
	}
}
