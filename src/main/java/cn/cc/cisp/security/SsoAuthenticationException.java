/*
 * Authentication failure subtype for single sign-on, storing the attached Authentication in its
 * own field.
 */
package cn.cc.cisp.security;

public class SsoAuthenticationException extends AuthenticationException {
    private static final long serialVersionUID = 201105161555L;
    /**
     * Hides the inherited field of the same name; the accessors below use only this one, so
     * callers holding either type see the same value.
     */
    private Authentication authentication;

    public SsoAuthenticationException(String message) {
        super(message);
    }

    public SsoAuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SsoAuthenticationException(String message, Object... params) {
        super(message, params);
    }

    public SsoAuthenticationException(String message, Object[] params, Throwable cause) {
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
