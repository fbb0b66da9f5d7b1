/*
 * Fills the shared English message table that JrMsgs holds: two parallel arrays, JrMsgs._codes and
 * JrMsgs._msgs, where each index pairs a numeric SQL code with its message text. loadErrMsgs
 * allocates both arrays and installs them in JrMsgs first. It then writes all 192 pairs into those
 * same array objects. Codes run in ascending order, from the most negative error codes up to the
 * positive warning codes. Many texts carry numbered markers such as %1 and %2 where values are
 * placed.
 */
package com.welredex.ultralitejni12.implementation;

import com.welredex.ultralitejni12.SQLCode;

/**
 * Keeps no state of its own. Its one static method is package-private, so only classes in this
 * package can call it, and it writes its results into JrMsgs.
 */
final public class JrMsgsEN implements SQLCode
{

    /**
     * Each call allocates new arrays. A second call therefore replaces the references JrMsgs held
     * with fresh, fully rewritten arrays rather than updating the old ones. The declared
     * JniException is the route taken when allocation fails.
     */
    static void loadErrMsgs() throws JniException {
        // Both arrays start as null because the catch branch leaves them unassigned. Without an
        // initial value, Java's definite-assignment check would reject the uses of codes and msgs
        // after the try block.
        int[] codes = null;
        String[] msgs = null;
        try {
            // The length 192 has to equal the number of pairs written below, indexes 0 through
            // 191. Adding a pair without raising both sizes throws ArrayIndexOutOfBoundsException.
            // Removing one leaves a trailing slot holding code 0 and a null message. Both arrays
            // share one length so that every index is valid in each.
            msgs = new String[192];
            codes = new int[192];
        } catch (OutOfMemoryError e) {
            JniException.outOfMemory();
        }
        
        // The arrays are installed before any entry is written. Until this method returns, JrMsgs
        // sees slots that still hold 0 and null, and the assignments below fill those same array
        // objects in place.
        JrMsgs._msgs = msgs;
        JrMsgs._codes = codes;

        // Each pair shares one index: codes[i] is the code and msgs[i] its text. Entries are kept
        // in ascending code order. For example, index 0 holds -1625 and index 1 holds -1506, which
        // is larger. A new code placed to keep that order shifts every later index up by one, in
        // both arrays together.
        codes[0] = -1625;
        msgs[0] = "The UltraLite database deploy file is invalid (code: %1, file: %2)";

        // The \' escapes produce plain single quotes, so the stored text shows the marker %1
        // wrapped in apostrophes.
        codes[1] = -1506;
        msgs[1] = "Unknown collation \'%1\'";

        codes[2] = -1498;
        msgs[2] = "\'%1\' is an unknown property";

        codes[3] = -1497;
        msgs[3] = "The synchronization failed because MobiLink returned authentication status \'%1\' with value \'%2\'";

        codes[4] = -1496;
        msgs[4] = "LOAD TABLE error: Invalid content encountered on row %1 of the data file";

        codes[5] = -1453;
        msgs[5] = "Spatial column \'%1\' cannot be included in a primary key or unique index";

        codes[6] = -1444;
        msgs[6] = "Transform from SRID %1 to %2 not supported.";

        codes[7] = -1409;
        msgs[7] = "Unknown spatial reference system (%1)";

        codes[8] = -1382;
        msgs[8] = "Download failed due to an invalid or unsupported row value";

        codes[9] = -1328;
        msgs[9] = "Table \'%1\' must synchronize to be in publication \'%2\'";

        codes[10] = -1315;
        msgs[10] = "Script file missing statement \"go\" delimiter on a separate line";

        codes[11] = -1313;
        msgs[11] = "Maximum string length exceeded";

        // This message carries three markers, for the code, the parameter and the system code,
        // each appearing once.
        codes[12] = -1305;
        msgs[12] = "MobiLink communication error -- code: %1, parameter: %2, system code: %3";

        codes[13] = -1277;
        msgs[13] = "Parameter \'%1\' cannot be null";

        codes[14] = -1272;
        msgs[14] = "Synchronization is already in progress";

        codes[15] = -1267;
        msgs[15] = "Event parameter \'%1\' not found";

        codes[16] = -1266;
        msgs[16] = "No notification within timeout on queue \'%1\'";

        codes[17] = -1265;
        msgs[17] = "Event object named \'%1\' already exists";

        codes[18] = -1264;
        msgs[18] = "Event object name \'%1\' is not valid";

        codes[19] = -1263;
        msgs[19] = "Event notification queue \'%1\' not found";

        codes[20] = -1230;
        msgs[20] = "Too many open cursors";

        codes[21] = -1224;
        msgs[21] = "Synchronization profile \'%1\' has invalid parameter \'%2\'";

        codes[22] = -1223;
        msgs[22] = "Synchronization profile \'%1\' already exists";

        codes[23] = -1217;
        msgs[23] = "Synchronization profile \'%1\' not found";

        // The escaped \" puts double quotes around the marker here, unlike the single quotes used
        // by most entries, such as index 151 for a user ID.
        codes[24] = -1198;
        msgs[24] = "User \"%1\" already exists";

        codes[25] = -1186;
        msgs[25] = "Database page validation failed with code: %1";

        codes[26] = -1185;
        msgs[26] = "Index validation failed for table %1, index %2 with code: %3";

        // The same text appears again at index 184 under code 140. Two codes therefore share one
        // message, and the text alone cannot tell which code produced it.
        codes[27] = -1143;
        msgs[27] = "Encryption has not been enabled.";

        codes[28] = -1138;
        msgs[28] = "The mirror \'%1\' does not match database \'%2\'";

        codes[29] = -1132;
        msgs[29] = "Maximum row size for table \'%1\' would be exceeded";

        codes[30] = -1118;
        msgs[30] = "Cannot change the MobiLink remote id when the status of the last upload is unknown";

        codes[31] = -1117;
        msgs[31] = "A row cannot be stored because it exceeds the database page size";

        codes[32] = -1112;
        msgs[32] = "Specified file system volume not found for database \'%1\'";

        codes[33] = -1111;
        msgs[33] = "Information for synchronization was not provided";

        codes[34] = -1110;
        msgs[34] = "UltraLite cannot synchronize because a synchronization is already running";

        codes[35] = -1109;
        msgs[35] = "Unable to perform requested operation since this database uses keyless encryption";

        codes[36] = -1108;
        msgs[36] = "Unable to access the file system on the device";

        codes[37] = -1107;
        msgs[37] = "Too many references to a BLOB";

        codes[38] = -1106;
        msgs[38] = "Too many publications specified for operation";

        codes[39] = -1104;
        msgs[39] = "Too many users in database";

        codes[40] = -1103;
        msgs[40] = "No partial download was found";

        codes[41] = -1102;
        msgs[41] = "Unable to retry download because upload is not finished";

        codes[42] = -1101;
        msgs[42] = "Column \'%1\' not part of any indexes in its containing table";

        codes[43] = -1100;
        // The three escaped quotes after the marker yield an apostrophe, another apostrophe and
        // then s, so the stored text holds two adjacent apostrophes after %1.
        msgs[43] = "The operation failed because column \'%1\'\'s type does not support streaming";

        codes[44] = -1092;
        msgs[44] = "The method you attempted to invoke was not enabled for your application";

        codes[45] = -1053;
        msgs[45] = "\'%1\' is an invalid value for \'%2\'";

        codes[46] = -1006;
        msgs[46] = "Unable to start specified database: \'%1\' is not a valid database file";

        codes[47] = -1005;
        msgs[47] = "Unable to start specified database: \'%1\' was created by a different version of the software";

        codes[48] = -1004;
        msgs[48] = "Unable to start specified database: \'%1\' is not a database";

        codes[49] = -1002;
        msgs[49] = "The option \'%1\' is not recognized";

        codes[50] = -984;
        msgs[50] = "Could not initialize the encryption DLL: \'%1\'";

        codes[51] = -975;
        msgs[51] = "Incorrect volume ID for \'%1\'";

        codes[52] = -974;
        msgs[52] = "File I/O failed for \'%1\'";

        codes[53] = -973;
        msgs[53] = "The string is too long (%1)";

        codes[54] = -960;
        msgs[54] = "Decompression error: %1";

        codes[55] = -959;
        msgs[55] = "Compression error: %1";

        codes[56] = -956;
        msgs[56] = "Information for synchronization is incomplete or invalid, check \'%1\'";

        codes[57] = -955;
        msgs[57] = "This connection already exists";

        codes[58] = -954;
        msgs[58] = "The database \'%1\' was not found";

        codes[59] = -953;
        msgs[59] = "A schema upgrade is not currently allowed";

        codes[60] = -952;
        msgs[60] = "The status of the last synchronization upload is unknown";

        codes[61] = -937;
        msgs[61] = "Invalid reference to or operation on constraint \'%1\'";

        codes[62] = -934;
        msgs[62] = "Unable to start specified database: Server must be upgraded to start database %1";

        codes[63] = -929;
        msgs[63] = "Constraint \'%1\' not found";

        codes[64] = -908;
        msgs[64] = "Invalid operation on a closed object";

        codes[65] = -876;
        msgs[65] = "Client out of memory";

        codes[66] = -873;
        msgs[66] = "%1 returned multiple result sets";

        codes[67] = -863;
        msgs[67] = "Grouped query contains more than one distinct aggregate function";

        codes[68] = -861;
        msgs[68] = "Aggregated expression \'%1\' contains multiple columns of which one or more are outer references";

        codes[69] = -857;
        msgs[69] = "Synchronization failed due to an error on the server: %1";

        codes[70] = -853;
        msgs[70] = "Cursor not in a valid state";

        codes[71] = -851;
        msgs[71] = "Decryption error: %1";

        codes[72] = -840;
        msgs[72] = "Incorrect or missing encryption key";

        codes[73] = -839;
        msgs[73] = "Download failed because of conflicts with existing rows";

        codes[74] = -831;
        msgs[74] = "Definition for alias \'%1\' must appear before its first reference";

        codes[75] = -830;
        msgs[75] = "Alias \'%1\' is not unique";

        codes[76] = -822;
        msgs[76] = "Table \'%1\' is already included";

        codes[77] = -817;
        msgs[77] = "Too many temporary tables in connection";

        codes[78] = -816;
        msgs[78] = "Specified database file already in use";

        codes[79] = -813;
        msgs[79] = "FOR UPDATE has been incorrectly specified for a READ ONLY cursor";

        codes[80] = -812;
        msgs[80] = "The SELECT list for the derived table \'%1\' has no expression to match \'%2\'";

        codes[81] = -794;
        msgs[81] = "Synchronization server failed to commit the upload";

        codes[82] = -771;
        msgs[82] = "Event \'%1\' not found";

        codes[83] = -760;
        msgs[83] = "Invalid SQL identifier";

        codes[84] = -749;
        msgs[84] = "Feature not available with UltraLite";

        codes[85] = -735;
        msgs[85] = "Invalid parameter";

        codes[86] = -689;
        msgs[86] = "Input parameter index out of range";

        codes[87] = -685;
        msgs[87] = "Resource governor for \'%1\' exceeded";

        codes[88] = -683;
        msgs[88] = "The cursor name \'%1\' already exists";

        codes[89] = -678;
        msgs[89] = "Index name \'%1\' is ambiguous";

        codes[90] = -651;
        msgs[90] = "An attempt to delete database \'%1\' failed";

        codes[91] = -650;
        msgs[91] = "Index type specification of \'%1\' is invalid";

        codes[92] = -645;
        msgs[92] = "Database creation failed: %1";

        codes[93] = -644;
        msgs[93] = "Invalid database page size";

        codes[94] = -642;
        msgs[94] = "Invalid SQL descriptor name";

        codes[95] = -641;
        msgs[95] = "Error in assignment";

        codes[96] = -640;
        msgs[96] = "Invalid descriptor index";

        codes[97] = -638;
        msgs[97] = "Right truncation of string data";

        codes[98] = -628;
        msgs[98] = "Division by zero";

        codes[99] = -624;
        msgs[99] = "Expression has unsupported data type";

        codes[100] = -621;
        msgs[100] = "Could not find \'%1\' in dynamic library \'%2\'";

        codes[101] = -620;
        msgs[101] = "Could not load dynamic library \'%1\'";

        codes[102] = -604;
        msgs[102] = "A dbspace has reached its maximum file size";

        codes[103] = -602;
        msgs[103] = "Cannot access file \'%1\' -- %2";

        codes[104] = -309;
        msgs[104] = "Memory error -- transaction rolled back";

        codes[105] = -305;
        msgs[105] = "I/O error %1 -- transaction rolled back";

        codes[106] = -301;
        msgs[106] = "Internal database error %1 -- transaction rolled back";

        codes[107] = -300;
        msgs[107] = "Run time SQL error -- %1";

        codes[108] = -299;
        msgs[108] = "Statement interrupted by user";

        codes[109] = -281;
        msgs[109] = "Table \'%1\' has publications";

        codes[110] = -280;
        msgs[110] = "Publication \'%1\' not found";

        codes[111] = -251;
        msgs[111] = "Foreign key \'%1\' for table \'%2\' duplicates an existing foreign key";

        codes[112] = -250;
        msgs[112] = "Identifier \'%1\' too long";

        codes[113] = -214;
        msgs[113] = "Table in use";

        codes[114] = -210;
        msgs[114] = "User \'%1\' has the row in \'%2\' locked";

        codes[115] = -208;
        msgs[115] = "Row has changed since last read -- operation canceled";

        codes[116] = -207;
        msgs[116] = "Wrong number of values for INSERT";

        codes[117] = -201;
        msgs[117] = "Invalid setting for option \'%1\'";

        codes[118] = -200;
        msgs[118] = "Invalid option \'%1\' -- no PUBLIC setting exists";

        codes[119] = -199;
        msgs[119] = "INSERT/DELETE on cursor can modify only one table";

        codes[120] = -198;
        msgs[120] = "Primary key for row in table \'%1\' is referenced by foreign key \'%2\' in table \'%3\'";

        codes[121] = -197;
        msgs[121] = "No current row of cursor";

        codes[122] = -196;
        msgs[122] = "Index \'%1\' for table \'%2\' would not be unique";

        codes[123] = -195;
        msgs[123] = "Column \'%1\' in table \'%2\' cannot be NULL";

        codes[124] = -194;
        msgs[124] = "No primary key value for foreign key \'%1\' in table \'%2\'";

        codes[125] = -193;
        msgs[125] = "Primary key for table \'%1\' is not unique: Primary key value (\'%2\')";

        codes[126] = -190;
        msgs[126] = "Cannot update an expression";

        codes[127] = -187;
        msgs[127] = "Illegal cursor operation attempt";

        codes[128] = -186;
        msgs[128] = "Subquery cannot return more than one row";

        codes[129] = -183;
        msgs[129] = "Cannot find index named \'%1\'";

        codes[130] = -181;
        msgs[130] = "No indicator variable provided for NULL result";

        codes[131] = -180;
        msgs[131] = "Cursor not open";

        codes[132] = -172;
        msgs[132] = "Cursor already open";

        codes[133] = -170;
        msgs[133] = "Cursor has not been declared";

        codes[134] = -163;
        msgs[134] = "Derived table \'%1\' has no name for column %2";

        // This entry uses four markers, %1 through %4, the most of any message in the table. Index
        // 137, under code -157, holds the same leading sentence with only %1 and %2.
        codes[135] = -162;
        msgs[135] = "Cannot convert %1 to a %2.  The bad value was supplied for column \'%3\' on row %4 of the data file";

        codes[136] = -158;
        msgs[136] = "Value %1 out of range for destination" ;

        codes[137] = -157;
        msgs[137] = "Cannot convert %1 to a %2";

        codes[138] = -156;
        msgs[138] = "Invalid expression near \'%1\'";

        codes[139] = -155;
        msgs[139] = "Invalid host variable";

        codes[140] = -154;
        msgs[140] = "Wrong number of parameters to function \'%1\'";

        codes[141] = -153;
        msgs[141] = "Select lists in UNION, INTERSECT, or EXCEPT do not match in length";

        codes[142] = -152;
        msgs[142] = "Invalid ORDER BY specification";

        codes[143] = -151;
        msgs[143] = "Subquery allowed only one SELECT list item";

        codes[144] = -150;
        msgs[144] = "Invalid use of an aggregate function";

        codes[145] = -149;
        msgs[145] = "Function or column reference to \'%1\' must also appear in a GROUP BY";

        codes[146] = -148;
        msgs[146] = "Unknown function \'%1\'";

        codes[147] = -145;
        msgs[147] = "Foreign key name \'%1\' not found";

        codes[148] = -144;
        msgs[148] = "Column \'%1\' found in more than one table or it is used more than once in the SELECT list -- it needs a correlation name";

        codes[149] = -143;
        msgs[149] = "Column \'%1\' not found";

        codes[150] = -141;
        msgs[150] = "Table \'%1\' not found";

        codes[151] = -140;
        msgs[151] = "User ID \'%1\' does not exist";

        codes[152] = -134;
        msgs[152] = "Feature \'%1\' not implemented";

        codes[153] = -132;
        msgs[153] = "SQL statement error";

        codes[154] = -131;
        msgs[154] = "Syntax error near \'%1\' %2";

        codes[155] = -130;
        msgs[155] = "Invalid statement";

        codes[156] = -127;
        msgs[156] = "Cannot alter a column in an index";

        codes[157] = -126;
        msgs[157] = "Table cannot have two primary keys";

        codes[158] = -121;
        msgs[158] = "Permission denied: %1";

        codes[159] = -118;
        msgs[159] = "Table \'%1\' has no primary key";

        codes[160] = -113;
        msgs[160] = "Column \'%1\' in foreign key has a different definition than primary key";

        codes[161] = -112;
        msgs[161] = "Table already has a primary key";

        codes[162] = -111;
        msgs[162] = "Index name \'%1\' not unique";

        codes[163] = -110;
        msgs[163] = "Item \'%1\' already exists";

        codes[164] = -108;
        msgs[164] = "Connection not found";

        codes[165] = -106;
        msgs[165] = "Cannot open transaction log file -- %1";

        codes[166] = -105;
        msgs[166] = "Database cannot be started -- %1";

        codes[167] = -103;
        msgs[167] = "Invalid user ID or password";

        codes[168] = -102;
        msgs[168] = "Database server connection limit exceeded";

        codes[169] = -101;
        msgs[169] = "Not connected to a database";

        codes[170] = -100;
        // Code -100 here and code 100 at index 177 have unrelated texts. The sign is part of the
        // code, so the two values are distinct keys in this table.
        msgs[170] = "Database server not found";

        codes[171] = -96;
        msgs[171] = "Database server already running";

        codes[172] = -95;
        msgs[172] = "Parse error: %1";

        codes[173] = -87;
        msgs[173] = "Database name required to start server";

        codes[174] = -82;
        msgs[174] = "Unable to start specified database: %1";

        codes[175] = -78;
        msgs[175] = "Dynamic memory exhausted";

        codes[176] = -75;
        msgs[176] = "Request to start/stop database denied";

        // Codes turn positive at index 177. Indexes 0 to 176 hold negative codes from -1625 up to
        // -75, and indexes 177 to 191 hold positive codes from 100 up to 150.
        codes[177] = 100;
        msgs[177] = "Row not found";

        codes[178] = 101;
        msgs[178] = "Value truncated";

        codes[179] = 111;
        msgs[179] = "Statement cannot be executed";

        codes[180] = 130;
        msgs[180] = "A row was dropped because it could not be converted to the new schema format";

        codes[181] = 137;
        msgs[181] = "Row was dropped from table %1 to maintain referential integrity";

        codes[182] = 138;
        msgs[182] = "Publication predicates were not evaluated";

        codes[183] = 139;
        msgs[183] = "Option \'%1\' specified more than once";

        // Same text as index 27, which holds code -1143. Here it is paired with a positive code
        // instead.
        codes[184] = 140;
        msgs[184] = "Encryption has not been enabled.";

        codes[185] = 143;
        msgs[185] = "Retrying read of corrupt page (page \'%1\')";

        codes[186] = 144;
        msgs[186] = "Mirror file requires higher checksum_level";

        codes[187] = 145;
        msgs[187] = "Two rows with the same primary key have been downloaded for table \'%1\'";

        codes[188] = 146;
        msgs[188] = "Event notification queue \'%1\' is full, notification discarded";

        codes[189] = 147;
        msgs[189] = "Event notifications lost on queue \'%1\'";

        codes[190] = 148;
        msgs[190] = "Event notification queue \'%1\' not found warning";

        // Index 191 is the last of the 192 slots allocated above. Once this line runs, every slot
        // in both arrays has been written exactly once.
        codes[191] = 150;
        msgs[191] = "Database contains no tables to synchronize";

    }
}
