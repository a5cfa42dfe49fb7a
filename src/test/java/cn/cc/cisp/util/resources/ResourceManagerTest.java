/*
 * Checks the LocalStringMap that ResourceManager returns for a class: plain lookups, the merge
 * with public strings, and message formatting with arguments. It also checks that showMsg queues
 * Ext.Msg.alert client scripts, and that bundle keys can be called as EL methods with Closure
 * arguments.
 */
package cn.cc.cisp.util.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.cc.cisp.util.resources.ResourceManager.LocalStringMap;
import cn.cc.cisp.util.resources.page.SamplePage;
import de.odysseus.el.util.SimpleContext;
import elite.lang.Closure;

import java.util.Arrays;

import javax.el.ELContext;
import javax.el.MethodNotFoundException;

import org.junit.Test;
import org.operamasks.faces.util.Browser;

public class ResourceManagerTest {

	@Test
	public void localStrings() {
		LocalStringMap page = ResourceManager.getLocalStringMap(SamplePage.class);
		assertEquals("Sample page", page.get("title"));
		// cancel is absent from the page bundle alone but is found once the public strings are
		// merged in.
		assertNull(page.get("cancel"));
		assertNull(page.get("nokey"));
		assertFalse(page.containsKey("nokey"));
		assertEquals("Hello Ann, you have 3 messages", page.format("greet", "Ann", 3));
		LocalStringMap pub = ResourceManager.getLocalStringMapWithPub(SamplePage.class);
		// The page's own ok, Fine, wins over the public OK.
		assertEquals("Fine", pub.get("ok"));
		assertEquals("Cancel", pub.get("cancel"));
		assertEquals("OK", ResourceManager.getLocalStringMap().get("ok"));
		// A class without its own bundle yields null, even for a public key.
		assertNull(ResourceManager.getLocalStringMap(String.class).get("ok"));
	}

	@Test
	public void showMsg() {
		LocalStringMap page = ResourceManager.getLocalStringMap(SamplePage.class);
		page.showMsg("quoted");
		page.showMsg("nokey");
		page.showMsg("greet", "Ann", 3);
		// Each message is escaped for a single-quoted script string, covering the quote, the
		// backslash and the line break; an unknown key is shown as the key itself.
		assertEquals(Arrays.asList("Ext.Msg.alert('','it\\'s C:\\\\dir\\nnext');", "Ext.Msg.alert('','nokey');",
				"Ext.Msg.alert('','Hello Ann, you have 3 messages');"), Browser.getClientScripts());
	}

	@Test
	public void elMethods() {
		LocalStringMap page = ResourceManager.getLocalStringMap(SamplePage.class);
		ELContext context = new SimpleContext();
		assertEquals(String.class, page.getMethodInfo(context, "greet").getReturnType());
		// Each Closure yields one argument, evaluated with the given context.
		assertEquals("Hello Ann, you have 3 messages",
				page.invoke(context, "greet", new Closure[] { c -> "Ann", c -> 3 }));
		try {
			// An unknown key is not a method, so both invoke and getMethodInfo throw
			// MethodNotFoundException.
			page.invoke(context, "nokey", new Closure[0]);
			fail();
		} catch (MethodNotFoundException e) {
		}
		try {
			page.getMethodInfo(context, "nokey");
			fail();
		} catch (MethodNotFoundException e) {
		}
	}
}
