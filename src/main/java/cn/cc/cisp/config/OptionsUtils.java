/*
 * Loads option values into the static fields of a class. The values come from a file named after
 * the class's simple name plus ".properties" in the application config directory, read as UTF-8.
 * Each non-final static field takes the property of the same name, converted to String, boolean,
 * int or long, and a field of type Properties receives the whole loaded set. Two helpers log an
 * error or a message at error level.
 */
package cn.cc.cisp.config;

import cn.cc.cisp.util.exception.ConfigException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置参数类的加载：读取配置目录下的"类名.properties"文件，写入该类同名的静态属性
 */
public final class OptionsUtils {
	private static final Logger LOG = LoggerFactory.getLogger(OptionsUtils.class);

	private static final String Encoding = "UTF-8";

	private OptionsUtils() {
	}

	/**
	 * 加载配置参数类，类中Properties类型的静态属性接收读取到的全部参数
	 * 
	 * @param klass 配置参数类
	 */
	public static void loadOptions(Class<?> klass) {
		Properties props = new Properties();
		File file = new File(ApplicationOptions.getAppConfigDir(), klass.getSimpleName() + ".properties");
		// A missing file is not an error: props stays empty, so only Properties fields are set and
		// every other field keeps its current value.
		if (file.isFile()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), Encoding)) {
				props.load(in);
			} catch (Exception e) {
				throw new ConfigException(e, "SYS.CONFIGER_FILE_ERROR");
			}
		}
		for (Field field : klass.getDeclaredFields()) {
			int mod = field.getModifiers();
			// Instance fields and final fields are never written, so a static final constant is
			// skipped even if the file names it.
			if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
				continue;
			}
			Class<?> type = field.getType();
			String value = props.getProperty(field.getName());
			Object fieldValue;
			if (type == Properties.class) {
				fieldValue = props;
			} else if (value == null) {
				// A key absent from the file leaves that field's current value in place.
				continue;
			} else if (type == String.class) {
				fieldValue = value;
			} else if (type == boolean.class) {
				// Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1"
				// give false.
				fieldValue = Boolean.valueOf(value.trim());
			} else if (type == int.class) {
				// A non-numeric value such as "abc" makes valueOf throw NumberFormatException,
				// which is not caught here; fields handled before it stay set.
				fieldValue = Integer.valueOf(value.trim());
			} else if (type == long.class) {
				fieldValue = Long.valueOf(value.trim());
			} else {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(null, fieldValue);
			} catch (IllegalAccessException e) {
				throw new ConfigException(e, "SYS.CONFIGER_FILE_ERROR");
			}
		}
	}

	public static void logError(Throwable e) {
		LOG.error(e.getMessage(), e);
	}

	public static void logError(String message) {
		LOG.error(message);
	}
}
