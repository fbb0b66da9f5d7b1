/*
 * Receives each new SIS notification; AbstractSISController queues it.
 */
package fw.controller.sis;

public interface ISISListener {

	public void onNewNotification(ISISNotification notification);
}
