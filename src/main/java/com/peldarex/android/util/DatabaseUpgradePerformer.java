/*
 * Brings the app database up to date by running upgrade scripts stored as Android assets and
 * recording each applied script in a DB_VERSION table. The public performUpgrade() creates that
 * table on first use, then walks UPGRADES in array order and skips any entry whose major, minor
 * and revision already have a row. For each pending entry the script's statements run, its version
 * row is inserted, and then a commit follows. Any exception rolls back the work since the last
 * commit, is logged, and makes the method return false.
 */
package com.peldarex.android.util;

import android.content.Context;

import fw.connection.ultralitej.DatabaseCreator;
import fw.connection.ultralitej.FWConnection;
import fw.util.Logger;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;

public class DatabaseUpgradePerformer {
    /**
     * Entries are applied first to last, each at most once, because its version row is checked
     * before its script runs.
     */
    private static final UpgradeVersion[] UPGRADES = {
    };
    /**
     * Each row records the four version numbers of one applied upgrade; id is generated by the
     * database.
     */
    private static final String SQL_DB_VERSION_CREATE =
        "CREATE TABLE \"DB_VERSION\" (" +
        "\"id\" integer not null default autoincrement," +
        "\"version_major\" integer not null," +
        "\"version_minor\" integer not null," +
        "\"revision\" integer not null," +
        "\"build\" integer not null," +
        "PRIMARY KEY(\"id\")" +
        ")";
    private static final String SQL_DB_VERSION_CHECK = "select 1 from DB_VERSION";
    private static final String SQL_DB_VERSION_INSERT = "insert into DB_VERSION(version_major,version_minor,revision,build) values(?,?,?,?)";
    private static final String SQL_GET_VERSION = "select 1 from DB_VERSION where version_major = ? and version_minor = ? and revision = ?";

    private Context mContext;

    public DatabaseUpgradePerformer(Context context) {
        mContext = context;
    }

    /**
     *
     * @return true if upgrade applied successfully or is already applied; false otherwise
     */
    public boolean performUpgrade() {
        // Stays false unless the table check and every pending upgrade finish without an
        // exception.
        boolean upgraded = false;
        Connection conn = null;
        try {
            conn = FWConnection.getInstance().getConnection();
            // createVersionTable commits at once, so the table remains even if a later upgrade
            // fails and is rolled back.
            if(!isVersionTableExists(conn))
                createVersionTable(conn);


            for(UpgradeVersion upgradeVersion : UPGRADES) {
                //check if upgrade already applied
                if(!isVersionExists(conn, upgradeVersion.major, upgradeVersion.minor, upgradeVersion.revision)) {
                    Logger.finest("Performing db upgrade: " + upgradeVersion.toString());
                    performUpgrade(conn, upgradeVersion);
                    insertUpgradeVersion(conn, upgradeVersion);
                    // Committing after each upgrade means a failure later in the array keeps
                    // earlier upgrades, and the next run resumes at the first unrecorded one.
                    commit(conn);
                }
            }

            upgraded = true;
        } catch(Exception e) {
            // conn is still null if getConnection threw; rollback checks for that.
            rollback(conn);
            Logger.error(e);
        }
        return upgraded;
    }

    /**
     * Probes by running a query against the table: if it runs, the table exists; the SQL error
     * code decides otherwise.
     */
    private boolean isVersionTableExists(Connection conn) throws SQLException {
        boolean exists = true;
        try {
            CallableStatement cs = conn.prepareCall(SQL_DB_VERSION_CHECK);
            cs.execute();
            cs.close();
        } catch(SQLException e) {
            // -141: table not found
            if(e.getErrorCode() == -141)
                exists = false;
            else
                exists = true;
        }
        return exists;
    }

    private void createVersionTable(Connection conn) throws SQLException {
        CallableStatement cs = conn.prepareCall(SQL_DB_VERSION_CREATE);
        cs.execute();
        cs.close();
        conn.commit();
    }

    private void insertUpgradeVersion(Connection conn, UpgradeVersion version) throws SQLException {
        CallableStatement cs = conn.prepareCall(SQL_DB_VERSION_INSERT);
        cs.setInt(1, version.major);
        cs.setInt(2, version.minor);
        cs.setInt(3, version.revision);
        cs.setInt(4, version.build);
        cs.execute();
        cs.close();
    }

    /**
     * The query returns a row only for a matching version; getBoolean reads its 1 as true, and no
     * row leaves false.
     */
    private boolean isVersionExists(Connection conn, int major, int minor, int revision) throws SQLException {
        boolean exists = false;
        CallableStatement cs = conn.prepareCall(SQL_GET_VERSION);
        cs.setInt(1, major);
        cs.setInt(2, minor);
        cs.setInt(3, revision);
        ResultSet rs = cs.executeQuery();

        if(rs.next()) exists = rs.getBoolean(1);

        rs.close();
        cs.close();

        return exists;
    }

    /**
     * Runs the upgrade script asset, executing each statement separated by the delimiter.
     */
    private void performUpgrade(Connection connection, UpgradeVersion version) throws Exception {
        // A missing asset makes open throw, which reaches the caller's catch and makes the public
        // method return false.
        InputStream scriptStream = mContext.getAssets().open(version.upgradeFile);
        if(scriptStream == null)
            throw new FileNotFoundException(version.upgradeFile);
        StringBuilder script = readStream(scriptStream);
        scriptStream.close();

        // Text after the last delimiter is never executed. Example: "A\ngo\nB" runs only "A";
        // fromIndex becomes 4 and the next pass finds no delimiter and stops. A script with no
        // delimiter at all runs whole as one statement.
        int fromIndex = 0;
        int index;
        boolean done = false;
        CallableStatement cs = null;
        Matcher delimiter = DatabaseCreator.DELIMITER_LINE.matcher(script);

        while(!done) {
            // find(fromIndex) resets the matcher and searches from that offset, so each pass
            // starts just after the previous delimiter.
            index = delimiter.find(fromIndex) ? delimiter.start() : -1;
            if(index != -1) {
                cs = connection.prepareCall(script.substring(fromIndex, index).trim());
                fromIndex = delimiter.end();
            }
            // Only true on the first pass when the script holds no delimiter.
            if(index == -1 && fromIndex == 0) {
                cs = connection.prepareCall(script.toString().trim());
                fromIndex = script.length();
            }

            // Resetting cs to null stops a pass that prepares nothing from executing the previous
            // statement again.
            if(cs != null) {
                cs.execute();
                cs.close();
                cs = null;
            }

            if(index == -1)
                done = true;
            else
                done = false;
        }
    }

    /**
     * Reads 1024-byte chunks, decodes each with the platform default charset, and closes the
     * stream before returning.
     */
    private StringBuilder readStream(InputStream stream) throws Exception {
        StringBuilder buffer = new StringBuilder();
        int numRead;
        byte[] bytes = new byte[1024];
        while ((numRead = stream.read(bytes, 0, bytes.length)) != -1) {
            buffer.append(new String(bytes, 0, numRead));
        }
        stream.close();

        return buffer;
    }

    /**
     * Errors are logged and swallowed so a failed rollback does not replace the exception already
     * being handled.
     */
    private void rollback(Connection conn) {
        if(conn != null) {
            try {
                conn.rollback();
            } catch(Exception e) {
                Logger.error(e);
            }
        }
    }

    private void commit(Connection conn) {
        if(conn != null) {
            try {
                conn.commit();
            } catch(Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Immutable description of one upgrade; upgradeFile is the asset path opened by
     * performUpgrade.
     */
    private static class UpgradeVersion {
        private final int major;
        private final int minor;
        private final int revision;
        private final int build;
        private final String upgradeFile;

        public UpgradeVersion(int maj, int min, int rev, int build, String file) {
            this.major = maj;
            this.minor = min;
            this.revision = rev;
            this.build = build;
            this.upgradeFile = file;
        }

        public String toString() {
            return major + "." + minor + "." + revision + "." + build + "(" + upgradeFile + ")";
        }
    }
}
