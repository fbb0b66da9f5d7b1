/*
 * A subclass registers itself as the shared notifier through setInstance; getInstance returns null
 * until then, so callers check before use.
 */
package fw.visual.util;

public abstract class Notifier {

	private static Notifier instance;
	
	protected Notifier() {
	} 

	protected void setInstance(Notifier notifier) {
		instance = notifier;
	}

	public static Notifier getInstance() {
		return instance;
	}
	
	public abstract void notify(String title, String message);

	public abstract void notify(String title, String message, Runnable action);

	public abstract void clear();

}
