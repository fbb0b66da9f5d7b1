package com.peldarex.android.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.peldarex.android.AppDriver;

import fw.action.Framework;
import fw.action.IDataPanel;
import fw.action.IFramework;
import fw.action.IListPanel;
import fw.action.IPanel;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The panel calls of the framework API on the workspace of the sample application's default
 * layout (a list panel above a data panel), the status line, the frame and a task run with
 * progress.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkPanelsTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void panelsOfTheWorkspace() throws Exception {
		Activity workspace = app.login("jdoe", "secret");
		IFramework framework = Framework.getInstance();

		IListPanel list = framework.getListPanel();
		assertEquals(IPanel.TYPE_LIST, list.getType());
		IDataPanel data = framework.findDataPanel("GENERAL");
		assertEquals("General", data.getActiveScreen().getName());
		assertEquals(2, framework.getPanels().length);
		assertSame(workspace, framework.getFrame());

		framework.setStatus("Checked by event");
		app.idle();
		assertNotNull(AppDriver.findText(workspace.getWindow().getDecorView(), "Checked by event"));

		AtomicReference<String> ran = new AtomicReference<>();
		framework.execute(monitor -> {
			monitor.setTaskName("Checking");
			ran.set(Thread.currentThread().getName());
		});
		app.waitFor("the task", () -> ran.get() != null && !app.busy());
	}
}
