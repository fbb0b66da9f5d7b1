/*
 * Receives a sync's outcome: completion with a dirty-update flag, or an error.
 */
package fw.util;

public interface ISyncCallback {
    void onSyncComplete(boolean updateOfAnyDirtyRequired);

    void onSyncError(Exception e);
}
