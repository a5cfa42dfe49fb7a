/*
 * Checks that CastorUtil.unmarshal, using the EJB repository mapping, throws ConfigException for
 * both data files under the cisp-config directory of cisp.home; fail is reached only when
 * unmarshal returns normally.
 */
package cn.cc.cisp.util.common;

import static org.junit.Assert.fail;

import cn.cc.cisp.util.exception.ConfigException;

import org.junit.Test;

public class CastorUtilTest {

	@Test
	public void refusesMissingOrForeignFiles() {
		String config = System.getProperty("cisp.home") + "/cisp-config/";
		for (String data : new String[] { config + "none.xml", config + "datasource-repository.xml" }) {
			try {
				CastorUtil.unmarshal("/cn/cc/cisp/util/jndi/ejb_repository_mapping.xml", data);
				fail(data);
			} catch (ConfigException e) {
				// expected
			}
		}
	}
}
