package cn.cc.cisp.el.scripting;

/**
 * All elements in a {@link ScriptingEngines} implement this interface in order
 * to produce variable bindings from within a script.
 * 
 * 
*/
public interface Resolver {
	
	/**
	 * Return true if the provided key is resolvable.
	 */
	public boolean containsKey(Object key);

	/**
	 * Resolve a resolvable key.
	 */
	public Object get(Object key);

}
