/*
 * Declares accessors for the main, auto-sync and messaging connections, plus a check for the
 * messaging connection.
 */
package fw.controller;

import fw.connection.AConnection;

public abstract class ConnectionControllerCommon {
    public abstract AConnection getConnection();

    public abstract AConnection getAutoSyncConnection();

    public abstract AConnection getMessagingConnection();

    public abstract boolean isMessagingConnection(AConnection con);
}
