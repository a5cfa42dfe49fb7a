/*
 * Authentication failure subtype for a second authentication step; it keeps the Authentication in
 * its own field through overriding accessors.
 */
package cn.cc.cisp.security;

public class SecondAuthenticationException extends AuthenticationException {
    private static final long serialVersionUID = 201105161555L;
    /**
     * Shadows the parent field; through the overridden accessors only this one is read or written,
     * so the parent's copy stays null.
     */
    private Authentication authentication;

    public SecondAuthenticationException(String message) {
        super(message);
    }

    public SecondAuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SecondAuthenticationException(String message, Object... params) {
        super(message, params);
    }

    public SecondAuthenticationException(String message, Object[] params, Throwable cause) {
        super(message, params, cause);
    }

    @Override
    public Authentication getAuthentication() {
        return authentication;
    }

    @Override
    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

}
