/*
 * Base exception for authentication failures that can carry the Authentication involved;
 * constructors forward to BaseSecurityException and leave the authentication null until
 * setAuthentication is called.
 */
package cn.cc.cisp.security;

import cn.cc.cisp.exception.BaseSecurityException;

public class AuthenticationException extends BaseSecurityException {
    private static final long serialVersionUID = 201105161555L;
    /**
     * Subclasses that declare their own field of this name and override the accessors keep their
     * value there, leaving this one null.
     */
    private Authentication authentication;

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthenticationException(String message, Object... params) {
        super(message, params);
    }

    public AuthenticationException(String message, Object[] params, Throwable cause) {
        super(message, params, cause);
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

}
