/*
 * Gives the generic user-location update a users DAO from DAOFactory bound to the shared
 * FWConnection, and commits that connection whenever the generic code calls commit.
 */
package com.peldarex.android.command;

import fw.command.UpdateUserLocationCommand_Generic;
import fw.connection.ultralitej.FWConnection;
import fw.data.dao.AUsersDAO;
import fw.data.dao.android.DAOFactory;

/**
 * Updates/Inserts location row for the user.
 */
public class UpdateUserLocationCommand extends UpdateUserLocationCommand_Generic {

    public UpdateUserLocationCommand() {
        super();
        initDAO();
    }

    private void initDAO() {
        // Built once per command instance, on the shared connection.
        userDAO = (AUsersDAO) DAOFactory.getDAO("UsersDAO",
                FWConnection.getInstance());
    }

    @Override
    protected void commit() throws Exception {
        FWConnection.getInstance().commit();
    }
}
