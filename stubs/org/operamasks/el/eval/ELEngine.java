// Stand-in for org.operamasks.el.eval.ELEngine of OperaMasks (AOM) elite EL, which no registry serves:
// only the member ResourceManager calls.
package org.operamasks.el.eval;

import elite.lang.Closure;

import javax.el.ELContext;

public final class ELEngine {

	private ELEngine() {
	}

	/**
	 * The value of each closure in the given context.
	 */
	public static Object[] getArgValues(ELContext context, Closure[] args) {
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = args[i].getValue(context);
		}
		return values;
	}
}
