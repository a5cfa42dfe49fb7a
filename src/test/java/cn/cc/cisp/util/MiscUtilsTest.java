package cn.cc.cisp.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Test;

public class MiscUtilsTest {
	static class Node {
		int a;
		long b;
		int[] arr = new int[3];
		Node next;
	}

	@Test
	public void heapSort() {
		Random rnd = new Random(7);
		for (int n = 0; n < 40; n++) {
			Integer[] a = new Integer[n];
			for (int i = 0; i < n; i++)
				a[i] = rnd.nextInt(10);
			Integer[] exp = a.clone();
			Arrays.sort(exp);
			HeapSort.sort(a);
			assertArrayEquals(exp, a);
			HeapSort.sort(a);
			assertArrayEquals(exp, a);
			Collections.reverse(Arrays.asList(exp));
			HeapSort.sort(a, Collections.reverseOrder());
			assertArrayEquals(exp, a);
		}
		String[] s = { "ccc", "a", "bb", "dd" };
		HeapSort.sort(s, Comparator.comparing(String::length));
		assertEquals("a", s[0]);
		assertEquals("ccc", s[3]);
	}

	@Test
	public void sizeUtils() {
		Node n = new Node();
		n.next = new Node();
		SizeUtils.Pair p = SizeUtils.sizeof(n);
		assertEquals(4, p.count);
		assertEquals(112, p.size);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		SizeUtils.printTypes(new PrintStream(bos, true), SizeUtils.getSizeTable(n));
		String out = bos.toString();
		assertTrue(out, out.contains("2 56 [I " + Node.class.getName() + "\n"));
		assertTrue(out, out.contains("1 28 " + Node.class.getName() + " cn.cc.cisp.util.SizeUtils$Root\n"));
		assertTrue(out, out.endsWith("4 112 TOTAL\n"));
		n.next = n;
		assertEquals(2, SizeUtils.sizeof(n).count);
		for (int i = 0; i < 5; i++) {
			Node head = new Node();
			head.next = n;
			n = head;
		}
		assertEquals(7, SizeUtils.sizeof(n).count);
		Node shared = new Node();
		assertEquals(3, SizeUtils.sizeof(new Object[] { shared, shared }).count);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void proxyAndTrace() throws Exception {
		List<String> target = new ArrayList<String>();
		List<String> list = (List<String>) new WrapperInvokeProxy(target, List.class).getProxyObject();
		list.add("x");
		assertEquals(Arrays.asList("x"), target);
		assertEquals(1, list.size());
		try {
			list.get(5);
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
		Callable<String> c = () -> {
			throw new IOException("io");
		};
		try {
			((Callable<String>) new WrapperInvokeProxy(c, Callable.class).getProxyObject()).call();
			fail();
		} catch (IOException e) {
			assertEquals("io", e.getMessage());
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		TracePrintStream ps = new TracePrintStream(bos);
		for (int i = 0; i < 2; i++)
			ps.println("one");
		ps.println("two");
		String out = bos.toString();
		assertTrue(out, out.matches("one\none\n\t-->" + MiscUtilsTest.class.getName().replace(".", "\\.") + "\\.proxyAndTrace\\(\\):\\d+\ntwo\n"));
	}
}
