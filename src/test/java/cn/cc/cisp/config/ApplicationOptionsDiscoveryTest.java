/*
 * Clears cisp.home and expects ApplicationOptions to settle on the parent of the sample home once
 * that parent holds a cisp-config directory, then to set cisp.home to it. The copied edition file
 * lets the edition be read from that new home.
 */
package cn.cc.cisp.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ApplicationOptionsDiscoveryTest {

	@Test
	public void findsTheNearestParentOfTheClassesHoldingCispConfig() throws Exception {
		File home = new File(System.getProperty("cisp.home"));
		File build = home.getParentFile();
		File config = new File(build, "cisp-config");
		config.mkdirs();
		Files.copy(new File(home, "cisp-config/appEdition.properties").toPath(),
				new File(config, "appEdition.properties").toPath());
		System.clearProperty("cisp.home");
		try {
			assertEquals(build.getCanonicalFile(), ApplicationOptions.getAppHome().getCanonicalFile());
			assertEquals(build.getCanonicalPath(), new File(System.getProperty("cisp.home")).getCanonicalPath());
			assertEquals("V6", ApplicationOptions.getAppEdition());
		} finally {
			new File(config, "appEdition.properties").delete();
			config.delete();
		}
	}
}
