// Stand-in for org.operamasks.faces.util.Browser of OperaMasks (AOM), a JSF web UI framework that no
// registry serves: only the member ResourceManager calls. With no page to send them to, the scripts are
// kept, per thread, for the caller to read.
package org.operamasks.faces.util;

import java.util.ArrayList;
import java.util.List;

public final class Browser {

	private static final ThreadLocal<List<String>> clientScripts = ThreadLocal.withInitial(ArrayList::new);

	private Browser() {
	}

	/**
	 * Runs the script on the client page: here, keeps it.
	 */
	public static void execClientScript(String script) {
		clientScripts.get().add(script);
	}

	/**
	 * The scripts kept for the current thread, in order.
	 */
	public static List<String> getClientScripts() {
		return clientScripts.get();
	}
}
