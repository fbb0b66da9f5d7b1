// Stand-in for the database API's DecimalNumber (com.welredex.ultralitejni12.DecimalNumber): a decimal number. The stand-in
// neither creates nor uses any, the type exists for the declarations of Connection and PreparedStatement.
package com.welredex.ultralitejni12;

public interface DecimalNumber {
}
