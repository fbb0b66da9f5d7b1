package fw.controller;

/**
 * Listener geting notified on and off TimeoutThread
 */
public interface ITimeoutListener {
	/**
	 * Called when timeout thread is initiated or when its
	 * timeout value is changed. In latter case it can be called
	 * multiple times. If the timeout value is 0 the timeout have been
	 * turned off.
	 * @param millis Number of milliseconds after which the timeout will fire
	 */
	public void startupThread_init(long millis);
	/**
	 * Called when timeout expiration is reached. It means that the registered
	 * TimeoutThread was not reset for some time
	 */
	public void startupThread_timeoutExpired();
}
