package cn.cc.cisp.exception;

import cn.cc.cisp.i18n.LocaleMessages;

import java.io.Serializable;
import java.util.Locale;

/**
 * <pre>
 * Checked business exception whose message is resolved through i18n.
 * </pre>
 *
 * @see BasePromptInfo
 */
public class BaseBusinessException extends Exception implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id = null;
    private Object[] args = null;

    /**
     * 此构造函数不做用户国际化使用
     *
     * @param message
     */
    public BaseBusinessException(String message) {
        super(message);
    }

    /**
     * 此构造函数不做用户国际化使用
     *
     * @param message
     * @param cause
     */
    public BaseBusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message  for i18n parsing
     * @param values   for i18n templates variables parsing
     */
    public BaseBusinessException(String message, Object... values) {
        this(message, values, null);
    }

    /**
     * @param message
     * @param cause
     * @param values
     */
    public BaseBusinessException(String message, Object[] values, Throwable cause) {
        this(cause, message, values);
    }

    /**
     * @param cause
     * @param message
     * @param values
     */
    public BaseBusinessException(Throwable cause, String message, Object... values) {
        super(message, cause);
        this.id = message;
        this.args = values;
    }

    /**
     * 返回异常项的多国语言id
     *
     * @return 返回多国语言id
     */
    public String getId() {
        return id;
    }

    /**
     * 设置异常项的多国语言id
     *
     * @param id 多国语言id
     */
    public void setId(String id) {
        this.id = id;
    }


    /**
     * 返回message的多国语言内的需要替换的值
     *
     * @return 返回替换变量的值
     */
    public Object[] getArgs() {
        return args;
    }

    /**
     * 设置message的多国语言内的需要替换的值
     *
     * @param values 替换变量的值
     */
    public void setArgs(Object... values) {
        this.args = values;
    }

    /**
     * 解析异常项的多国语言id，根据args内参数作模板替换，并按照参数提供的语言信息，解析最终的message值
     *
     * @param locale 多国语言信息
     * @return 返回多国语言解析后的message值
     */
    public String getMessage(Locale locale) {
        return LocaleMessages.getIntString(this.getId(), locale, this.getArgs());
    }

    /**
     * 解析异常项的多国语言id，根据args内参数作模板替换，并按照根据系统的locale信息，解析最终的message值
     *
     * @return 返回多国语言解析后的message值
     */
    public String getMessage() {
        return (this.getId() != null ? LocaleMessages.getIntString(this.getId(), this.getArgs()) : super.getMessage());
    }
}
