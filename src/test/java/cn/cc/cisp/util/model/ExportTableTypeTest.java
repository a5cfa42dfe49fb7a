package cn.cc.cisp.util.model;

import static org.junit.Assert.*;

import org.junit.Test;

import cn.cc.cisp.util.DateUtils;
import cn.cc.cisp.util.StringUtils;

public class ExportTableTypeTest {
	@Test
	public void xmlRoundTrip() throws Exception {
		DBMetaType meta = new DBMetaType();
		meta.setName("T_USER");
		meta.setType("TABLE");
		meta.addCol(new DBColMetaType("ID", "NUMBER", "N"));
		meta.addCol(new DBColMetaType("BORN", "DATE", "Y"));
		DBRowType row = new DBRowType();
		row.addCol(new DBColType("ID", "12345678901"));
		row.addCol(new DBColType("AGE", "42"));
		row.addCol(new DBColType("BORN", "2024-01-02 03:04:05"));
		row.addCol(new DBColType("PHOTO", StringUtils.encodeBase64(new byte[] { 1, 2, -3 })));
		row.addCol(new DBColType("NOTE", "<a&b>"));
		row.addCol(new DBColType("EMPTY"));
		DBSetType set = new DBSetType();
		set.setName("USERS");
		set.addRow(row);
		set.addRow(new DBRowType());
		ExportTableType t = new ExportTableType();
		t.setMeta(meta);
		t.setSet(set);
		ExportTableType p = new ExportTableType();
		p.parse(t.asXML());
		assertEquals("T_USER", p.getMeta().getName());
		assertEquals(2, p.getMeta().getCols().size());
		assertEquals(t.asXML(), p.asXML());
		DBColMetaType c = p.getMeta().getCols().get(1);
		assertEquals("BORN|DATE|Y", c.getName() + "|" + c.getType() + "|" + c.getNullable());
		assertEquals(2, p.getSet().getRows().size());
		DBRowType r = p.getSet().getRows().get(0);
		assertEquals(6, r.getCols().size());
		assertEquals("<a&b>", r.getColValue("note"));
		assertEquals(Long.valueOf(12345678901L), r.getColLongValue("id"));
		assertEquals(42, r.getColIntValue("AGE"));
		assertEquals(DateUtils.strToDate("2024-01-02 03:04:05"), r.getColDateValue("BORN"));
		assertArrayEquals(new byte[] { 1, 2, -3 }, r.getColBytesValue("PHOTO"));
		assertNull(r.getColValue("EMPTY"));
		assertNull(r.getColLongValue("EMPTY"));
		assertEquals(0, r.getColIntValue("MISSING"));
		assertNull(r.getColBytesValue("MISSING"));
		assertNull(p.getSet().getRows().get(1).getColValue("ID"));
	}

	@Test
	public void parseRefusals() throws Exception {
		for (String doc : new String[] { null, "", "<Model>" }) {
			try {
				new ExportTableType().parse(doc);
				fail(doc);
			} catch (Exception e) {
			}
		}
		ExportTableType t = new ExportTableType();
		t.parse("<Model/>");
		assertNull(t.getMeta().getCols());
		assertNull(t.getSet().getRows());
	}
}
