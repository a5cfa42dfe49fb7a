package cn.cc.cisp.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.cc.cisp.exception.util.CispExceptionUtils;
import cn.cc.cisp.i18n.LocaleMessages;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.ejb.EJBException;

import org.apache.commons.io.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExceptionMessagesTest {

	/** A home in a folder named with regex characters; a bundle with an English variant beside it, on a server whose default locale is zh_CN. */
	@BeforeClass
	public static void writeBundleWithEnglishVariant() throws Exception {
		File home = new File(System.getProperty("cisp.home") + "+(1)");
		FileUtils.copyDirectory(new File(System.getProperty("cisp.home")), home);
		System.setProperty("cisp.home", home.getPath());
		File locales = new File(home, "locales");
		Files.write(new File(locales, "bar.properties").toPath(),
				"account.locked=账户已锁定\naccount.hint=请联系管理员\n".getBytes("UTF-8"));
		Files.write(new File(locales, "bar_en.properties").toPath(),
				"account.locked=Account locked\nen.only=English only\n".getBytes("UTF-8"));
		Locale.setDefault(Locale.CHINA);
	}

	@Test
	public void messagesComeFromTheLocalesBundle() {
		assertEquals("票据无效", LocaleMessages.getIntString("Ticket.invalid"));
		assertEquals("缓存[x]不存在", LocaleMessages.getIntString("cache.not.exists", "x"));
		assertEquals("缓存[y]不存在", LocaleMessages.getIntString("cache.not.exists", Locale.CHINA, "y"));
		assertEquals("no.such.key", LocaleMessages.getIntString("no.such.key"));
		assertEquals("yyyy-MM-dd", LocaleMessages.getDateFormatShort("-"));
	}

	@Test
	public void localeVariantAnswersOnlyItsLocale() {
		assertEquals("账户已锁定", LocaleMessages.getIntString("account.locked"));
		assertEquals("账户已锁定", LocaleMessages.getIntString("account.locked", Locale.CHINA));
		assertEquals("账户已锁定", new BaseChainException("account.locked").getMessage());
		assertEquals("en.only", LocaleMessages.getIntString("en.only", Locale.CHINA));
		assertEquals("Account locked", LocaleMessages.getIntString("account.locked", Locale.ENGLISH));
		assertEquals("请联系管理员", LocaleMessages.getIntString("account.hint", Locale.ENGLISH));
	}

	@Test
	public void exceptionsTranslateTheirIds() {
		assertEquals("缓存[x]不存在", new BaseChainException("cache.not.exists", new Object[] { "x" }).getMessage());
		assertEquals("plain", new BaseChainException("cache.not.exists", "plain").getMessage());
		assertEquals("JNDI查找出错", new BaseSysException("SYS.JNDI_LOOKUP_ERROR").getMessage());
		BaseBusinessException business = new BaseBusinessException("cache.not.exists", (Object) "b");
		assertEquals("缓存[b]不存在", business.getMessage());
		assertEquals("缓存[b]不存在", business.getMessage(Locale.CHINA));
		assertEquals("只是一段提示", new BaseBusinessException("只是一段提示").getMessage());
	}

	@Test
	public void wrapAndUnwrap() {
		IllegalStateException cause = new IllegalStateException("boom");
		BaseChainException wrapped = CispExceptionUtils.wrap(cause);
		assertSame(cause, wrapped.getCause());
		assertSame(wrapped, CispExceptionUtils.wrap(wrapped));
		assertSame(wrapped, CispExceptionUtils.wrap(wrapped, "Ticket.invalid"));
		assertEquals("票据无效", wrapped.getMessage());
		assertEquals("缓存[c]不存在", CispExceptionUtils.wrap(cause, "cache.not.exists", "c").getMessage());

		AssertException prompt = new AssertException("input.null");
		EJBException ejb = new EJBException(new RuntimeException(prompt));
		assertSame(prompt, CispExceptionUtils.unwrapForChainException(ejb));
		assertSame(prompt, CispExceptionUtils.unwrapForPromptInfo(new EJBException(new Exception(prompt))));
		assertNull(CispExceptionUtils.unwrapForPromptInfo(new EJBException(new Exception(cause))));
		assertNull(CispExceptionUtils.unwrapForChainException(cause));
	}
}
