package cn.cc.cisp.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class ApplicationOptionsTest {
	static String greeting;
	static int count;
	static boolean enabled;
	static long size;
	static Properties props;

	@Test
	public void readsTheSampleHome() {
		File home = new File(System.getProperty("cisp.home")).getAbsoluteFile();
		assertEquals(home, ApplicationOptions.getAppHome());
		assertEquals(new File(home, "cisp-config"), ApplicationOptions.getAppConfigDir());
		assertFalse(ApplicationOptions.isSsoClient());
		assertEquals("http://localhost:8080/sso/login", ApplicationOptions.getSsoLoginUrl());
		assertTrue(ApplicationOptions.isWfEnable());
		assertEquals("true", ApplicationOptions.getProperties().getProperty("wf.task.runable"));
		assertEquals("port", ApplicationOptions.getProperties().getProperty("cacheLoadServerPort"));
		assertEquals("webapps", ApplicationOptions.getLocalServerName());
		assertEquals("V6 20261210[V5-SP1 20261201]", ApplicationOptions.getDistEdition());
	}

	@Test
	public void editionsNewestFirstAndAtMostFiveLast() throws Exception {
		Edition[] all = ApplicationOptions.getAllEdition();
		assertEquals(3, all.length);
		assertEquals("V6-20261210.txt", all[0].getName());
		assertEquals("SP1", all[1].getSp());
		assertEquals("20261101", all[2].getEditionDate());
		assertTrue(new File(all[0].getAbsolutePath()).isFile());
		File dir = new File(ApplicationOptions.getAppConfigDir(), "edition");
		String[] names = { "V1-20200101.txt", "V2-20210101.txt", "V3-20220101.txt", "bad.txt", "V9-x-y-z.txt" };
		try {
			for (String name : names) {
				Files.write(new File(dir, name).toPath(), name.getBytes());
			}
			assertEquals(6, ApplicationOptions.getAllEdition().length);
			List<Edition> last = ApplicationOptions.getLastEdition();
			assertEquals(5, last.size());
			assertEquals("V2-20210101.txt", last.get(4).getName());
		} finally {
			for (String name : names) {
				new File(dir, name).delete();
			}
		}
		// a config dir without edition files
		File off = new File(dir.getParentFile(), "edition.off");
		assertTrue(dir.renameTo(off));
		try {
			assertEquals(0, ApplicationOptions.getAllEdition().length);
			assertTrue(ApplicationOptions.getLastEdition().isEmpty());
		} finally {
			off.renameTo(dir);
		}
	}

	@Test
	public void managedOptionsReloadWhenTheFileChanges() throws Exception {
		File file = new File(ApplicationOptions.getAppConfigDir(), "ApplicationOptionsTest.properties");
		file.delete();
		OptionsManager.loadOptions(ApplicationOptionsTest.class);
		assertTrue(props.isEmpty());
		assertNull(greeting);
		write(file, "greeting=你好\ncount=3\nenabled=true\nsize=10000000000\n");
		OptionsManager.loadOptionsManaged(ApplicationOptionsTest.class, 1);
		assertEquals("你好", greeting);
		assertEquals(3, count);
		assertTrue(enabled);
		assertEquals(10000000000L, size);
		write(file, "greeting=hello\ncount=4\n");
		OptionsManager.reload();
		assertEquals("hello", greeting);
		assertEquals(4, count);
		assertEquals("hello", props.getProperty("greeting"));
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
