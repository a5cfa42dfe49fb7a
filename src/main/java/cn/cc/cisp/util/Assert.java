package cn.cc.cisp.util;

import cn.cc.cisp.exception.AssertException;

/**
 * 断言工具类
 */
public final class Assert {
	private Assert() {
	}

	/**
	 * 断言对象非空
	 * 
	 * @param object 对象
	 * @param message 为空时的异常信息(多国语言key)
	 */
	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new AssertException(message);
		}
	}
}
