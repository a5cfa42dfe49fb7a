package cn.cc.cisp.util.common;

import static org.junit.Assert.*;

import cn.cc.cisp.cache.CacheUtils;
import cn.cc.cisp.cache.Configuration4Ehcache;
import cn.cc.cisp.config.ApplicationOptions;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import net.sf.ehcache.CacheManager;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerRuntimeTest {

	private static Tomcat tomcat;

	private static int port;

	@BeforeClass
	public static void startTomcat() throws Exception {
		port = freePort();
		tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		tomcat.getHost();
		tomcat.getEngine().setName("Catalina");
		tomcat.setPort(port);
		tomcat.getConnector().setProperty("address", "127.0.0.1");
		tomcat.start();
	}

	@AfterClass
	public static void stopTomcat() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	@Test
	public void runtimeOfTomcat() {
		assertTrue(ServerDetector.isTomcat());
		ServerRuntime rt = ServerRuntime.getRuntime();
		assertEquals("webapps", rt.getServerName());
		assertArrayEquals(new String[] { tomcat.getServer().getAddress() }, rt.getListenAddresses());
		assertEquals(String.valueOf(port), rt.getListenPort());
		assertEquals("webapps", ApplicationOptions.getServerName());
		assertEquals(rt.getListenAddresses()[0], ApplicationOptions.getServerAddress());
		assertEquals(String.valueOf(port), ApplicationOptions.getServerPort());
		assertNull(rt.getLocalT3Path());
		assertFalse(rt.isWindows());
	}

	@Test
	public void cacheInitializedOnThisServer() throws Exception {
		assertTrue(CacheUtils.isCacheInitialized());
		Properties p = ApplicationOptions.getProperties();
		p.setProperty("cacheLoadServerAddress", ApplicationOptions.getServerAddress());
		p.setProperty("cacheLoadServerPort", String.valueOf(port));
		assertTrue(CacheUtils.isCacheInitialized());
		p.setProperty("cacheLoadServerPort", String.valueOf(port + 1));
		assertFalse(CacheUtils.isCacheInitialized());
		p.setProperty("cacheLoadServerPort", "port");
	}

	@Test
	public void peerListenerMappedToThisServer() throws Exception {
		// the port mapped by server name, or a plain port; a map without this server keeps the settings and fails
		for (String port : new String[] { "map{webapps#%d|other#1}", "%d", "map{other#%d}" }) {
			int rmiPort = freePort();
			File file = new File(ApplicationOptions.getAppConfigDir(), "rmi-cache.xml");
			file.deleteOnExit();
			Files.write(file.toPath(), ("<ehcache updateCheck=\"false\">"
					+ "<cacheManagerPeerListenerFactory class=\"net.sf.ehcache.distribution.RMICacheManagerPeerListenerFactory\""
					+ " properties=\"hostName=^loc, port=" + String.format(port, rmiPort) + "\"/>"
					+ "<defaultCache maxElementsInMemory=\"10\" eternal=\"true\" overflowToDisk=\"false\"/>"
					+ "<cache name=\"peer\" maxElementsInMemory=\"10\" eternal=\"true\" overflowToDisk=\"false\"/></ehcache>")
					.getBytes("UTF-8"));
			Configuration4Ehcache conf = new Configuration4Ehcache();
			conf.BASE_CONFIG_FILE = "rmi-cache.xml";
			if (port.contains("other#%d")) {
				assertTrue(assertThrows(NumberFormatException.class, conf::create).getMessage().contains("map{other#"));
				continue;
			}
			CacheManager cm = conf.create();
			try {
				String text = cm.getActiveConfigurationText();
				assertTrue(text, text.contains("hostName=" + ApplicationOptions.getServerAddress() + ", port=" + rmiPort + "\""));
				assertNotNull(cm.getCachePeerListener("RMI"));
			} finally {
				cm.shutdown();
			}
		}
	}
}
