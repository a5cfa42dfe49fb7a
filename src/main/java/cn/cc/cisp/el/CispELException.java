/*
 * Thrown for EL parse or evaluation failures; both constructors pass the message and the optional
 * cause straight to BaseChainException.
 */
package cn.cc.cisp.el;

import cn.cc.cisp.exception.BaseChainException;

/**
 * EL表达式解析或计算出错时抛出的异常
 */
public class CispELException extends BaseChainException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 */
	public CispELException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public CispELException(String message, Throwable cause) {
		super(message, cause);
	}

}
