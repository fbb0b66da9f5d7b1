/*
 * Checked exception that checkPort throws when another instance answers the probe.
 */
package fw.util.runtime;

public class RunningListenerException extends Exception {

	public RunningListenerException() {
		super("The aplication is already running");
	}
	
	public RunningListenerException(String string) {
		super(string);
	}
}
