package cn.cc.cisp.el.scripting;

import cn.cc.cisp.el.scope.VariableScope;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.script.Bindings;

/**
 * Builds the script {@link Bindings} of a {@link VariableScope}: names are
 * resolved through the {@link Resolver}s created by the given factories, the
 * first resolver knowing a name wins; values put into the bindings land in the
 * variable scope.
 * 
 */
public class ScriptBindingsFactory {

	protected List<ResolverFactory> resolverFactories;

	public ScriptBindingsFactory(List<ResolverFactory> resolverFactories) {
		this.resolverFactories = resolverFactories;
	}

	public Bindings createBindings(VariableScope variableScope) {
		List<Resolver> resolvers = new ArrayList<Resolver>();
		for (ResolverFactory resolverFactory : resolverFactories) {
			Resolver resolver = resolverFactory.createResolver(variableScope);
			if (resolver != null)
				resolvers.add(resolver);
		}
		return new ScriptBindings(resolvers, variableScope);
	}

	/**
	 * Bindings over the resolvers and the variable scope.
	 */
	static class ScriptBindings extends AbstractMap<String, Object> implements Bindings {

		protected List<Resolver> resolvers;
		protected VariableScope variableScope;

		ScriptBindings(List<Resolver> resolvers, VariableScope variableScope) {
			this.resolvers = resolvers;
			this.variableScope = variableScope;
		}

		public boolean containsKey(Object key) {
			for (Resolver resolver : resolvers) {
				if (resolver.containsKey(key))
					return true;
			}
			return false;
		}

		public Object get(Object key) {
			for (Resolver resolver : resolvers) {
				if (resolver.containsKey(key))
					return resolver.get(key);
			}
			return null;
		}

		public Object put(String name, Object value) {
			Object oldValue = variableScope.getVariable(name);
			variableScope.setVariable(name, value);
			return oldValue;
		}

		public Object remove(Object key) {
			Object oldValue = variableScope.getVariable((String) key);
			variableScope.removeVariable((String) key);
			return oldValue;
		}

		public Set<Map.Entry<String, Object>> entrySet() {
			return variableScope.getVariables().entrySet();
		}
	}

}
