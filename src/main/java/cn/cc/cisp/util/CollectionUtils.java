/*
 * Null-tolerant emptiness test: null and a collection with no elements both count as empty.
 */
package cn.cc.cisp.util;

import java.util.Collection;

/**
 * 集合工具类
 */
public final class CollectionUtils {
	private CollectionUtils() {
	}

	/**
	 * @return 集合为null或没有元素时返回true
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
