// Stand-in for the database API's ValidateDatabaseProgressListener (com.welredex.ultralitejni12.ValidateDatabaseProgressListener): a listener of database validation progress. The stand-in
// neither creates nor uses any, the type exists for the declarations of Connection and PreparedStatement.
package com.welredex.ultralitejni12;

public interface ValidateDatabaseProgressListener {
}
