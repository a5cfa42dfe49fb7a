/*
 * Checks that event types are looked up by key, that constructing a new type registers it, and
 * that reusing a key is refused for both predefined and custom keys while the first registration
 * stays in place.
 */
package cn.cc.cisp.message;

import static org.junit.Assert.*;

import org.junit.Test;

public class EventTypeTest {
	@Test
	public void keys() {
		assertSame(EventType.EVENT_APP_INITIALIZED, EventType.valueOfKey("EVENT_APP_INITIALIZED"));
		assertEquals("MESSAGE_SMS_IN", EventType.MESSAGE_SMS_IN.toString());
		assertNull(EventType.valueOfKey("NONE"));
		// The constructor registers the new type, so valueOfKey returns this same instance.
		EventType mine = new EventType("MY_EVENT");
		assertSame(mine, EventType.valueOfKey("MY_EVENT"));
		for (String key : new String[] { "MY_EVENT", "EVENT_APP_DESTROY" }) {
			try {
				new EventType(key);
				fail(key);
			} catch (RuntimeException e) {
				// The refusal message ends with the key that was already taken.
				assertTrue(e.getMessage().endsWith(key));
			}
		}
		assertSame(mine, EventType.valueOfKey("MY_EVENT"));
	}
}
