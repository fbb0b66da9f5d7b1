// Stand-in for the database API's SQLInfo (com.welredex.ultralitejni12.SQLInfo): a warning of the last statement. The stand-in
// neither creates nor uses any, the type exists for the declarations of Connection and PreparedStatement.
package com.welredex.ultralitejni12;

public interface SQLInfo {
}
