/*
 * Checks that LocaleMessages reads messages from the locale bundle and fills in arguments, and
 * that the chain, system and business exceptions turn their message ids into those texts. It also
 * checks that CispExceptionUtils wraps a cause only once and finds a chain or prompt exception
 * buried inside an EJBException.
 */
package cn.cc.cisp.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.cc.cisp.exception.util.CispExceptionUtils;
import cn.cc.cisp.i18n.LocaleMessages;

import java.util.Locale;

import javax.ejb.EJBException;

import org.junit.Test;

public class ExceptionMessagesTest {

	@Test
	public void messagesComeFromTheLocalesBundle() {
		assertEquals("票据无效", LocaleMessages.getIntString("Ticket.invalid"));
		assertEquals("缓存[x]不存在", LocaleMessages.getIntString("cache.not.exists", "x"));
		assertEquals("缓存[y]不存在", LocaleMessages.getIntString("cache.not.exists", Locale.CHINA, "y"));
		// An unknown key comes back unchanged instead of failing.
		assertEquals("no.such.key", LocaleMessages.getIntString("no.such.key"));
		assertEquals("yyyy-MM-dd", LocaleMessages.getDateFormatShort("-"));
	}

	@Test
	public void exceptionsTranslateTheirIds() {
		assertEquals("缓存[x]不存在", new BaseChainException("cache.not.exists", new Object[] { "x" }).getMessage());
		// When the second argument is a plain string, that text is the message as given and is not
		// looked up.
		assertEquals("plain", new BaseChainException("cache.not.exists", "plain").getMessage());
		assertEquals("JNDI查找出错", new BaseSysException("SYS.JNDI_LOOKUP_ERROR").getMessage());
		BaseBusinessException business = new BaseBusinessException("cache.not.exists", (Object) "b");
		assertEquals("缓存[b]不存在", business.getMessage());
		assertEquals("缓存[b]不存在", business.getMessage(Locale.CHINA));
	}

	@Test
	public void wrapAndUnwrap() {
		IllegalStateException cause = new IllegalStateException("boom");
		BaseChainException wrapped = CispExceptionUtils.wrap(cause);
		assertSame(cause, wrapped.getCause());
		// Wrapping an existing chain exception returns that same object; per the assert after this
		// one, the id passed here becomes its message.
		assertSame(wrapped, CispExceptionUtils.wrap(wrapped));
		assertSame(wrapped, CispExceptionUtils.wrap(wrapped, "Ticket.invalid"));
		assertEquals("票据无效", wrapped.getMessage());
		assertEquals("缓存[c]不存在", CispExceptionUtils.wrap(cause, "cache.not.exists", "c").getMessage());

		AssertException prompt = new AssertException("input.null");
		EJBException ejb = new EJBException(new RuntimeException(prompt));
		assertSame(prompt, CispExceptionUtils.unwrapForChainException(ejb));
		assertSame(prompt, CispExceptionUtils.unwrapForPromptInfo(new EJBException(new Exception(prompt))));
		// A cause chain with no prompt exception yields null, and so does a plain exception with
		// no chain exception.
		assertNull(CispExceptionUtils.unwrapForPromptInfo(new EJBException(new Exception(cause))));
		assertNull(CispExceptionUtils.unwrapForChainException(cause));
	}
}
