/*
 * Declares a locked flag and an initiator flag, each settable and readable.
 */
package fw.visual;

public interface ILockable {
	public abstract void setLocked(boolean locked);

	public abstract boolean isLocked();

	public boolean isInitiator();

	public void setInitiator(boolean initiator);
}
