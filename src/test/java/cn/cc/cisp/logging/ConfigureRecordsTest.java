/*
 * Checks the equality and the text form of the audit and logger configuration records, including
 * null fields on either side and comparison with an object of another type.
 */
package cn.cc.cisp.logging;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConfigureRecordsTest {
	@Test
	public void auditEqualsAndText() {
		ConfigureAudit a = audit("localhost"), b = audit("localhost");
		assertEquals(a, b);
		// The text lists every field as name=value, joined by semicolons in a fixed order, and
		// flags that were never set show as false.
		assertEquals("auditHost=localhost;auditPort=9000;loginLog=false;auditWeb=true;auditService=false;auditDatabase=false;"
				+ "auditQuery=false;auditUpdate=false;auditExecute=false;auditTrasaction=false", a.toString());
		// Changing one flag must be enough to break equality.
		b.setAuditTrasaction(true);
		assertNotEquals(a, b);
		assertNotEquals(a, audit("127.0.0.1"));
		// A null host must be compared in both directions without throwing, and two null hosts
		// count as equal.
		assertNotEquals(a, audit(null));
		assertNotEquals(audit(null), a);
		assertEquals(audit(null), audit(null));
		// A String with the same text as the record is still not equal to it.
		assertNotEquals(a, a.toString());
	}

	private static ConfigureAudit audit(String host) {
		ConfigureAudit a = new ConfigureAudit();
		a.setAuditHost(host);
		a.setAuditPort(9000);
		a.setAuditWeb(true);
		return a;
	}

	@Test
	public void loggerEqualsAndText() {
		ConfigureLogger a = logger("DEBUG", "A1");
		// The text takes the form of a log4j property line: the package, then the level and the
		// appender.
		assertEquals("log4j.logger.cn.cc=DEBUG,A1", a.toString());
		assertEquals(a, logger("DEBUG", "A1"));
		assertNotEquals(a, logger("INFO", "A1"));
		assertNotEquals(a, logger("DEBUG", null));
		assertNotEquals(logger(null, "A1"), a);
		assertEquals(logger(null, null), logger(null, null));
		assertNotEquals(a, "cn.cc");
	}

	private static ConfigureLogger logger(String level, String appender) {
		ConfigureLogger l = new ConfigureLogger();
		l.setPackageName("cn.cc");
		l.setLevel(level);
		l.setAppender(appender);
		return l;
	}
}
