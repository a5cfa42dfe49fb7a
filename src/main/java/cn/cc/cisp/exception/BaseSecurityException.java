/*
 * Gives security errors their own exception type, and each constructor passes its arguments
 * unchanged to the matching BasePromptInfo constructor.
 */
package cn.cc.cisp.exception;

import java.io.Serializable;

/**
 * <pre>
 * Subclass of {@link BasePromptInfo} for security related errors.
 * </pre>
 */
@SuppressWarnings("serial")
public class BaseSecurityException extends BasePromptInfo implements Serializable {

  /**
   *
   * @param message 直接用message字符串做多国语言key映射
   */
  public BaseSecurityException(String message) {
    super(message);
  }

  public BaseSecurityException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * A call with one Throwable after the message binds to the (String, Throwable) constructor
   * above, not this varargs one, so it becomes the cause rather than a template value.
   */
  public BaseSecurityException(String message, Object... values) {
    super(message, values);
  }

  public BaseSecurityException(String message, Object[] values, Throwable cause) {
    super(message, values, cause);
  }
}
