/*
 * Supplies localized string maps loaded from resource bundles, cached per base name and current
 * locale. On a cache miss, getLocalStringMap creates and caches a LocalStringMap, and callers
 * always receive a clone that shares the cached strings. A LocalStringMap loads its bundle on
 * first lookup and searches child maps before its own strings. It can also format messages, show
 * them in the browser, or be called as a method from EL expressions.
 */
package cn.cc.cisp.util.resources;

import elite.lang.Closure;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.el.ELContext;
import javax.el.MethodInfo;
import javax.el.MethodNotFoundException;

import org.operamasks.el.eval.ELEngine;
import org.operamasks.el.eval.MethodResolvable;
import org.operamasks.faces.util.Browser;
import org.operamasks.faces.util.FacesUtils;
import org.operamasks.resources.Resources;

public class ResourceManager {
	private final static String DEFAULT_BASE_NAME = "cn.cc.cisp.util.resources.LocalStrings";

	public static LocalStringMap getLocalStringMap(Class<?> clazz) {
		// The base name is the class's package plus ".LocalStrings", so a class in a.b reads
		// a.b.LocalStrings.
		return getLocalStringMap(clazz, clazz.getPackage().getName() + ".LocalStrings");
	}

	public static LocalStringMap getLocalStringMapWithPub(Class<?> clazz) {
		// Starts from the default strings and adds the class's map as a child; since children are
		// searched first, package strings override defaults with the same key.
		LocalStringMap res = (LocalStringMap) getLocalStringMap().clone();
		res.addChildLocalStringMap(getLocalStringMap(clazz));
		return res;
	}

	public static LocalStringMap getLocalStringMap() {
		return getLocalStringMap(ResourceManager.class, DEFAULT_BASE_NAME);
	}

	private static LocalStringMap getLocalStringMap(Class<?> clazz, String baseName) {
		Locale locale = FacesUtils.getCurrentLocale();
		// The cache key is the base name with the locale text appended, for example the default
		// base name followed by zh_CN.
		LocalStringMap map = resourcePackageMap.get(baseName + locale.toString());
		if (map == null) {
			synchronized (resourcePackageMap) {
				// Other threads may miss the unlocked read at the same time, so addLocalStringMap
				// looks again under the lock and stores only one map per key.
				map = addLocalStringMap(locale, clazz, baseName);
			}
			// Children a caller adds stay on this copy and never reach the cached map.
			return (LocalStringMap) map.clone();
		} else {
			return (LocalStringMap) map.clone();
		}
	}

	private static LocalStringMap addLocalStringMap(Locale locale, Class<?> clazz, String baseName) {
		LocalStringMap res = resourcePackageMap.get(baseName + locale.toString());
		if (res == null) {
			res = new LocalStringMap(clazz, baseName, locale);
			resourcePackageMap.put(baseName + locale.toString(), res);
		}
		return res;
	}

	private static Map<String, LocalStringMap> resourcePackageMap = new ConcurrentHashMap<String, LocalStringMap>();

	public static final class LocalStringMap extends AbstractMap<String, String> implements MethodResolvable,
			Serializable {

		private static final long serialVersionUID = -1L;
		private Class<?> declaringClass;
		private String basename;
		private Locale locale;
		private Map<String, String> stringMap = new HashMap<String, String>();
		private boolean isInit = false;

		/**
		 * Null until the first child is added; clone does not carry children over.
		 */
		private ArrayList<LocalStringMap> childLocalStringMap;

		LocalStringMap(Class<?> clazz, String basename, Locale locale) {
			this.declaringClass = clazz;
			this.basename = basename;
			this.locale = locale;
		}

		public void addChildLocalStringMap(LocalStringMap localStringMap) {
			if (this.childLocalStringMap == null) {
				this.childLocalStringMap = new ArrayList<LocalStringMap>();
			}
			childLocalStringMap.add(localStringMap);
		}

		@Override
		public Object clone() {
			LocalStringMap result = new LocalStringMap(declaringClass, basename, locale);
			result.isInit = this.isInit;
			// The table is shared rather than copied, so clones need not reload the bundle.
			result.stringMap = this.stringMap;
			return result;
		}

		@Override
		public boolean containsKey(Object key) {
			return key != null && get(key.toString()) != null;
		}

		@Override
		public String get(Object key) {
			// A null key yields null. Children are searched in the order they were added, and the
			// first non-null value wins before this map's own strings are consulted.
			if (key != null) {
				if (childLocalStringMap != null) {
					for (LocalStringMap child : childLocalStringMap) {
						String result = child.get(key);
						if (result != null)
							return result;
					}
				}
				return stringMap().get(key.toString());
			}
			return null;
		}

		@Override
		public Set<java.util.Map.Entry<String, String>> entrySet() {
			return null;
		}

		@Override
		public Set<String> keySet() {
			return null;
		}

		@Override
		public Collection<String> values() {
			return null;
		}

		private Map<String, String> stringMap() {
			if (isInit) {
				return stringMap;
			} else {
				// Locks on the table itself; initStringMap checks isInit again so the bundle is
				// copied only once.
				synchronized (stringMap) {
					return initStringMap();
				}
			}
		}

		private Map<String, String> initStringMap() {
			if (isInit) {
				return stringMap;
			}
			ResourceBundle bundle = FacesUtils.getLocalStringBundle(declaringClass, basename, locale);
			if (bundle == null) {
				// A missing bundle still counts as loaded, so later lookups return null without
				// retrying.
				isInit = true;
				return stringMap;
			}
			Enumeration<String> keys = bundle.getKeys();

			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = bundle.getString(key);
				stringMap.put(key, value);
			}
			isInit = true;
			return stringMap;
		}

		public String format(String key, Object... args) {
			String pattern = get(key);
			// The pattern is formatted only when arguments are given, so "Saved {0} rows" with 3
			// becomes "Saved 3 rows", while no arguments return the pattern as is, braces
			// included.
			if (pattern != null && args != null && args.length != 0) {
				return MessageFormat.format(pattern, args);
			} else {
				return pattern;
			}
		}

		public void showMsg(String key, Object... args) {
			String msg = format(key, args);
			if (msg == null)
				msg = key;
			if (msg != null) {
				// escape for use inside a single-quoted JavaScript string
				msg = msg.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
			}
			Browser.execClientScript("Ext.Msg.alert('','" + msg + "');");
		}

		public void showMsg(String key) {
			showMsg(key, (Object[]) null);
		}

		public MethodInfo getMethodInfo(ELContext context, String key) throws MethodNotFoundException {
			// Lets EL treat each known key as a method with no declared parameters that returns
			// String.
			if (get(key) == null) {
				throw new MethodNotFoundException(Resources._T("MVB_LOCAL_STRING_KEY_NOT_FOUND", key));
			}
			return new MethodInfo(key, String.class, new Class[0]);
		}

		public Object invoke(ELContext context, String key, Closure[] closures) throws MethodNotFoundException {
			String pattern = get(key);
			if (pattern == null) {
				throw new MethodNotFoundException(Resources._T("MVB_LOCAL_STRING_KEY_NOT_FOUND", key));
			}
			if (closures.length != 0) {
				// Each closure is evaluated in the EL context, and the results fill the pattern's
				// placeholders.
				pattern = MessageFormat.format(pattern, ELEngine.getArgValues(context, closures));
			}
			return pattern;
		}

		private Object writeReplace() {
			// Java serialization writes the returned object instead of this one, so a map is
			// written as null.
			return null;
		}
	}
}
