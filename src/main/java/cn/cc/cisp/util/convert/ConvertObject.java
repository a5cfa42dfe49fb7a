/*
 * covert returns defaultValue for null input, for an exception from doCoverit and for a null
 * result, so subclasses implement only doCoverit. destClass is kept for subclasses such as
 * ConvertDate.
 */
package cn.cc.cisp.util.convert;

/**
 * 数据转换接口实现
 */
public abstract class ConvertObject {
	protected Class destClass;
	protected Object defaultValue;

	public ConvertObject(Class destClass, Object defaultValue) {
		this.destClass = destClass;
		this.defaultValue = defaultValue;
	}

	/**
	 * Only non-null input reaches doCoverit; for example, a string that a subclass cannot parse
	 * throws inside the try, and defaultValue is returned.
	 */
	public Object covert(Object value) {
		if (value != null) {
			Object obj;
			try {
				obj = doCoverit(value);
			} catch (Exception ex) {
				return defaultValue;
			}
			if (obj != null) {
				return obj;
			}
		}
		return defaultValue;
	}
	
	public abstract Object doCoverit(Object value) throws Exception;
}
