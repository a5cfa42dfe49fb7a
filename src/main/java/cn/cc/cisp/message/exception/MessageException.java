/*
 * Message-related exception whose constructors only forward their arguments to BaseChainException.
 */
package cn.cc.cisp.message.exception;

import cn.cc.cisp.exception.BaseChainException;

public class MessageException extends BaseChainException {

    public MessageException(String message, Object... params) {
        super(message, params);
    }

    public MessageException(String message, Object[] params, Throwable cause) {
        super(message, params, cause);
    }

    /**
     * A call with exactly one extra String argument binds here rather than to the varargs
     * constructor, because Java prefers non-varargs overloads.
     */
    public MessageException(String message, String arg) {
        super(message, arg);
    }

    public MessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public MessageException(String message) {
        super(message);
    }

    public MessageException(Throwable cause, String message, Object... params) {
        super(cause, message, params);
    }

    public MessageException(Throwable cause) {
        super(cause);
    }
}
