package cn.cc.cisp.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class AuditLoggingTest {

	@Test
	public void externalizedRecordReadsBackTheSame() throws Exception {
		AuditLogging log = new AuditLogging();
		log.setCategory("登录");
		log.setContent("用户登录");
		log.setUserID("u1");
		log.setExcutionTimes(3);
		log.setDate(new Date(1700000000000L));
		log.setEventStartTime(new Date(1700000000000L));
		log.setEventEndTime(new Date(1700000001500L));
		log.setRequestMS(1500);
		log.setResultSetRowCount(42);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(log);
		out.close();
		AuditLogging read = (AuditLogging) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
				.readObject();

		assertEquals("登录", read.getCategory());
		assertEquals("用户登录", read.getContent());
		assertEquals("u1", read.getUserID());
		assertNull(read.getUserName());
		assertNull(read.getServerPort());
		assertEquals(3, read.getExcutionTimes());
		assertEquals(log.getDate(), read.getDate());
		assertEquals(1500, read.getRequestMS());
		assertEquals(42, read.getResultSetRowCount());
		assertEquals(log.toString(), read.toString());
		assertTrue(read.toString().contains("|1500|"));
		assertTrue(read.toString().endsWith("|u1|userName|userTitle|compName|methodName"));

		AuditLogging empty = new AuditLogging();
		bytes.reset();
		out = new ObjectOutputStream(bytes);
		out.writeObject(empty);
		out.close();
		read = (AuditLogging) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertNull(read.getDate());
		assertNull(read.getEventStartTime());
	}

	@Test
	public void toStringOnManyThreads() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<String>> wrong = new ArrayList<Future<String>>();
		for (int t = 0; t < 4; t++) {
			final Date start = new Date(1000000000000L + t * 400000000000L);
			wrong.add(pool.submit(() -> {
				String expected = "|" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start) + "|";
				AuditLogging log = new AuditLogging();
				log.setEventStartTime(start);
				log.setEventEndTime(start);
				for (int i = 0; i < 5000; i++)
					if (!log.toString().contains(expected))
						return log.toString();
				return null;
			}));
		}
		pool.shutdown();
		for (Future<String> f : wrong)
			assertNull(f.get());
	}

	@Test
	public void trimToByteSizeCountsMultiByteCharacters() {
		assertEquals("你好", AuditLogging.trimToByteSize("你好世界", "UTF-8", 6));
		assertEquals("abc", AuditLogging.trimToByteSize("abcdef", "UTF-8", 3));
		assertEquals("你好世", AuditLogging.trimToByteSize("你好世界", "GBK", 6));
		assertEquals("ab", AuditLogging.trimToByteSize("ab", "UTF-8", 3));
	}
}
