/*
 * Narrower case of denied access, for insufficient permission to use a function; as a subclass of
 * AccessDeniedException it is caught by any handler for that type, and its constructors only
 * forward their arguments.
 */
package cn.cc.cisp.security;

/**
 * 使用功能权限不足
 *
 */
public class AccessInsufficientException extends AccessDeniedException {
    private static final long serialVersionUID = 201105261034L;

    public AccessInsufficientException(String message, Object... params) {
        super(message, params);
    }

    public AccessInsufficientException(String message, Object[] params, Throwable cause) {
        super(message, params, cause);
    }

    public AccessInsufficientException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccessInsufficientException(String message) {
        super(message);
    }
}
