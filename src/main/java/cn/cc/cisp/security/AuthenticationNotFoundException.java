/*
 * Authentication failure for the case where no authentication is found; it adds only forwarding
 * constructors and relies on the inherited authentication accessors.
 */
package cn.cc.cisp.security;

public class AuthenticationNotFoundException extends AuthenticationException {

    public AuthenticationNotFoundException(String message) {
        super(message);
    }

    public AuthenticationNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthenticationNotFoundException(String message, Object... params) {
        super(message, params);
    }

    public AuthenticationNotFoundException(String message, Object[] params, Throwable cause) {
        super(message, params, cause);
    }

}
