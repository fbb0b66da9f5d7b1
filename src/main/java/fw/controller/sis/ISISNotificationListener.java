/*
 * Called by the notification thread once per queued notification.
 */
package fw.controller.sis;

public interface ISISNotificationListener {
	
	public void onSISNotification(ISISNotification notification);

}
