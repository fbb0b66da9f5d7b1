package fw.action;

/**
 * Framework is the main entry point into the object model API.
 * In order to get an instance of the methods, properties and events, use
 * {@link #getInstance()} method in the following way:<pre>{@code 
 * Framework.getInstance().methodName()}</pre>
 */
public abstract class Framework {
	/**
	 * Stays null until a subclass calls setFrameworkImpl. Each later call replaces the instance
	 * for every caller.
	 */
	private static IFramework _frameworkImpl;
	
	/**
	 * Sets the IFramework implementation instance for the API root.
	 * 
	 * @param framework
	 * 		the implementation instance for the Framework API.
	 */
	protected static void setFrameworkImpl(IFramework framework) {
		_frameworkImpl = framework;
	}
	
	/**
	 * Returns the current framework implementation instance.
	 * 
	 * @return
	 * 		the framework implementation instance.
	 */
	public static IFramework getInstance() {
		// Returns null if no implementation has been set yet.
		return _frameworkImpl;
	}
}
