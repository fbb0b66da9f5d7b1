/*
 * Exposes a single call that returns the last identity value as a long.
 */
package fw.connection;

public interface IIdentity {
    public long getLastIdentity() throws Exception;
}
