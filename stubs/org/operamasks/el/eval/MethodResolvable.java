// Stand-in for org.operamasks.el.eval.MethodResolvable of OperaMasks (AOM) elite EL, which no registry
// serves: an object whose methods an EL expression calls by name.
package org.operamasks.el.eval;

import elite.lang.Closure;

import javax.el.ELContext;
import javax.el.MethodInfo;
import javax.el.MethodNotFoundException;

public interface MethodResolvable {

	MethodInfo getMethodInfo(ELContext context, String name) throws MethodNotFoundException;

	Object invoke(ELContext context, String name, Closure[] args) throws MethodNotFoundException;
}
