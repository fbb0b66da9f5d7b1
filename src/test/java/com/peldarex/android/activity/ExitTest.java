package com.peldarex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.peldarex.android.AppDriver;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Back in the workspace saves the settings and the state of the application and ends the
 * process (the kill signal is recorded instead of sent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExitTest.ShadowSignalledProcess.class)
public class ExitTest {

	/** Records the signals the app sends to processes instead of sending them. */
	@Implements(Process.class)
	public static class ShadowSignalledProcess extends ShadowProcess {
		static final Set<String> signals = new HashSet<>();

		@Implementation
		protected static void sendSignal(int pid, int signal) {
			signals.add(pid + ":" + signal);
		}
	}

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void backInTheWorkspaceSavesAndEndsTheProcess() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		SharedPreferences stored = app.application.getSharedPreferences("peldarex.ini", Context.MODE_PRIVATE);
		assertFalse(stored.contains("fw.client.last_selected_app"));

		workspace.onBackPressed();
		app.idle();

		// the application, record and theme of the session are stored for the next start
		assertEquals("1", stored.getString("fw.client.last_selected_app", null));
		assertEquals("1", stored.getString("fw.client.last_selected_record1", null));
		assertEquals("[Default Android]", stored.getString("fw.theme.app1", null));
		assertTrue(workspace.isFinishing());
		assertTrue(ShadowSignalledProcess.signals.contains(Process.myPid() + ":" + Process.SIGNAL_KILL));
	}
}
