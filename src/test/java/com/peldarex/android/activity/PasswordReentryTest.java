package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.peldarex.android.AppDriver;
import com.peldarex.android.R;
import com.peldarex.android.util.ActionMenuHelper;

import fw.connection.ultralitej.FWConnection;
import fw.util.EncryptPWUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * When the server no longer accepts the password the device holds, Sync in the workspace asks for
 * the password and the sync goes on with the one entered.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordReentryTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void syncAsksForTheChangedPasswordAndGoesOnWithIt() throws Exception {
		WorkspaceActivity workspace = (WorkspaceActivity) app.login("jdoe", "secret");
		// the password is changed on the server (as LoginCommand hashes it)
		String hash = EncryptPWUtil.getInstance().encrypt("changed", "PASSWORD_SALT_PLACEHOLDER");
		try (Connection server = app.openServerDatabase()) {
			PreparedStatement update = server.prepareStatement("UPDATE USERS SET PASSWORD = ?, TIMESTAMP_UPDATED = ? WHERE USER_NAME = ?");
			update.setString(1, hash);
			update.setTimestamp(2, new Timestamp(System.currentTimeMillis() + 1000));
			update.setString(3, "jdoe");
			assertEquals(1, update.executeUpdate());
		}

		workspace.getMenuHandle().performIdentifierAction(ActionMenuHelper.SYNC_ITEM_ID, 0);
		app.waitFor("the password dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.login_password) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(workspace.getString(R.string.sync_error_invalid_password),
				((TextView) dialog.findViewById(R.id.login_message)).getText().toString());
		assertEquals("jdoe", ((TextView) dialog.findViewById(R.id.login_username)).getText().toString());
		app.type(dialog.findViewById(R.id.login_password), "changed");
		app.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

		// the sync ran with the new password: the workspace is reloaded and the device has the new hash
		Activity reloaded = app.show(app.waitForNextActivity());
		assertTrue(reloaded instanceof WorkspaceActivity);
		ResultSet rs = FWConnection.getInstance().getConnection().createStatement()
				.executeQuery("SELECT PASSWORD FROM USERS WHERE USER_NAME = 'jdoe'");
		assertTrue(rs.next());
		assertEquals(hash, rs.getString(1));
	}
}
