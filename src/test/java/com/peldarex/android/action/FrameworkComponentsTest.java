/*
 * Builds each kind of input component through the factory of the logged-in framework, sets a value
 * and reads it back. It then adds a same-named list in another group to show that the list cache
 * looks lists up by group and name. The steps share one login and its data, so they run in one
 * test.
 */
package com.peldarex.android.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.peldarex.android.AppDriver;

import fw.action.Framework;
import fw.action.IFramework;
import fw.action.visual.ICheckboxComponent;
import fw.action.visual.IComponentFactory;
import fw.action.visual.IDateFieldComponent;
import fw.action.visual.IFieldComponent;
import fw.action.visual.IListFieldComponent;
import fw.action.visual.INumberFieldComponent;
import fw.action.visual.ITextFieldComponent;
import fw.connection.ultralitej.FWConnection;
import fw.controller.IListCache;
import fw.util.MainContainer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The custom input components that event code builds through the framework's component factory:
 * text with a tip shown in a dialog, number with its check and range, date, check boxes and a list field over a sample list.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkComponentsTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void componentsHoldTheirValues() throws Exception {
		// The workspace activity returned by the login serves as the dialog's context.
		Activity workspace = app.login("jdoe", "secret");
		IFramework framework = Framework.getInstance();
		IComponentFactory factory = framework.getComponentFactory();

		ITextFieldComponent text = factory.newTextField();
		text.setStringValue("Gate 3");
		text.setTip("Number of the gate");
		// Showing the container in a dialog puts it in a window, so after idling the text and tip
		// can be found among the dialog's views.
		new AlertDialog.Builder(workspace).setView((View) text.getContainer()).show();
		app.idle();
		View textView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Gate 3", text.getStringValue());
		assertEquals("Gate 3", AppDriver.find(textView, EditText.class).getText().toString());
		assertNotNull(AppDriver.findText(textView, "Number of the gate"));

		INumberFieldComponent number = factory.newNumberField();
		number.setStringValue("12");
		assertNull(number.verify());
		assertEquals("12", number.getStringValue());
		INumberFieldComponent ranged = factory.newNumberField(0, 1, 1, -10, 40, 1);
		// 55 is above the 40 passed to the factory, so verify returns that limit's message instead
		// of null.
		ranged.setStringValue("55");
		assertEquals("The value must not be greater than 40.0.", ranged.verify());

		IDateFieldComponent date = factory.newDateField();
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.MARCH, 4, 0, 0, 0);
		// Calendar.getInstance keeps the current milliseconds, which the six-argument set leaves
		// unchanged; zeroing them lets the Dates compare equal.
		day.set(Calendar.MILLISECOND, 0);
		date.setNativeValue(day.getTime());
		assertEquals(day.getTime(), (Date) date.getNativeValue());

		ICheckboxComponent boxes = factory.newCheckboxField(IFieldComponent.SELECT_MULTI, new String[] {"Pump", "Valve"},
				new String[] {"PUMP", "VALVE"});
		// setStringValue takes an entry of the second array, the values, not the shown labels.
		boxes.setStringValue("VALVE");
		assertEquals("VALVE", boxes.getStringValue());

		IListFieldComponent status = factory.newListField(0, framework.getCurrentApp().getList("Status"));
		status.setStringValue("2");
		assertEquals("2", status.getStringValue());

		// a list of the same name in another group is that group's own list
		Connection device = FWConnection.getInstance().getConnection();
		// A second Status list, id 9 in group 2, is committed to the device database before the
		// cache is asked.
		PreparedStatement insert = device.prepareStatement("INSERT INTO LISTS (LISTS_ID, GROUP_ID, NAME, DESCRIPTION, SORT_ORDER) VALUES (?, ?, ?, ?, ?)");
		insert.setInt(1, 9);
		insert.setInt(2, 2);
		insert.setString(3, "Status");
		insert.setString(4, "Status");
		insert.setInt(5, 9);
		insert.execute();
		insert.close();
		device.commit();
		IListCache lists = MainContainer.getInstance().getApplicationController().getListCache();
		// Each group's lookup finds its own list: 9 for group 2, while group 1 keeps list 1 of the
		// sample data.
		assertEquals(9, lists.getListSO(2, "Status").getId());
		assertEquals(1, lists.getListSO(1, "Status").getId());
	}
}
