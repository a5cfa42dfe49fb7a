/*
 * Data-layer exception whose constructors pass the message key, format values and optional cause
 * to BaseChainException unchanged.
 */
package cn.cc.cisp.exception;

import java.io.Serializable;

/**
 * 标准异常定义：数据层异常
 * 
 */
@SuppressWarnings("serial")
public class BaseDBException extends BaseChainException implements Serializable {
	/**
	 * 
	 * @param message 直接用message字符串做多国语言key映射
	 */
	public BaseDBException(String message) {
		super(message);
	}
	
	public BaseDBException(String message, Object... values) {
		super(message, values);
	}	
	
	public BaseDBException(String message, Object[] values, Throwable cause) {
		super(message, values, cause);
	}	
}
