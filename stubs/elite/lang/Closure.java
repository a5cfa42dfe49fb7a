// Stand-in for elite.lang.Closure of OperaMasks (AOM) elite EL, which no registry serves: an argument
// of an EL method call, whose value is got from an ELContext.
package elite.lang;

import javax.el.ELContext;

public interface Closure {

	Object getValue(ELContext context);
}
