/*
 * Checks how WorkStation matches its master peer id, its text form with the formatted last
 * heartbeat time, and equality. Per the asserts, two stations are equal only when both peer id and
 * valid time match; a null peer id equals only another null peer id, and a station never equals a
 * plain string.
 */
package cn.cc.cisp.cluster;

import static org.junit.Assert.*;

import org.junit.Test;

import cn.cc.cisp.util.DateUtils;

public class WorkStationTest {
	@Test
	public void masterEqualsAndText() {
		long t = DateUtils.strToDate("2024-01-02 03:04:05").getTime();
		WorkStation a = station("peer1", t);
		assertTrue(a.isLocalMaster("peer1"));
		assertFalse(a.isLocalMaster("peer2"));
		assertEquals("peer1(最近心跳时间:2024-01-02 03:04:05)", a.toString());
		assertEquals(a, station("peer1", t));
		assertNotEquals(a, station("peer1", t + 1));
		assertNotEquals(a, station("peer2", t));
		assertNotEquals(a, station(null, t));
		assertNotEquals(station(null, t), a);
		assertEquals(station(null, t), station(null, t));
		assertNotEquals(a, "peer1");
	}

	private static WorkStation station(String peer, long time) {
		WorkStation ws = new WorkStation();
		ws.setMasterPeerId(peer);
		ws.setValidTime(time);
		return ws;
	}
}
