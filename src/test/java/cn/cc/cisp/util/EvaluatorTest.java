package cn.cc.cisp.util;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.zip.CRC32;

import org.junit.Test;

import cn.cc.cisp.exception.BaseBusinessException;

public class EvaluatorTest {
	public static class User {
		public String getName() {
			return "张三";
		}
	}

	@Test
	public void replaceVariables() throws Exception {
		Object age = Collections.singletonMap("age", 30);
		assertEquals("张三-30-NULL-张三", Evaluator.replaceCommonVariables("</name/>-</age/>-</none/>-</name/>", age, new User()));
		String text = Evaluator.replaceVariables("id=</name/>;x=</none/>", new User());
		assertTrue(text, text.startsWith("id=") && text.endsWith(";x=NULL"));
		assertEquals("</a\nb/>-张三", Evaluator.replaceCommonVariables("</a\nb/>-</name/>", new User()));
		assertEquals("张三", Evaluator.decodeVariableForZXJC(text.substring(3, text.length() - 7), 1000));
	}

	@Test
	public void decodeRefusals() throws Exception {
		long now = System.currentTimeMillis();
		assertEquals("abc", Evaluator.decodeVariableForZXJC(token("abc", now - 5000), 1000));
		for (String bad : new String[] { token("abc", now - 100000), StringUtils.encodeBase64("abc" + now + "0") }) {
			try {
				Evaluator.decodeVariableForZXJC(bad, 10);
				fail(bad);
			} catch (BaseBusinessException e) {
			}
		}
	}

	private static String token(String text, long time) throws Exception {
		String s = text + time;
		CRC32 crc = new CRC32();
		crc.update(s.getBytes("utf-8"));
		return StringUtils.encodeBase64((s + Long.toHexString(crc.getValue())).getBytes("utf-8"));
	}

	@Test
	public void portMapping() {
		String s = "prof|map{port1#10000|port2#20000}";
		assertEquals("prof|20000", Evaluator.portMapping(s, "port2"));
		assertEquals("prof|10000", Evaluator.portMapping(s, "port1"));
		assertNull(Evaluator.portMapping(s, "port3"));
		assertNull(Evaluator.portMapping("prof|port1#1", "port1"));
	}
}
