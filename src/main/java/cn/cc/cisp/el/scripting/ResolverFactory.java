package cn.cc.cisp.el.scripting;

import cn.cc.cisp.el.scope.VariableScope;

/**
 * Little helper class to build a {@link Resolver}.
 * 
 * 
*/
public interface ResolverFactory {
	public Resolver createResolver(VariableScope variableScope);
}
