// Stand-in for org.operamasks.faces.util.FacesUtils of OperaMasks (AOM), a JSF web UI framework that no
// registry serves: only the members ResourceManager calls. There is no faces request here.
package org.operamasks.faces.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class FacesUtils {

	private FacesUtils() {
	}

	/**
	 * The locale of the current request: without a faces request, the default locale.
	 */
	public static Locale getCurrentLocale() {
		return Locale.getDefault();
	}

	/**
	 * The bundle of the given base name and locale from the class's loader, null when there is none.
	 */
	public static ResourceBundle getLocalStringBundle(Class<?> clazz, String baseName, Locale locale) {
		ClassLoader loader = clazz.getClassLoader();
		if (loader == null)
			loader = ClassLoader.getSystemClassLoader();
		try {
			return ResourceBundle.getBundle(baseName, locale, loader);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
