/*
 * Security exception for denied access to a function; every constructor forwards its arguments
 * unchanged to BaseSecurityException.
 */
package cn.cc.cisp.security;

import cn.cc.cisp.exception.BaseSecurityException;

/**
 * 拒绝访问至功能
 *
 */
public class AccessDeniedException extends BaseSecurityException {
    /**
     * Fixed serialization version; serialized forms are accepted only by a class declaring the
     * same value.
     */
    private static final long serialVersionUID = 201105261031L;

    public AccessDeniedException(String message, Object... params) {
        super(message, params);
    }

    public AccessDeniedException(String message, Object[] params, Throwable cause) {
        super(message, params, cause);
    }

    public AccessDeniedException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccessDeniedException(String message) {
        super(message);
    }
}
