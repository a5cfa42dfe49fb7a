package cn.cc.cisp.el.scripting;

import cn.cc.cisp.el.scope.VariableScope;

/**
 * Little helper element to build a {@link VariableScopeResolver}.
 * 
 *
 */
public class VariableScopeResolverFactory implements ResolverFactory {
	
	public Resolver createResolver(VariableScope variableScope) {
	  if (variableScope != null)
		  return new VariableScopeResolver(variableScope);
	  return null;
	}

}
