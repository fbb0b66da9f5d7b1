// Stand-in for the database API's result set (com.welredex.ultralitejni12.ResultSet). The app
// reads its rows through java.sql (SQLConnectionWrapper), so the stand-in gives out none; the type
// exists for the declarations of PreparedStatement.
package com.welredex.ultralitejni12;

public interface ResultSet {
}
