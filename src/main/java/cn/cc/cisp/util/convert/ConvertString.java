/*
 * Formats a Date with DateUtils.dateTimeToStr and any other value with toString; null input gets
 * the default value from covert.
 */
package cn.cc.cisp.util.convert;

import cn.cc.cisp.util.DateUtils;

import java.util.Date;

/**
 * 字符串转换
 */
public class ConvertString extends ConvertObject {

	public ConvertString(Class destClass, Object defaultValue) {
		super(destClass, defaultValue);
	}

	@Override
	public Object doCoverit(Object value) throws Exception {
		if (value == null) {
			return value;
		}
		if (Date.class.isInstance(value)) {
			return DateUtils.dateTimeToStr((Date)value);
		}
		return value.toString();
	}
}
