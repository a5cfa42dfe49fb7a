/*
 * Resolves script variable names against a VariableScope, handing back the scope itself for one
 * reserved key and a scope variable for every other key.
 */
package cn.cc.cisp.el.scripting;

import cn.cc.cisp.el.CispELException;
import cn.cc.cisp.el.scope.VariableScope;

/**
 * Implementation of the {@link Resolver} interface using an underlying a {@link VariableScope}. 
 * 
 * 
 */
public class VariableScopeResolver implements Resolver {

  protected VariableScope variableScope;
  /**
   * Reserved key under which get returns the whole scope; it takes precedence over any variable
   * with the same name.
   */
  protected String variableScopeKey = "CispEL";
  
  public VariableScopeResolver(VariableScope variableScope) {
    if (variableScope == null)
      throw new CispELException("variableScope cannot be null");

    this.variableScope = variableScope;
  }
  
  public boolean containsKey(Object key) {
    // A non-String key that is not the reserved key fails the cast with ClassCastException.
    return variableScopeKey.equals(key) || variableScope.hasVariable((String) key);
  }

  public Object get(Object key) {
   if (variableScopeKey.equals(key))
     return variableScope;
   return variableScope.getVariable((String) key);
  }

}
