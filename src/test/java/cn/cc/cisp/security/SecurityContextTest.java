/*
 * Checks that the security context holder keeps a separate context for each thread, issues a
 * request id that changes when asked, can be cleared, and refuses a null context. It also checks
 * that tokens get distinct context ids and that authentication details compare by remote address
 * and session id.
 */
package cn.cc.cisp.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import cn.cc.cisp.exception.AssertException;
import cn.cc.cisp.security.context.SecurityContext;
import cn.cc.cisp.security.context.SecurityContextHolder;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class SecurityContextTest {

	@Test
	public void contextAndRequestIdsPerThread() throws Exception {
		// Clearing first keeps a context left on this thread by another test from affecting the
		// assertions.
		SecurityContextHolder.clearContext();
		Authentication auth = new DevAuthenticationToken("u1", "User", "user1", "127.0.0.1", "o", "org", "b",
				"bureau", "d", "dept", false);
		SecurityContextHolder.getContext().setAuthentication(auth);
		assertSame(auth, SecurityContextHolder.getAuthentication());
		// Only a primary authentication was set, so the second one stays null.
		assertNull(SecurityContextHolder.getSecondAuthentication());
		String id = SecurityContextHolder.getRequestId();
		assertNotNull(id);
		// newRequestId replaces the id for the current thread.
		SecurityContextHolder.newRequestId();
		assertNotEquals(id, SecurityContextHolder.getRequestId());

		AtomicReference<SecurityContext> other = new AtomicReference<SecurityContext>();
		// The worker thread installs its own empty context; if one context were shared across
		// threads, the main thread's authentication would be lost.
		Thread t = new Thread(() -> {
			SecurityContextHolder.setContext(SecurityContextHolder.createEmptyContext());
			other.set(SecurityContextHolder.getContext());
		});
		t.start();
		// Joining makes sure the worker has stored its context before it is compared.
		t.join();
		assertNotSame(other.get(), SecurityContextHolder.getContext());
		assertNull(other.get().getAuthentication());
		assertSame(auth, SecurityContextHolder.getAuthentication());

		SecurityContextHolder.clearContext();
		assertNull(SecurityContextHolder.getAuthentication());
		try {
			// A null context is refused with an AssertException carrying this exact message.
			SecurityContextHolder.setContext(null);
			fail();
		} catch (AssertException e) {
			assertEquals("Only non-null SecurityContext instances are permitted", e.getMessage());
		}
	}

	@Test
	public void tokensAndDetails() {
		DevAuthenticationToken a = new DevAuthenticationToken("u1", "User", "user1", "127.0.0.1", "o", "org", "b",
				"bureau", "d", "dept", true);
		DevAuthenticationToken b = new DevAuthenticationToken("principal", "secret");
		// Tokens built by either constructor each get their own context id.
		assertNotEquals(a.getContextId(), b.getContextId());
		// getName gives the third constructor argument, not the id passed first.
		assertEquals("user1", a.getName());

		AuthenticationDetails d1 = new AuthenticationDetails();
		AuthenticationDetails d2 = new AuthenticationDetails();
		d1.setRemoteAddr("10.0.0.1");
		d1.setSessionId("s");
		// Details with different fields are unequal, and once their address and session match they
		// are equal and have the same hash code.
		assertFalse(d1.equals(d2));
		d2.setRemoteAddr("10.0.0.1");
		d2.setSessionId("s");
		assertEquals(d1, d2);
		assertEquals(d1.hashCode(), d2.hashCode());
		d2.setSessionId("t");
		assertFalse(d1.equals(d2));
	}
}
