/*
 * Copies bean properties by name between objects of possibly different classes. For each writable
 * target property it looks for a readable source property of the same name and reads its value. It
 * then converts the value with a converter chosen by the target property's type and writes the
 * result. Target properties with no match are left untouched. Descriptors come from Introspector
 * with Object as the stop class.
 */
package cn.cc.cisp.util.common;

import cn.cc.cisp.util.convert.ConvertBlobField;
import cn.cc.cisp.util.convert.ConvertBoolean;
import cn.cc.cisp.util.convert.ConvertByte;
import cn.cc.cisp.util.convert.ConvertByteArray;
import cn.cc.cisp.util.convert.ConvertDate;
import cn.cc.cisp.util.convert.ConvertFloat;
import cn.cc.cisp.util.convert.ConvertInteger;
import cn.cc.cisp.util.convert.ConvertLong;
import cn.cc.cisp.util.convert.ConvertNumber;
import cn.cc.cisp.util.convert.ConvertObject;
import cn.cc.cisp.util.convert.ConvertShort;
import cn.cc.cisp.util.convert.ConvertString;
import cn.cc.cisp.util.db.BlobField;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Bean属性复制：目标对象的每个可写属性取源对象同名可读属性的值，并转换为目标属性的类型
 */
public class BasicPropertyConverter {
	/**
	 * Holds no state, so one shared instance serves all callers.
	 */
	private static final BasicPropertyConverter INSTANCE = new BasicPropertyConverter();

	private BasicPropertyConverter() {
	}

	public static BasicPropertyConverter instance() {
		return INSTANCE;
	}

	/**
	 * 复制属性
	 * 
	 * @param source Bean源对象
	 * @param target Bean目标对象
	 */
	public void copyProperties(Object source, Object target) throws IllegalAccessException, InvocationTargetException {
		PropertyDescriptor[] targetProps = getPropertyDescriptors(target.getClass());
		PropertyDescriptor[] sourceProps = getPropertyDescriptors(source.getClass());
		// The source list is scanned in full for each target property, so the cost grows with the
		// product of the two property counts.
		for (PropertyDescriptor targetProp : targetProps) {
			Method writer = targetProp.getWriteMethod();
			if (writer == null) {
				continue;
			}
			for (PropertyDescriptor sourceProp : sourceProps) {
				Method reader = sourceProp.getReadMethod();
				// Names must match exactly, letter case included.
				if (reader != null && sourceProp.getName().equals(targetProp.getName())) {
					Object value = reader.invoke(source);
					ConvertObject converter = getConverter(targetProp.getPropertyType());
					if (converter != null) {
						// A failed conversion falls back to the converter's result for null
						// instead of ending the copy.
						value = convert(converter, value);
					} else if (value != null && !targetProp.getPropertyType().isInstance(value)) {
						// Without a converter, a non-null value of another type is skipped and the
						// target keeps its current value; a null value is written as is.
						break;
					}
					writer.invoke(target, value);
					// Only the first source property with that name is used.
					break;
				}
			}
		}
	}

	/**
	 * @return 转换后的值，无法转换(如非数字的字符串)时为转换器的缺省值
	 */
	private Object convert(ConvertObject converter, Object value) {
		try {
			return converter.covert(value);
		} catch (RuntimeException e) {
			// A failure of covert(null) itself is not caught and propagates to the caller of
			// copyProperties.
			return converter.covert(null);
		}
	}

	private PropertyDescriptor[] getPropertyDescriptors(Class<?> klass) {
		try {
			// Object as the stop class leaves out properties declared on Object, such as class.
			BeanInfo info = Introspector.getBeanInfo(klass, Object.class);
			return info.getPropertyDescriptors();
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @return 目标类型的转换器，基本类型的缺省值为0或false；无对应转换器时返回null
	 */
	private ConvertObject getConverter(Class<?> type) {
		if (type == String.class) {
			return new ConvertString(type, null);
		} else if (type == Integer.class || type == int.class) {
			// Wrapper types get null as their default, while primitives, whose setters cannot take
			// null, get 0.
			return new ConvertInteger(type, type.isPrimitive() ? Integer.valueOf(0) : null);
		} else if (type == Long.class || type == long.class) {
			return new ConvertLong(type, type.isPrimitive() ? Long.valueOf(0L) : null);
		} else if (type == Short.class || type == short.class) {
			return new ConvertShort(type, type.isPrimitive() ? Short.valueOf((short) 0) : null);
		} else if (type == Byte.class || type == byte.class) {
			return new ConvertByte(type, type.isPrimitive() ? Byte.valueOf((byte) 0) : null);
		} else if (type == Float.class || type == float.class) {
			return new ConvertFloat(type, type.isPrimitive() ? Float.valueOf(0F) : null);
		} else if (type == Double.class || type == double.class || type == Number.class) {
			// Double, double and Number all share the Number converter, with 0.0 as the default
			// only for the primitive.
			return new ConvertNumber(type, type.isPrimitive() ? Double.valueOf(0D) : null);
		} else if (type == Boolean.class || type == boolean.class) {
			return new ConvertBoolean(type, type.isPrimitive() ? Boolean.FALSE : null);
		} else if (Date.class.isAssignableFrom(type)) {
			// Subclasses of Date, such as java.sql.Timestamp, also use this converter.
			return new ConvertDate(type, null);
		} else if (type == byte[].class) {
			return new ConvertByteArray(type, null);
		} else if (type == BlobField.class) {
			return new ConvertBlobField(type, null);
		}
		// A null result makes copyProperties fall back to the instance check.
		return null;
	}
}
