/*
 * Exercises the cache manager and the CacheUtils helpers against the configuration in the
 * application config dir. A one-time setup writes an extra cache file before the manager is
 * obtained, so the manager is expected to load it along with the built-in caches. The tests cover
 * put, get and remove in each named cache, expiry, listener and exception-handler wiring, and the
 * error for an unknown cache. They also cover how the configured cache-load server address and
 * port decide whether a host counts as initialized. All tests share one static manager, so the
 * first test empties every cache it fills.
 */
package cn.cc.cisp.cache;

import static org.junit.Assert.*;

import cn.cc.cisp.config.ApplicationOptions;
import cn.cc.cisp.exception.BaseChainException;
import cn.cc.cisp.i18n.LocaleMessages;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.junit.BeforeClass;
import org.junit.Test;

public class CispCacheManagerTest {

	private static ICacheManager m;

	@BeforeClass
	public static void start() throws Exception {
		// The file must exist before getCacheManager runs; its shortLived cache has a one-second
		// time to live, which the expiry test relies on.
		File extra = new File(ApplicationOptions.getAppConfigDir(), "cache-test.xml");
		Files.write(extra.toPath(), ("<ehcache><cache name=\"shortLived\" maxElementsInMemory=\"10\" eternal=\"false\""
				+ " timeToLiveSeconds=\"1\" overflowToDisk=\"false\"/></ehcache>").getBytes("UTF-8"));
		// deleteOnExit removes the file only when the JVM ends, so it stays in place for the whole
		// run.
		extra.deleteOnExit();
		m = CacheUtils.getCacheManager();
	}

	@Test
	public void putGetRemoveInEachCache() {
		CacheUtils.setCacheValue("k", "common");
		CacheUtils.WorkflowCache.put("k", "wf");
		CacheUtils.UserManagerCache.put("k", "um");
		CacheUtils.ModelCache.put("k", "md");
		CacheUtils.DynafacesCache.put("k", "df");
		CacheUtils.DictCodeCache.put("k", "dc");
		CacheUtils.DeviceManageCache.put("k", "dm");
		m.put(Parametes.CacheNameMessage, "k", "msg");
		assertEquals("common", CacheUtils.getCacheValue("k"));
		assertEquals("wf", CacheUtils.WorkflowCache.get("k"));
		assertEquals("um", CacheUtils.UserManagerCache.get("k"));
		assertEquals("md", CacheUtils.ModelCache.get("k"));
		assertEquals("df", CacheUtils.DynafacesCache.get("k"));
		assertEquals("dc", CacheUtils.DictCodeCache.get("k"));
		assertEquals("dm", CacheUtils.DeviceManageCache.get("k"));
		assertEquals("msg", m.get("message", "k"));
		assertTrue(CacheUtils.DynafacesCache.isKeyInCache("k"));
		assertEquals(Arrays.asList("k"), CacheUtils.DynafacesCache.getKeyList());
		assertEquals(Arrays.asList("k"), m.getKeys("workflow"));
		assertTrue(m.isKeyInCache("usermanage", "k"));
		assertTrue(m.isValueInCache("modeldesign", "md"));
		// Only the single key just put is in this cache, so its size is one.
		assertEquals(1, m.getCacheSize("dictCodeCache"));

		CacheUtils.removeCacheValue("k");
		CacheUtils.WorkflowCache.remove("k");
		CacheUtils.UserManagerCache.remove("k");
		CacheUtils.ModelCache.remove("k");
		CacheUtils.DynafacesCache.remove("k");
		CacheUtils.DictCodeCache.remove("k");
		CacheUtils.DeviceManageCache.remove("k");
		m.remove("message", "k");
		// Every cache the manager knows must report size zero; the cache name is the assertion
		// message, so a failure shows which cache still holds entries.
		for (String name : m.getAllCacheName()) {
			assertEquals(name, 0, m.getCacheSize(name));
		}
		assertNull(CacheUtils.getCacheValue("k"));
		assertFalse(CacheUtils.DynafacesCache.isKeyInCache("k"));
		assertFalse(m.isValueInCache("modeldesign", "md"));
	}

	@Test
	public void extraConfigFileAddsItsCacheAndEntriesExpire() throws Exception {
		assertTrue(m.cacheExists("shortLived"));
		assertFalse(m.cacheExists("nope"));
		// The eight distinct caches the first test writes to, plus shortLived from the extra file,
		// make nine.
		assertEquals(9, m.getAllCacheName().length);
		// A key that was never put counts as expired.
		assertTrue(m.isExpired("shortLived", "missing"));
		m.put("shortLived", "k", "v");
		assertFalse(m.isExpired("shortLived", "k"));
		// Sleeping 1.5 seconds outlasts the one-second time to live, so the entry is expired and
		// get returns null.
		Thread.sleep(1500);
		assertTrue(m.isExpired("shortLived", "k"));
		assertNull(m.get("shortLived", "k"));
	}

	@Test
	public void listenersAndExceptionHandler() {
		for (String name : m.getAllCacheName()) {
			assertTrue(name, m.getCache(name).getCacheExceptionHandler() instanceof CispCacheExceptionListener);
		}
		boolean configured = false;
		for (Object l : m.getCache("common").getCacheEventNotificationService().getCacheEventListeners()) {
			// The common cache may carry several listeners; only one of them has to be a
			// CispCacheEventListener.
			configured |= l instanceof CispCacheEventListener;
		}
		assertTrue(configured);
		assertTrue(((CispCacheManager) m).getCacheManagerEventListenerRegistry().getRegisteredListeners()
				.iterator().next() instanceof CispCacheManagerEventListener);

		final List<String> events = new ArrayList<String>();
		// The anonymous listener records put and remove notifications in the order they arrive;
		// the list is final so the inner class can capture it.
		m.registryCacheListener("message", new CispCacheEventListener() {
			public void notifyElementPut(Ehcache cache, Element e) {
				events.add("put " + e.getKey());
			}

			public void notifyElementRemoved(Ehcache cache, Element e) {
				events.add("removed " + e.getKey());
			}
		});
		m.put("message", "x", "1");
		m.remove("message", "x");
		assertEquals(Arrays.asList("put x", "removed x"), events);
	}

	@Test
	public void unknownCacheThrows() {
		try {
			m.getCache("nope");
			fail();
		} catch (BaseChainException e) {
			// The message comes from the locale bundle with the cache name filled in, not the bare
			// name.
			assertEquals(LocaleMessages.getIntString("cache.not.exists", "nope"), e.getMessage());
			assertNotEquals("nope", e.getMessage());
		}
	}

	@Test
	public void cacheLoadServerMatch() {
		// These are the shared application properties, changed in place, so later reads of the two
		// keys see the values set here.
		Properties p = ApplicationOptions.getProperties();
		p.remove("cacheLoadServerAddress");
		p.remove("cacheLoadServerPort");
		String[] addresses = { "127.0.1.1", "127.0.1.2" };
		// With neither property set, any address list and port is accepted.
		assertTrue(CacheUtils.isCacheInitialized(addresses, "8080"));
		p.setProperty("cacheLoadServerAddress", "127.0.1.2");
		p.setProperty("cacheLoadServerPort", "8080");
		assertTrue(CacheUtils.isCacheInitialized(addresses, "8080"));
		// A null address list passes even when the port differs from the configured one; a
		// non-null list must contain the configured address, and the port must match.
		assertTrue(CacheUtils.isCacheInitialized(null, "9090"));
		assertFalse(CacheUtils.isCacheInitialized(addresses, "9090"));
		assertFalse(CacheUtils.isCacheInitialized(new String[] { "127.0.1.1" }, "8080"));
	}
}
