/*
 * Fixed set of authentication outcomes, each a shared instance holding an integer code; the
 * private constructor keeps the set closed, so callers compare by identity or by getResultCode().
 */
package com.peldarex.auth;

public final class AuthenticationResult
{
    public static final AuthenticationResult SUCCESS = new AuthenticationResult(0);
    public static final AuthenticationResult FAIL = new AuthenticationResult(1);
    public static final AuthenticationResult INVALID_USERNAME = new AuthenticationResult(2);
    public static final AuthenticationResult INVALID_PASSWORD = new AuthenticationResult(3);
    public static final AuthenticationResult EXPIRED_PASSWORD = new AuthenticationResult(4);

    private int result;

    private AuthenticationResult(int result)
    {
        this.result = result;
    }

    public int getResultCode()
    {
        return result;
    }
}
