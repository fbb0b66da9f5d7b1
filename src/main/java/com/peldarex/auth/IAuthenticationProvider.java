package com.peldarex.auth;

import java.util.HashMap;

/**
 * The IAuthenticationProvider interface is used by the authentication processes to authenticate users. The user name
 * and password are passed to the provider to perform the authentication operation. The function returns an
 * AuthenticationResult describing the result of the request
 */
public interface IAuthenticationProvider
{
    /**
     * Authenticate a given user name and password
     */
    public abstract AuthenticationResult authenticate(String userName, String password, HashMap parameters);
}
