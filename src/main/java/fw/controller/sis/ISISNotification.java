/*
 * A SIS notification: a message plus an action code.
 */
package fw.controller.sis;

public interface ISISNotification {
	public static final int ACTION_SYNCHRONIZE = 0;
	public static final int ACTION_NOTIFY_USER = 1;
	
	public int getAction();
	
	public String getMessage();
}
