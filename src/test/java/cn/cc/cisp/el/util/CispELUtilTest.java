/*
 * Checks CispELUtil evaluation over a map of variables: arithmetic and comparison in both ${} and
 * #{} forms, text mixed with expressions, property access on beans and maps, and the CispEL helper
 * object. It also expects CispELException for bad syntax, an unknown variable, an engine with no
 * resolvers and a null scope.
 */
package cn.cc.cisp.el.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import cn.cc.cisp.el.CispELException;
import cn.cc.cisp.el.scope.VariableScopeImpl;
import cn.cc.cisp.el.scripting.ResolverFactory;
import cn.cc.cisp.el.scripting.ScriptBindingsFactory;
import cn.cc.cisp.el.scripting.ScriptingEngines;
import cn.cc.cisp.el.scripting.VariableScopeResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CispELUtilTest {

	private static Map<String, Object> vars() {
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("a", 1);
		vars.put("b", 2);
		vars.put("name", "World");
		vars.put("file", new File("dir/report.xls"));
		vars.put("m", Collections.singletonMap("k", "v"));
		return vars;
	}

	@Test
	public void evaluate() {
		Map<String, Object> vars = vars();
		// Integer sums come back as Long, so the expected values are long literals.
		assertEquals(3L, CispELUtil.evaluate("${a + b}", vars));
		assertEquals(false, CispELUtil.evaluate("${a > b}", vars));
		assertEquals(1L, CispELUtil.evaluate("#{b - a}", vars));
		// Text mixed with expressions yields a String with each result inserted in place.
		assertEquals("Hello World, 3", CispELUtil.evaluate("Hello ${name}, ${a + b}", vars));
		assertEquals("report.xls", CispELUtil.evaluate("${file.name}", vars));
		assertEquals("v", CispELUtil.evaluate("${m.k}", vars));
		assertEquals("World", CispELUtil.evaluate("${CispEL.variables.name}", vars));
		assertEquals(true, CispELUtil.evaluate("${CispEL.hasVariable('a')}", vars));
	}

	@Test
	public void refusals() {
		for (String expr : new String[] { "${a +}", "${missing.x}" }) {
			try {
				CispELUtil.evaluate(expr, vars());
				fail(expr);
			} catch (CispELException e) {
				// The class must be exactly CispELException, not a subclass.
				assertEquals(expr, CispELException.class, e.getClass());
			}
		}
		// An engine built with an empty resolver list is expected to refuse this groovy
		// evaluation.
		ScriptingEngines engines = new ScriptingEngines(new ScriptBindingsFactory(new ArrayList<ResolverFactory>()));
		try {
			engines.evaluate("${a}", "groovy", new VariableScopeImpl());
			fail();
		} catch (CispELException e) {
		}
		try {
			new VariableScopeResolver(null);
			fail();
		} catch (CispELException e) {
		}
	}
}
