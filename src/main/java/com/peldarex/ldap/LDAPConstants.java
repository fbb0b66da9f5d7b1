package com.peldarex.ldap;

/**
 * The LDAPConstants class defines constant values used when working with the LDAP authentication provider.
 */
public class LDAPConstants
{
	/**
	 * Referencing constants declared further down compiles because they are compile-time string
	 * constants. The array order is the order the property keys are listed in.
	 */
	public static String[] LDAP_PROP_KEYS = new String[]
	{
			LDAPConstants.LDAP_HOST_NAME,
			LDAPConstants.LDAP_PORT,
			LDAPConstants.LDAP_ENCRYPTION_TYPE,
			LDAPConstants.LDAP_AUTHENTICATION_TYPE,
			LDAPConstants.LDAP_SASL_REALM,
			LDAPConstants.LDAP_BIND_DN,
			LDAPConstants.LDAP_BIND_PASSWORD,
			LDAPConstants.LDAP_SEARCH_BASE,
			LDAPConstants.LDAP_FILTER,
			LDAPConstants.LDAP_USER_NAME,
			LDAPConstants.LDAP_USER_FIRST_NAME,
			LDAPConstants.LDAP_USER_LAST_NAME,
			LDAPConstants.LDAP_USER_EMAIL
	};
	
    /**
     * User import codes: IMPORTED_USER 1, NOT_IMPORTED_USER 2, ALL_USER 3.
     */
    public static final int ALL_USER = 3;
    public static final int CRAM_MD5 = 4;
    /**
     * Default names of the directory attributes read for a user entry.
     */
    public static final String DEFAULT_DN = "distinguishedName";
    public static final String DEFAULT_GIVEN_NAME = "givenName";
    /**
     * 389 is the standard LDAP port.
     */
    public static final int DEFAULT_LDAP_PORT = 389;
    public static final String DEFAULT_MAIL = "mail";
    public static final String DEFAULT_NAME = "name";
    public static final String DEFAULT_SN = "sn";
    /**
     * Authentication type codes: NO_AUTHENTICATION 1, SIMPLE_AUTHENTICATION 2, DIGEST_MD5 3,
     * CRAM_MD5 4.
     */
    public static final int DIGEST_MD5 = 3;

    public static final int IMPORTED_USER = 1;
    
    /**
     * The name of the LDAP property that provides the authentication type.
     */
    public static final String LDAP_AUTHENTICATION_TYPE = "AUTHENTICATION_TYPE";
    /**
     * The name of the LDAP property that provides the bind DN.
     */
    public static final String LDAP_BIND_DN = "BIND_DN";
    /**
     * The name of the LDAP property that provides the bind DN password.
     */
    public static final String LDAP_BIND_PASSWORD = "BIND_PASSWORD";
    /**
     * The name of the LDAP property that indicate what type of encryption should be performed on the network
     * communication.
     */
    public static final String LDAP_ENCRYPTION_TYPE = "ENCRYPTION_TYPE";
    /**
     * The name of the LDAP property that provides the default filter value to be used when looking for a user.
     */
    public static final String LDAP_FILTER = "FILTER";
    /**
     * The name of the LDAP property that provides the address of the LDAP server.
     */
    public static final String LDAP_HOST_NAME = "HOST_NAME";
    /**
     * The name of the LDAP property that provides the port of the LDAP server.
     */
    public static final String LDAP_PORT = "PORT";
    /**
     * The name of the LDAP property that provides the SASL realm that the authentication should be performed
     * against.
     */
    public static final String LDAP_SASL_REALM = "SASL_REALM";
    /**
     * The name of the LDAP property that provides the default search base to be used when looking for a user. 
     */
    public static final String LDAP_SEARCH_BASE = "SEARCH_BASE";
    /**
     * The name of the LDAP property that provides the user's default email address value. 
     */
    public static final String LDAP_USER_EMAIL = "USER_EMAIL";
    /**
     * The name of the LDAP property that provides the user's default first name value. 
     */
    public static final String LDAP_USER_FIRST_NAME = "USER_FIRST_NAME";
    /**
     * The name of the LDAP property that provides the user's default last name value. 
     */
    public static final String LDAP_USER_LAST_NAME = "USER_LAST_NAME";
    /**
     * The name of the LDAP property that provides the user's default user name value. 
     */
    public static final String LDAP_USER_NAME = "USER_NAME";
    
    /**
     * Code values repeat across groups: NO_AUTHENTICATION and NO_ENCRYPTION are both 1. A code
     * only means something alongside the property it was read from.
     */
    public static final int NO_AUTHENTICATION = 1;
    /**
     * Encryption type codes: NO_ENCRYPTION 1, USE_SSL_ENCRYPTION 2, USE_START_TLS_EXTENSION 3.
     */
    public static final int NO_ENCRYPTION = 1;
    
    public static final int NOT_IMPORTED_USER = 2;
    public static final int SIMPLE_AUTHENTICATION = 2;
    public static final int USE_SSL_ENCRYPTION = 2;
    public static final int USE_START_TLS_EXTENSION= 3;
}
