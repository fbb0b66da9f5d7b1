// Stand-in for the database API's ULjEvent (com.welredex.ultralitejni12.ULjEvent): an event notification. The stand-in
// neither creates nor uses any, the type exists for the declarations of Connection and PreparedStatement.
package com.welredex.ultralitejni12;

public interface ULjEvent {
}
