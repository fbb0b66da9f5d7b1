// Stand-in for the database API's UUIDValue (com.welredex.ultralitejni12.UUIDValue): a UUID value. The stand-in
// neither creates nor uses any, the type exists for the declarations of Connection and PreparedStatement.
package com.welredex.ultralitejni12;

public interface UUIDValue {
}
