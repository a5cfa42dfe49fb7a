/*
 * Plugs JUEL into the javax.script API under the single name "juel", which also serves as engine
 * name, language name and file extension. getScriptEngine returns a new engine on each call, and
 * every engine shares the factory's one ExpressionFactory. Each eval builds a fresh resolver chain
 * and evaluates the script as a value expression of type Object. The chain's first resolver reads
 * top-level identifiers from the ScriptContext, and array, list, map, resource bundle and bean
 * resolvers handle the rest. EL errors surface as ScriptException.
 */
package cn.cc.cisp.el.scripting;

import de.odysseus.el.ExpressionFactoryImpl;
import de.odysseus.el.util.SimpleContext;

import java.beans.FeatureDescriptor;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.el.ResourceBundleELResolver;
import javax.script.AbstractScriptEngine;
import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

/**
 * {@link ScriptEngineFactory} of the language "juel": its engine evaluates an
 * EL expression (<code>${...}</code>, <code>#{...}</code> or text holding them)
 * with JUEL, top-level names being resolved from the script context.
 * 
 */
public class JuelScriptEngineFactory implements ScriptEngineFactory {

	private static final String NAME = "juel";
	private static final String VERSION = "2.2.7";
	/**
	 * The same immutable one-element list is returned for both names and extensions, so callers
	 * cannot alter it.
	 */
	private static final List<String> NAMES = Collections.singletonList(NAME);

	/**
	 * Shared by every engine this factory creates; each eval reaches it through the engine's
	 * factory reference.
	 */
	private final ExpressionFactory expressionFactory = new ExpressionFactoryImpl();

	public String getEngineName() {
		return NAME;
	}

	public String getEngineVersion() {
		return VERSION;
	}

	public List<String> getExtensions() {
		return NAMES;
	}

	public List<String> getMimeTypes() {
		return Collections.emptyList();
	}

	public List<String> getNames() {
		return NAMES;
	}

	public String getLanguageName() {
		return NAME;
	}

	public String getLanguageVersion() {
		return VERSION;
	}

	public Object getParameter(String key) {
		// Only the standard name and version keys are answered; any other key, THREADING included,
		// yields null, which javax.script reads as not thread-safe.
		if (ScriptEngine.NAME.equals(key) || ScriptEngine.ENGINE.equals(key) || ScriptEngine.LANGUAGE.equals(key))
			return NAME;
		if (ScriptEngine.ENGINE_VERSION.equals(key) || ScriptEngine.LANGUAGE_VERSION.equals(key))
			return VERSION;
		return null;
	}

	public String getMethodCallSyntax(String obj, String method, String... args) {
		// For obj "a", method "f" and args "x","y" this builds "${a.f(x,y)}"; with no args it
		// builds "${a.f()}".
		StringBuilder sb = new StringBuilder("${").append(obj).append('.').append(method).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(args[i]);
		}
		return sb.append(")}").toString();
	}

	public String getOutputStatement(String toDisplay) {
		// Text outside ${} is literal in EL, so the text itself is the statement that outputs it.
		return toDisplay;
	}

	public String getProgram(String... statements) {
		StringBuilder sb = new StringBuilder();
		// Statements are joined with no separator, so "a" and "${b}" become "a${b}".
		for (String statement : statements) {
			sb.append(statement);
		}
		return sb.toString();
	}

	public ScriptEngine getScriptEngine() {
		return new JuelScriptEngine(this);
	}

	/**
	 * Engine evaluating an EL expression against a script context.
	 */
	private static class JuelScriptEngine extends AbstractScriptEngine {

		private final JuelScriptEngineFactory factory;

		JuelScriptEngine(JuelScriptEngineFactory factory) {
			this.factory = factory;
		}

		public Object eval(String script, ScriptContext context) throws ScriptException {
			// A new chain per call ties resolution to this call's context. The context resolver
			// comes first so top-level names are read from the script context. The later resolvers
			// act on a non-null base; for example, they resolve ${user.name} by reading the bean
			// property name of the user attribute.
			CompositeELResolver resolver = new CompositeELResolver();
			resolver.add(new ScriptContextELResolver(context));
			resolver.add(new ArrayELResolver());
			resolver.add(new ListELResolver());
			resolver.add(new MapELResolver());
			resolver.add(new ResourceBundleELResolver());
			resolver.add(new BeanELResolver());
			ELContext elContext = new SimpleContext(resolver);
			try {
				// The whole script is parsed as a composite expression: "Hi ${x}" with x=3 yields
				// the string "Hi 3", while a lone "${x}" yields 3 itself.
				return factory.expressionFactory.createValueExpression(elContext, script, Object.class).getValue(
						elContext);
			} catch (ELException e) {
				// Only ELException and its subclasses, such as parse and property-not-found
				// errors, are wrapped as ScriptException.
				throw new ScriptException(e);
			}
		}

		public Object eval(Reader reader, ScriptContext context) throws ScriptException {
			StringWriter script = new StringWriter();
			char[] buffer = new char[1024];
			try {
				// The reader is drained to its end in 1024-char chunks; it is not closed here, so
				// closing stays with the caller.
				for (int n = reader.read(buffer); n != -1; n = reader.read(buffer)) {
					script.write(buffer, 0, n);
				}
			} catch (IOException e) {
				throw new ScriptException(e);
			}
			return eval(script.toString(), context);
		}

		public Bindings createBindings() {
			// Plain map bindings with no link to any variable scope.
			return new SimpleBindings();
		}

		public ScriptEngineFactory getFactory() {
			return factory;
		}
	}

	/**
	 * Resolves the top-level names of an expression from a script context.
	 */
	private static class ScriptContextELResolver extends ELResolver {

		/**
		 * The context of the current eval; this resolver lives only for that one call.
		 */
		private final ScriptContext scriptContext;

		ScriptContextELResolver(ScriptContext scriptContext) {
			this.scriptContext = scriptContext;
		}

		public Object getValue(ELContext context, Object base, Object property) {
			if (base == null && property != null) {
				String name = property.toString();
				// getAttributesScope returns -1 when no scope holds the name, and the property is
				// then left unresolved for the later resolvers. An attribute present with a null
				// value still counts as resolved and yields null.
				if (scriptContext.getAttributesScope(name) != -1) {
					context.setPropertyResolved(true);
					return scriptContext.getAttribute(name);
				}
			}
			return null;
		}

		public Class<?> getType(ELContext context, Object base, Object property) {
			if (base == null && property != null) {
				// Claims every top-level name as type Object, known or not, unlike getValue, which
				// claims only names present in some scope.
				context.setPropertyResolved(true);
				return Object.class;
			}
			return null;
		}

		public void setValue(ELContext context, Object base, Object property, Object value) {
			if (base == null && property != null) {
				context.setPropertyResolved(true);
				// Assignments to top-level names always land in engine scope, even when the name
				// was read from global scope.
				scriptContext.setAttribute(property.toString(), value, ScriptContext.ENGINE_SCOPE);
			}
		}

		public boolean isReadOnly(ELContext context, Object base, Object property) {
			if (base == null && property != null) {
				// Top-level names are always reported writable.
				context.setPropertyResolved(true);
			}
			return false;
		}

		public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
			// No descriptors are offered.
			return null;
		}

		public Class<?> getCommonPropertyType(ELContext context, Object base) {
			// Top-level identifiers are strings; for a non-null base this resolver names no common
			// type.
			return base == null ? String.class : null;
		}
	}

}
