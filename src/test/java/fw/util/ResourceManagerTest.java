package fw.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fw.FwResources_Common;
import fw.FwResources_Object;
import fw.exception.PreConnectionException;

/**
 * The framework's texts come from the bundles on the class path, worded and with their values
 * filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

	@Test
	public void frameworkMessagesAreWorded() {
		assertEquals("Synchronizing with host:2439...",
				FwResources_Common.getString("client.common.message.sync_status.in_progress", "host:2439"));
		assertEquals("The value must not be greater than 10.",
				FwResources_Object.getString("lib.object.error.verify.number_greater", "10"));
		// ConnectCommand's error when the settings name no database
		assertEquals(" ERR 915: The database name is missing from the settings. ",
				new PreConnectionException(915).getMessage());
	}
}
