/*
 * Business-level exception whose message doubles as a key for localized text; each constructor
 * forwards the key, values and cause to BaseChainException.
 */
package cn.cc.cisp.exception;

import java.io.Serializable;

/**
 * 标准异常定义：业务异常
 */
@SuppressWarnings("serial")
public class BasePromptInfo extends BaseChainException implements Serializable {
    public BasePromptInfo() {
        super("");
    }

    /**
     *
     * @param message 直接用message字符串做多国语言key映射
     */
    public BasePromptInfo(String message) {
        super(message);
    }

    /**
     * A call with only a Throwable after the message picks the (String, Throwable) constructor,
     * because Java prefers it over the varargs form.
     */
    public BasePromptInfo(String message, Object... values) {
        super(message, values);
    }

    /**
     * @param message
     * @param cause
     */
    public BasePromptInfo(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     *
     * @param message
     * @param values
     * @param cause
     */
    public BasePromptInfo(String message, Object[] values, Throwable cause) {
        super(message, values, cause);
    }
}
