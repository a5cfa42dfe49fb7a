package cn.cc.cisp.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cn.cc.cisp.exception.BaseChainException;

public class FileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void files() throws Exception {
		String dir = tmp.getRoot() + "/d", f = dir + "/a.txt";
		assertTrue(FileUtils.mkdir(dir));
		assertFalse(FileUtils.mkdir(dir));
		FileUtils.writeToFile(f, "中文", "GBK");
		assertEquals(4, new File(f).length());
		assertEquals("中文", FileUtils.readFromFile(f, "GBK"));
		FileUtils.writeToFile(f, "plain");
		assertEquals("plain", FileUtils.readFromFile(f));
		assertTrue(FileUtils.fileRename(f, "b.txt"));
		assertFalse(FileUtils.exists(f));
		assertTrue(FileUtils.exists(dir + "/b.txt"));
		assertFalse(FileUtils.fileRename(f, "c.txt"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(5, FileUtils.streamCopy(new ByteArrayInputStream("plain".getBytes()), out));
		assertEquals(0, FileUtils.streamCopy(null, out));
		FileUtils.writeToFile(dir + "/x/y.txt", new ByteArrayInputStream(out.toByteArray()), true);
		assertEquals("plain", FileUtils.readFromFile(dir + "/x/y.txt"));
		try {
			FileUtils.writeToFile(dir + "/z/y.txt", "no dir");
			fail();
		} catch (java.io.IOException e) {
		}
		assertTrue(FileUtils.del(dir));
		assertEquals(Arrays.asList("x"), Arrays.asList(new File(dir).list()));
		assertTrue(FileUtils.del(dir + "/x/y.txt"));
		assertFalse(FileUtils.exists(dir + "/x/y.txt"));
	}

	@Test
	public void fileCache() throws Exception {
		String f = tmp.newFile("c.txt").getPath();
		FileUtils.writeToFile(f, "one");
		FileCache c = new FileCache(f);
		assertTrue(c.update());
		assertFalse(c.update());
		assertEquals("one", new String(c.getCacheData()));
		long before = new File(f).lastModified();
		FileUtils.writeToFile(f, "three");
		// an edit a second later, as a person makes it: two writes milliseconds apart may give one status code
		assertTrue(new File(f).setLastModified(before + 1000));
		assertTrue(c.update());
		assertEquals("three", new String(c.getCacheData()));
		FileUtils.writeToFile(f, "xx");
		c.cleanTimeOutCacheData();
		assertEquals("three", new String(c.getCacheData()));
		FileCache.FILE_TIME_OUT_TIME = -1;
		c.cleanTimeOutCacheData();
		assertEquals("xx", new String(c.getCacheData()));
		try {
			new FileCache(f + ".none").getCacheData();
			fail();
		} catch (BaseChainException e) {
		}
	}

	@Test
	public void jarCache() throws Exception {
		File jar = tmp.newFile("t.jar");
		try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar))) {
			for (String name : new String[] { "dir/", "dir/a.txt", "b.bin" }) {
				jos.putNextEntry(new JarEntry(name));
				jos.write(name.endsWith("/") ? new byte[0] : ("hello " + name).getBytes());
				jos.closeEntry();
			}
		}
		JarCache jc = new JarCache(jar.getPath());
		assertEquals(new HashSet<Object>(Arrays.asList("dir/a.txt", "b.bin")), new HashSet<Object>(Arrays.asList(jc.files())));
		assertTrue(jc.isInFileJar("b.bin"));
		assertFalse(jc.isInFileJar("dir/"));
		assertEquals("hello dir/a.txt", new String(jc.loadFileBytes("dir/a.txt")));
		assertNull(jc.loadFileBytes("none"));
	}
}
