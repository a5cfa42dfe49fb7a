/*
 * Evaluates a JUEL expression against a caller-supplied variable map. Each call builds a new
 * engine registry with a scope-backed resolver and the JUEL factory, loads the map into a fresh
 * scope, and evaluates. Nothing is kept between calls.
 */
package cn.cc.cisp.el.util;

import cn.cc.cisp.el.scope.VariableScope;
import cn.cc.cisp.el.scope.VariableScopeImpl;
import cn.cc.cisp.el.scripting.JuelScriptEngineFactory;
import cn.cc.cisp.el.scripting.ResolverFactory;
import cn.cc.cisp.el.scripting.ScriptBindingsFactory;
import cn.cc.cisp.el.scripting.ScriptingEngines;
import cn.cc.cisp.el.scripting.VariableScopeResolverFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 解析EL字符串
 * 
 */
public final class CispELUtil {

	private CispELUtil() {
	}
	
    /**
     * 计算EL表达式
     * 
     * @param expr
     * @param vars
     * @return
     */
	public static Object evaluate(String expr, Map<String, Object> vars) {
		List<ResolverFactory> resolverFactories = new ArrayList<ResolverFactory>();
		resolverFactories.add(new VariableScopeResolverFactory());
		ScriptingEngines scriptingEngines = new ScriptingEngines(new ScriptBindingsFactory(
				resolverFactories));
		scriptingEngines.addScriptEngineFactory(new JuelScriptEngineFactory());
		VariableScope variableScope = new VariableScopeImpl();
		variableScope.setVariables(vars);
		// The engine is looked up by the name "juel", and the expression reads its variables
		// through the scope passed here.
		return scriptingEngines.evaluate(expr, "juel", variableScope);
	}

}
