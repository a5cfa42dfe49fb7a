package cn.cc.cisp.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import cn.cc.cisp.util.model.BaseTreeGridNode;
import cn.cc.cisp.util.model.BaseTreeGridNode.GridColumnData;

public class JsonUtilsTest {
	@Test
	public void mapsAndLists() {
		Map<String, String> m = JsonUtils.resolveJsonToMap("{\"a\":1,\"b\":null,\"c\":\"x\"}");
		assertEquals(3, m.size());
		assertEquals("1", m.get("a"));
		assertEquals("", m.get("b"));
		assertTrue(JsonUtils.resolveJsonToMap("").isEmpty());
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("k", "v");
		assertEquals("{\"k\":\"v\"}", JsonUtils.resolveMapToJson(h));
		assertEquals("[\"x\",2,{\"k\":\"v\"}]", JsonUtils.resolveListToJson(Arrays.asList("x", 2, h)));
		assertEquals(Arrays.asList(Collections.singletonMap("a", "1"), h), JsonUtils.resolveJsonToList("[{\"a\":1},{\"k\":\"v\"}]"));
		assertEquals(Arrays.asList("a", "1"), JsonUtils.resolveJsonToStringList("[\"a\",1]"));
	}

	@Test
	public void treeGrid() {
		BaseTreeGridNode child = new BaseTreeGridNode();
		child.setColumnData(Arrays.asList(new GridColumnData("name", "子")));
		BaseTreeGridNode root = new BaseTreeGridNode();
		root.setColumnData(Arrays.asList(new GridColumnData("name", "根"), new GridColumnData("day", DateUtils.strToDate("2024-01-02 03:04:05")),
				new GridColumnData("qty", 12.5), new GridColumnData("note", null)));
		root.setExpanded(true);
		root.setIconCls("icon-a");
		root.setChildren(Arrays.asList(child));
		assertEquals("[{\nname:\"根\",\nday:\"2024-01-02 03:04:05\",\nqty:12.5,\nnote:\"\",\nexpanded:true,\niconCls:\"icon-a\",\n"
				+ "children:[{\nname:\"子\",\nleaf:true\n}]\n}]\n", JsonUtils.resolveTreeGridNodeToJson(Arrays.asList(root)));
		child.setColumnData(Arrays.asList(new GridColumnData("v", "a\"b\\c\nd")));
		assertEquals("[{\nv:\"a\\\"b\\\\c\\nd\",\nleaf:true\n}]\n", JsonUtils.resolveTreeGridNodeToJson(Arrays.asList(child)));
		assertEquals("[]\n", JsonUtils.resolveTreeGridNodeToJson(Collections.<BaseTreeGridNode>emptyList()));
	}
}
