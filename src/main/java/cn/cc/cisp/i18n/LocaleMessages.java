/*
 * A static facade over one shared LocaleResources, built once when the class loads. The static
 * block creates a "locales" directory under the application home if needed, then registers each
 * file beneath it, recursively, as a bundle name for the default locale. If anything throws before
 * the resources object exists, it falls back to the directory of this class's own package. Every
 * lookup method delegates to the shared instance.
 */
package cn.cc.cisp.i18n;

import cn.cc.cisp.config.ApplicationOptions;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

public class LocaleMessages {
	private static File localResourceDir = null;
	private static LocaleResources m_resources = null;

	static {
		File appHome = ApplicationOptions.getAppHome();
		try {
			localResourceDir = new File(appHome, "locales");
			if (!localResourceDir.exists()) {
				localResourceDir.mkdirs();
			}
			m_resources = new LocaleResources(localResourceDir);
			addBundle(localResourceDir, Locale.getDefault());
		} catch (Exception ex) {
			// If the exception came from addBundle, m_resources already exists and keeps only the
			// bundles registered before the failure.
			if (m_resources == null) {
				// getResource("") resolves to this class's package directory on the classpath.
				String filePath = LocaleMessages.class.getResource("")
						.getFile();
				m_resources = new LocaleResources(new File(filePath));
			}

		}
	}

	// 为了实现按目录存放properties文件
	// 目录名就是国际话文件的名称
	// 该方法用于添加 某地区下的所有Bundle名称
	private static void addBundle(File path, Locale locale) {

		File[] files = path.listFiles();
		for (File file : files) {
			if (!file.isDirectory()) {
				// The prefix always comes from localResourceDir, not from the current path, so
				// files in subdirectories keep their relative folder in the name. Example: root
				// /app/locales and file /app/locales/sys/msg_zh.properties become ".app.locales"
				// and ".app.locales.sys.msg_zh.properties", then "sys.msg_zh.properties", then
				// "sys.msg_zh".
				String baseName = localResourceDir.getPath();
				String fullName = file.getPath();
				baseName = baseName.replace(File.separatorChar, '.');
				fullName = fullName.replace(File.separatorChar, '.');
				fullName = fullName.replaceFirst(Pattern.quote(baseName + "."), "");
				// A file name with no dot makes lastIndexOf return -1, and substring then throws;
				// the static block catches that.
				fullName = fullName.substring(0, fullName.lastIndexOf("."));
				m_resources.addBundleName(fullName, locale);
			} else {
				addBundle(file, locale);
			}
		}
	}

	private LocaleMessages() {
	}

	public static Locale getCurrentLocal() {
		return Locale.getDefault();
	}

	public static String getIntString(String key) {
		return m_resources.getString(key);
	}

	public static String getIntString(String key, Object... objects) {
		return m_resources.getString(key, objects);
	}

	public static String getIntString(String key, Locale loc) {
		return m_resources.getString(key, loc);
	}

	public static String getIntString(String key, Locale loc, Object... objects) {
		return m_resources.getString(key, loc, objects);
	}

	/**
	 * The separator is passed as a format argument to the "dateFormat" message.
	 */
	public static String getDateFormat(String separator) {
		return getIntString("dateFormat", separator);
	}

	public static String getDateFormatShort(String separator) {
		return getIntString("dateFormatShort", separator);
	}
}
