// Stand-in for org.operamasks.resources.Resources of OperaMasks (AOM), a JSF web UI framework that no
// registry serves: only the member ResourceManager calls, without the framework's message bundle.
package org.operamasks.resources;

import java.util.Arrays;

public final class Resources {

	private Resources() {
	}

	/**
	 * A message naming the key and its arguments.
	 */
	public static String _T(String key, Object... args) {
		if (args == null || args.length == 0)
			return key;
		return key + " " + Arrays.toString(args);
	}
}
