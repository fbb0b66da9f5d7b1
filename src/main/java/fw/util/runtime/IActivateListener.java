/*
 * Callback RunningListener invokes on its listener thread when another process sends a matching
 * activate command.
 */
package fw.util.runtime;

public interface IActivateListener {
	
	public void activate();
}
