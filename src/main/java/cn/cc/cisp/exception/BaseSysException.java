package cn.cc.cisp.exception;

import java.io.Serializable;

/**
 * 标准异常定义：系统异常
 */
public class BaseSysException extends BaseChainException implements Serializable {
	private static final long serialVersionUID = 1L;

	public BaseSysException(Throwable cause, String message, Object... values) {
		super(cause, message, values);
	}

	/**
	 * @param cause
	 * @param message for i18n parsing
	 */
	public BaseSysException(Throwable cause, String message) {
		super(cause, message);
	}

	/**
	 * @param cause
	 */
	public BaseSysException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message for i18n parsing	 
	 */
	public BaseSysException(String message) {
		super(message);
	}

	/**
	 * @param message for i18n parsing	 
	 * @param values for i18n templates variables parsing
	 */
	public BaseSysException(String message, Object... values) {
		super(message, values);
	}
}
