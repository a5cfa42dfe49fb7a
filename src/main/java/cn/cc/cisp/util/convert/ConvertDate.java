/*
 * Converts a string (parsed by DateUtils.strToDate) or a Date into an instance of destClass. The
 * target is built through a public constructor of destClass that takes a long. If destClass has no
 * such constructor, every conversion returns null and covert yields the default value.
 */
package cn.cc.cisp.util.convert;

import cn.cc.cisp.util.DateUtils;

import java.lang.reflect.Constructor;
import java.util.Date;

/**
 * 日期类转换
 */
public class ConvertDate extends ConvertObject {
	/**
	 * Looked up once at construction, and null when destClass has no public constructor taking a
	 * long.
	 */
	@SuppressWarnings("unchecked")
	private Constructor dateConstructor = null;

	@SuppressWarnings("unchecked")
	private Object createDate(Long time) {
		if (dateConstructor != null) {
			try {
				return dateConstructor.newInstance(new Object[] {time });
			} catch (Exception e) {
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public ConvertDate(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
		try {
			dateConstructor = destClass.getConstructor(new Class[] { long.class });
		} catch (Exception e) {
			dateConstructor = null;
		}
	}

	@Override
	public Object doCoverit(Object value) throws Exception {
		Date date = null;
		if (String.class.isInstance(value)) {
			date = DateUtils.strToDate((String)value);
		} else if (Date.class.isInstance(value)) {
			date = (Date) value;
		}
		if (date != null) {
			// A new instance is always built from the milliseconds, even when the input already
			// has the target type; a java.util.Date input with a java.sql.Timestamp target becomes
			// a Timestamp with the same time.
			return createDate(new Long(date.getTime()));
		}
		// date is null here, so unparsable strings and other types return null.
		return date;
	}
}
