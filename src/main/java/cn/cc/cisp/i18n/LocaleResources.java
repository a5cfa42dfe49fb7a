package cn.cc.cisp.i18n;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 目录下properties文件组成的多国语言资源，未找到的key原样返回
 */
public class LocaleResources {
	private final ClassLoader loader;
	private final List<String> bundleNames = new ArrayList<String>();

	/**
	 * @param dir 存放properties文件的目录
	 */
	public LocaleResources(File dir) {
		URL url;
		try {
			url = dir.toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
		loader = new URLClassLoader(new URL[] { url }, null);
	}

	/**
	 * 添加资源名称，该资源按locale查找
	 */
	public void addBundleName(String bundleName, Locale locale) {
		bundleName = bundleName.replaceFirst("_[a-z]{2}(_[A-Z]{2})?$", "");
		if (!bundleNames.contains(bundleName)) {
			bundleNames.add(bundleName);
		}
	}

	public String getString(String key) {
		return getString(key, Locale.getDefault());
	}

	public String getString(String key, Object... values) {
		return getString(key, Locale.getDefault(), values);
	}

	public String getString(String key, Locale locale) {
		if (key == null) {
			return null;
		}
		for (String name : bundleNames) {
			try {
				ResourceBundle bundle = ResourceBundle.getBundle(name, locale, loader);
				if (bundle.containsKey(key)) {
					return bundle.getString(key);
				}
			} catch (MissingResourceException e) {
				// 该资源无此locale，继续查找
			}
		}
		return key;
	}

	public String getString(String key, Locale locale, Object... values) {
		String text = getString(key, locale);
		if (text == null || values == null || values.length == 0) {
			return text;
		}
		return new MessageFormat(text, locale).format(values);
	}
}
