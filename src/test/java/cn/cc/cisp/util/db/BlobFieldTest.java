package cn.cc.cisp.util.db;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.Test;

public class BlobFieldTest {
	@Test
	public void sources() throws Exception {
		byte[] big = new byte[20000];
		for (int i = 0; i < big.length; i++)
			big[i] = (byte) i;
		assertArrayEquals(big, new BlobField(big).getInputStream().readAllBytes());
		assertArrayEquals(big, new BlobField(new ByteArrayInputStream(big)).getInputStream().readAllBytes());
		assertArrayEquals(big, new BlobField(new SequenceInputStream(new ByteArrayInputStream(big, 0, 100),
				new ByteArrayInputStream(big, 100, big.length - 100))).getInputStream().readAllBytes());
		BlobField blob = new BlobField(new SerialBlob(big));
		assertEquals(20000, blob.length());
		assertArrayEquals(big, blob.getInputStream().readAllBytes());
		assertEquals(0, new BlobField(new SerialBlob(new byte[0])).length());
		BlobField s = new BlobField("中文");
		assertEquals(4, s.length());
		assertEquals("中文", s.toString());
		assertEquals("中文", new BlobField(new SerialBlob("中文".getBytes("GBK"))).toString());
	}

	@Test
	public void outputWritesBackOnClose() throws Exception {
		BlobField f = new BlobField("abc");
		OutputStream out = f.getOutputStream();
		out.write(new byte[] { 'x', 'y' });
		assertEquals("abc", f.toString());
		out.close();
		assertEquals(2, f.length());
		assertEquals("xy", f.toString());
	}
}
