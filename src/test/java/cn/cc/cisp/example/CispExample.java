/*
 * Runs the main library features once against the sample home and prints each result: config paths
 * and editions, an EL sum, a cache round trip, one table report per format, an SSO ticket created
 * and then resolved, and a localized exception message.
 */
package cn.cc.cisp.example;

import cn.cc.cisp.cache.CacheUtils;
import cn.cc.cisp.config.ApplicationOptions;
import cn.cc.cisp.config.Edition;
import cn.cc.cisp.el.util.CispELUtil;
import cn.cc.cisp.exception.BaseChainException;
import cn.cc.cisp.ticket.TicketGenerator;
import cn.cc.cisp.ticket.TicketInfo;
import cn.cc.cisp.ticket.TicketResolver;
import cn.cc.cisp.util.DateUtils;
import cn.cc.cisp.util.export.Column;
import cn.cc.cisp.util.export.IReporter;
import cn.cc.cisp.util.export.ReportFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 示例：用样例cisp home依次调用配置、EL、缓存、报表、单点登录票据与多国语言异常信息
 * <p>
 * 参数：报表输出目录(缺省为target/example)
 */
public class CispExample {

	public static void main(String[] args) throws Exception {
		System.out.println("config dir: " + ApplicationOptions.getAppConfigDir());
		System.out.println("edition:    " + ApplicationOptions.getDistEdition());
		for (Edition ed : ApplicationOptions.getLastEdition()) {
			System.out.println("  " + ed.getName());
		}

		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("a", 1);
		vars.put("b", 2);
		System.out.println("EL ${a + b} = " + CispELUtil.evaluate("${a + b}", vars));

		CacheUtils.setCacheValue("greeting", "你好");
		System.out.println("cache greeting = " + CacheUtils.getCacheValue("greeting"));

		// Falls back to target/example when no argument is given; mkdirs creates any missing
		// parent directories.
		File dir = new File(args.length > 0 ? args[0] : "target/example");
		dir.mkdirs();
		// The first Column argument is the metadata name, which is also the row map key; the
		// second is the caption printed as the heading.
		List<Column> columns = Arrays.asList(new Column("name", "姓名"), new Column("age", "年龄"));
		List<Map<String, ?>> rows = Arrays.asList(row("张三", 30), row("李四", 25));
		// Each report type string also serves as the file extension.
		for (String type : new String[] { ReportFactory.REPORT_XLS, ReportFactory.REPORT_PDF }) {
			IReporter reporter = ReportFactory.createReporter(type);
			File file = new File(dir, "users." + type);
			try (OutputStream out = new FileOutputStream(file)) {
				reporter.createReport("用户", rows, columns, out);
			}
			// The length is read after the stream is closed, so the byte count covers the whole
			// report.
			System.out.println("report: " + file.getPath() + " (" + file.length() + " bytes)");
		}

		File demo = new File(ApplicationOptions.getAppHome(), "demo");
		char[] password = "changeit".toCharArray();
		TicketGenerator generator = new TicketGenerator(2, "sso");
		// The generator reads its signing key from the demo signing keystore; the resolver is
		// given the demo trust keystore to check tickets made that way.
		generator.setCertificatesFromKeyStoreFile(new File(demo, "sso-sign.jks").getPath(), password, password);
		String ticket = generator.createTicket("张三", "100", "CISP", 8, 0);
		TicketResolver resolver = new TicketResolver(2);
		resolver.setCertificatesFromKeyStoreFile(new File(demo, "sso-trust.jks").getPath(), password);
		TicketInfo info = resolver.resolveTicket(ticket);
		System.out.println("ticket: " + ticket.length() + " chars, user " + info.getUser() + ", system "
				+ info.getSystemId() + ", expires " + DateUtils.dateTimeToStr(info.getExpiration()));

		// The exception id is looked up in the locale bundle with the argument filled in.
		System.out.println("message: " + new BaseChainException("cache.not.exists", new Object[] { "demo" }).getMessage());
	}

	private static Map<String, ?> row(String name, int age) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", name);
		row.put("age", age);
		return row;
	}
}
