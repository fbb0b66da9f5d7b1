package fw.controller;

import java.io.Serializable;

/**
 * Generic transaction handling interface to provide support
 * for more complex operations that work with persistent objects.
 *
 */
public interface ITransaction extends Serializable
{
    /**
     * commit returns whether the changes were committed; rollback discards them.
     */
    public boolean commit();
    public void rollback();
}
