// Stand-in for the database API's SQLCODE constants (com.welredex.ultralitejni12.SQLCode): the
// codes the stand-in reports; the message tables implement this interface.
package com.welredex.ultralitejni12;

public interface SQLCode {

	int SQLE_INVALID_LOGON = -103;
	int SQLE_SYNTAX_ERROR = -131;
	int SQLE_TABLE_NOT_FOUND = -141;
	int SQLE_COLUMN_NOT_FOUND = -143;
	int SQLE_CONVERSION_ERROR = -157;
	int SQLE_PRIMARY_KEY_NOT_UNIQUE = -193;
	int SQLE_ERROR = -300;
	int SQLE_ULTRALITE_DATABASE_NOT_FOUND = -954;
}
