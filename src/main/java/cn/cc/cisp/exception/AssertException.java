/*
 * Assertion failure built on the business-prompt exception; each constructor passes its message
 * key, format values and cause straight to the superclass.
 */
package cn.cc.cisp.exception;

/**
 * 标准异常定义：断言异常
 */
@SuppressWarnings("serial")
public class AssertException extends BasePromptInfo {
    /**
     * 
     * @param message
     *            直接用message字符串做多国语言key映射
     */
    public AssertException(String message) {
        super(message);
    }

    public AssertException(String message, Object... values) {
        super(message, values);
    }

    public AssertException(String message, Object[] values, Throwable cause) {
        super(message, values, cause);
    }
}
