/*
 * Keeps a registry of script engine factories by name. evaluate looks up the factory for the
 * requested language, asks it for an engine, and runs the expression against bindings freshly
 * built from the variable scope. Factories must be registered before evaluate is called; an
 * unknown language or a failed evaluation is reported as CispELException.
 */
package cn.cc.cisp.el.scripting;

import cn.cc.cisp.el.CispELException;
import cn.cc.cisp.el.scope.VariableScope;

import java.util.HashMap;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptException;

/**
 * Evaluates expressions of the registered script languages against the
 * bindings of a {@link VariableScope}.
 * 
 */
public class ScriptingEngines {

	protected ScriptBindingsFactory scriptBindingsFactory;
	protected Map<String, ScriptEngineFactory> engineFactories = new HashMap<String, ScriptEngineFactory>();

	public ScriptingEngines(ScriptBindingsFactory scriptBindingsFactory) {
		this.scriptBindingsFactory = scriptBindingsFactory;
	}

	/**
	 * Registers the factory under each of its names.
	 */
	public ScriptingEngines addScriptEngineFactory(ScriptEngineFactory scriptEngineFactory) {
		for (String name : scriptEngineFactory.getNames()) {
			// A later factory with a shared name replaces the earlier one; returning this lets
			// registrations be chained.
			engineFactories.put(name, scriptEngineFactory);
		}
		return this;
	}

	public Object evaluate(String expression, String language, VariableScope variableScope) {
		ScriptEngineFactory engineFactory = engineFactories.get(language);
		if (engineFactory == null)
			throw new CispELException("Can't find scripting engine for '" + language + "'");
		// A new engine and new bindings are made per call, so only what the bindings write into
		// the variable scope outlasts the evaluation.
		ScriptEngine scriptEngine = engineFactory.getScriptEngine();
		Bindings bindings = scriptBindingsFactory.createBindings(variableScope);
		try {
			return scriptEngine.eval(expression, bindings);
		} catch (ScriptException e) {
			// The ScriptException's message is repeated in the new message, and the exception
			// itself is kept as the cause.
			throw new CispELException("problem evaluating script: " + e.getMessage(), e);
		}
	}

}
