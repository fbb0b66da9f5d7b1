/*
 * Holds the library's version as three numeric constants plus a four-part string returned by
 * getVersionNumber.
 */
package com.welredex.ultralitejni12.implementation;

class VersionNumber {
    public static final int ASA_MAJOR = 12;
    public static final int ASA_MINOR = 0;
    public static final int ASA_PATCH = 1;

    private static String VERSION_STRING="12.0.1.4278";

    static String getVersionNumber() {
	return VERSION_STRING;
    }
}
