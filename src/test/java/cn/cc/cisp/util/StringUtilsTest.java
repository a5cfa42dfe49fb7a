package cn.cc.cisp.util;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class StringUtilsTest {
	@Test
	public void codecs() {
		byte[] data = new byte[200];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 37);
		for (int n = 1; n <= 6; n++) {
			byte[] d = Arrays.copyOf(data, n);
			String b64 = StringUtils.encodeBase64(d);
			assertEquals(Base64.getEncoder().encodeToString(d), b64);
			assertArrayEquals(d, StringUtils.decodeBase64(b64));
		}
		String chunked = StringUtils.encodeBase64(data, true);
		assertEquals(Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data), chunked);
		assertArrayEquals(data, StringUtils.decodeBase64(chunked));
		assertEquals("中文", new String(StringUtils.decodeBase64(StringUtils.encodeBase64("中文"))));
		assertEquals("00FF7F80", StringUtils.encodeHex(new byte[] { 0, -1, 127, -128 }));
		assertEquals("00ff7f80", StringUtils.encodeHex(new byte[] { 0, -1, 127, -128 }, false));
		assertArrayEquals(data, StringUtils.decodeHex(StringUtils.encodeHex(data, false)));
		String dump = StringUtils.dumpHex("ABCDEFGH\1JKLMNOPQ".getBytes());
		assertEquals(150, dump.length());
		assertTrue(dump.startsWith("0000  41 42 43 44 45 46 47 48-01 4A 4B 4C 4D 4E 4F 50   ABCDEFGH.JKLMNOP \r\n0010  51    "));
		assertTrue(dump.endsWith("Q" + StringUtils.genEmptyString(16) + "\r\n"));
	}

	@Test
	public void urls() {
		String enc = StringUtils.encodeUrlString("a b&c-中");
		assertEquals("a+b%26c-%u4E2D", enc);
		assertEquals("%u4e2d", StringUtils.encodeUrlString("中", false));
		assertEquals("a b&c-中", StringUtils.decodeUrlString(enc));
		assertEquals("中", StringUtils.decodeUrlString("%u4e2d"));
		assertEquals("http://h/p?a=%E4%B8%AD+x&b=&", StringUtils.URLEncode("http://h/p?a=中 x&b", "UTF-8"));
		assertEquals("http://h/p", StringUtils.URLEncode("http://h/p", "UTF-8"));
		assertEquals("http://h/p?t=YQ%3D%3D&", StringUtils.URLEncode("http://h/p?t=YQ==", "UTF-8"));
	}

	@Test
	public void replaceSplitJoin() throws Exception {
		assertEquals("--a--b--", StringUtils.replace("XaXbX", "X", "--"));
		assertEquals("hi, hi!", StringUtils.replaceIgnoreCase("Hello, HELLO!", "hello", "hi"));
		assertEquals("Hello", StringUtils.replace("Hello", "hello", "hi"));
		assertNull(StringUtils.replace(null, "a", "b"));
		int[] count = new int[1];
		assertEquals("x/y/z/", StringUtils.replace("x.y.z.", ".", "/", count));
		assertEquals(3, count[0]);
		assertArrayEquals(new String[] { "abc", "def", "g" }, StringUtils.split("abcdefg", 3, 3));
		assertArrayEquals(new String[] { "ab", "", "" }, StringUtils.split("ab", 3, 3));
		assertEquals("a,b,c", StringUtils.merge(new String[] { "a", "b", "c" }, ","));
		assertEquals("1-x", StringUtils.join(new Object[] { 1, "x" }, "-"));
		assertEquals("userName", StringUtils.toCamelCasing("user__name_"));
		assertEquals("userA", StringUtils.toCamelCasing("user_a"));
		assertNull(StringUtils.toCamelCasing(null));
		assertEquals("zgwabc", StringUtils.getPinYinHeadChar("中国文abc"));
	}

	@Test
	public void rules() throws Exception {
		assertTrue(StringUtils.validIP("192.168.1.1"));
		assertTrue(StringUtils.validIP("10.0.*.1;127.0.0.1"));
		assertFalse(StringUtils.validIP("256.1.1.1"));
		assertFalse(StringUtils.validIP("1.2.3.4;1.2.3"));
		assertFalse(StringUtils.validIP(" "));
		assertEquals("abc", StringUtils.trimToByteSize("abcdef", "GBK", 3));
		assertEquals("abc", StringUtils.trimToByteSize("abcd", "GBK", 3));
		assertEquals("中", StringUtils.trimToByteSize("中文字", "GBK", 3));
		assertEquals("中文", StringUtils.trimToByteSize("中文字", "GBK", 4));
		assertEquals("中文", StringUtils.trimToByteSize("中文字", "UTF-8", 6));
		assertEquals("中文字", StringUtils.trimToByteSize("中文字", "UTF-8", 9));
		Date d = new Date(1700000000000L);
		String iso = StringUtils.getCurrTimeISO8601(d);
		assertTrue(iso, iso.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d\\d:\\d\\d"));
		assertTrue(iso.startsWith(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(d)));
		Date[] ds = { d, new Date(0) };
		String[] want = { iso, StringUtils.getCurrTimeISO8601(ds[1]) };
		AtomicInteger bad = new AtomicInteger();
		Thread[] ts = new Thread[4];
		for (int t = 0; t < ts.length; t++) {
			int k = t % 2;
			(ts[t] = new Thread(() -> {
				for (int n = 0; n < 20000; n++)
					try {
						if (!want[k].equals(StringUtils.getCurrTimeISO8601(ds[k])))
							bad.incrementAndGet();
					} catch (RuntimeException e) {
						bad.incrementAndGet();
					}
			})).start();
		}
		for (Thread t : ts)
			t.join();
		assertEquals(0, bad.get());
	}
}
