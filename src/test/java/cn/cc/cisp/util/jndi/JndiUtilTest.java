/*
 * Builds a shared in-memory JNDI tree once and writes EJB and datasource repository files plus an
 * exploded EJB module under cisp.home. It binds an H2 data source, a no-op transaction object and
 * marker strings into that tree. The tests then check how JndiUtil resolves names against these
 * bindings. Each bound EJB name holds its own name plus Object, so an assertion shows which JNDI
 * name a lookup used.
 */
package cn.cc.cisp.util.jndi;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import cn.cc.cisp.util.exception.JndiNameException;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

public class JndiUtilTest {
	private static final String MEM = "org.osjava.sj.MemoryContextFactory";
	/**
	 * One proxy is bound under both transaction names, so the tests can check identity with
	 * assertSame.
	 */
	private static Object tx;

	@Repository(name = "CalcService")
	@Stateless
	public static class CalcBean {
	}

	@Repository
	@Stateless(mappedName = "MappedService")
	public static class MappedBean {
	}

	@Repository(name = "PlainService")
	public static class PlainBean {
	}

	@BeforeClass
	public static void serve() throws Exception {
		// the server's naming service: one in-memory JNDI tree, shared by every InitialContext
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MEM);
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		System.setProperty("org.osjava.sj.root", "cisp");
		System.setProperty("org.osjava.sj.jndi.ignoreClose", "true");
		// Names use / as separator, which the jdbc/cisp binding below relies on.
		System.setProperty("org.osjava.sj.delimiter", "/");
		File home = new File(System.getProperty("cisp.home"));
		String group = "<group factory='" + MEM + "' providerURL=";
		write(new File(home, "cisp-config/ejb-repository-test.xml"), "<ejb-repository>" + group
				+ "'memory://cisp'><ejb name='Calc' jndiName='CalcRemote' jndiLocalName='CalcLocal'/>"
				+ "<ejb name='Unbound' jndiName='NoSuchName'/></group>" + group
				+ "'memory://localhost'><ejb name='Near' jndiName='NearRemote' jndiLocalName='NearLocal'/></group>"
				+ "</ejb-repository>");
		write(new File(home, "cisp-config/datasource-repository-test.xml"), "<datasource-repository>"
				+ "<datasource name='report' dsname='ReportDS' factory='" + MEM
				+ "' providerURL='memory://cisp'/></datasource-repository>");
		// an exploded EJB module named by META-INF/application.xml
		for (Class<?> c : new Class<?>[] { CalcBean.class, MappedBean.class, PlainBean.class }) {
			String path = c.getName().replace('.', '/') + ".class";
			File f = new File(home, "cisp-ejb.jar/" + path);
			f.getParentFile().mkdirs();
			// REPLACE_EXISTING lets reruns overwrite class files left by an earlier run.
			Files.copy(c.getResourceAsStream("/" + path), f.toPath(), REPLACE_EXISTING);
		}
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:cisp;DB_CLOSE_DELAY=-1");
		// Every method of the proxy returns null; it only has to implement both interfaces.
		tx = Proxy.newProxyInstance(JndiUtilTest.class.getClassLoader(),
				new Class<?>[] { TransactionManager.class, UserTransaction.class }, (p, m, a) -> null);
		InitialContext ctx = new InitialContext();
		// Both bindings hold the same H2 source, so either datasource lookup queries one in-memory
		// database.
		ctx.createSubcontext("jdbc").bind("cisp", h2);
		ctx.bind("ReportDS", h2);
		ctx.bind("javax.transaction.TransactionManager", tx);
		ctx.bind("javax.transaction.UserTransaction", tx);
		for (String name : new String[] { "CalcRemote", "CalcLocal", "NearLocal", "CalcService", "MappedService" }) {
			// NearRemote is left unbound, so getObject("Near") can only pass through the local
			// name NearLocal.
			ctx.bind(name, name + "Object");
		}
	}

	private static void write(File f, String xml) throws Exception {
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void looksUpRegisteredEjbs() throws Exception {
		JndiUtil.loadRepository();
		assertEquals("CalcRemoteObject", JndiUtil.getJndiObject("Calc"));
		assertEquals("CalcRemoteObject", JndiUtil.getObject("Calc"));
		assertEquals("CalcLocalObject", JndiUtil.getLocalObjectByName("Calc"));
		assertEquals("CalcLocalObject", JndiUtil.getLocalObjectByJndi("CalcLocal"));
		// provider on this host: getObject takes the local name
		assertEquals("NearLocalObject", JndiUtil.getObject("Near"));
	}

	@Test
	public void datasourcesRunQueries() throws Exception {
		for (DataSource ds : new DataSource[] { JndiUtil.getDatasource(), JndiUtil.getDatasource("report") }) {
			try (Connection c = ds.getConnection(); ResultSet rs = c.createStatement().executeQuery("select 40+2")) {
				rs.next();
				assertEquals(42, rs.getInt(1));
			}
		}
	}

	@Test
	public void findsTransactionsUnderStandardNames() throws Exception {
		assertSame(tx, JndiUtil.getTransactionManager());
		assertSame(tx, JndiUtil.getUserTransaction());
	}

	@Test
	public void registersStatelessRepositoriesOfEjbModules() throws Exception {
		assertEquals("CalcServiceObject", JndiUtil.getObject("CalcService"));
		assertEquals("MappedServiceObject", JndiUtil.getObject("MappedService"));
		refused(() -> JndiUtil.getObject("PlainService"));
	}

	@Test
	public void refusesUnknownNames() {
		refused(() -> JndiUtil.getJndiObject("Nobody"));
		refused(() -> JndiUtil.getLocalObjectByName("Nobody"));
		// Unbound is in the repository, but its JNDI name NoSuchName has no binding.
		refused(() -> JndiUtil.getJndiObject("Unbound"));
		// nods is in no datasource repository.
		refused(() -> JndiUtil.getDatasource("nods"));
	}

	/**
	 * A normal return reaches fail, whose AssertionError is an Error and so passes through both
	 * catch clauses; any other exception is wrapped as a failure.
	 */
	private static void refused(Callable<?> call) {
		try {
			call.call();
			fail("JndiNameException expected");
		} catch (JndiNameException e) {
			// expected
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
