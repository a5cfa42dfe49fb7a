/*
 * Converts between JSON text and maps, lists and strings with the net.sf.json library, and renders
 * a tree of BaseTreeGridNode objects as nested text for a tree grid. The parsing methods flatten
 * every value to a String, and resolveJsonToList runs each array element through resolveJsonToMap.
 * The tree renderer calls itself for each node's children.
 */
package cn.cc.cisp.util;

import cn.cc.cisp.util.model.BaseTreeGridNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

/**
 * json相关转换工具类
 * 
 */
public class JsonUtils
{

	/**
	 * json转为 HashMap
	 * 
	 * @param jsonString
	 * @return
	 */
	public static HashMap resolveJsonToMap(String jsonString)
	{
		HashMap map = new HashMap();
		if (jsonString == null || jsonString.equals("")) return map;
		JSONObject jb = JSONObject.fromObject(jsonString);
		for (Iterator it = jb.keys(); it.hasNext();)
		{
			String key = (String) it.next();
			Object obj = jb.get(key);
			// JSON null becomes an empty string, and every other value, nested objects included,
			// is stored as its toString text, so {"a":1,"b":null} gives a="1" and b="".
			if (obj instanceof JSONNull) obj = "";
			map.put(key, obj.toString());// 全转为 String 类型，不做具体处理
		}
		return map;
	}

	/**
	 * 将 HashMap 转为json
	 * 
	 * @param hashMap
	 * @return
	 */
	public static String resolveMapToJson(HashMap<String, String> hashMap)
	{
		return JSONObject.fromObject(hashMap).toString();
	}

	/**
	 * 将列表转为json
	 * 
	 * @param list
	 * @return
	 */
	public static String resolveListToJson(List list)
	{
		return JSONArray.fromObject(list).toString();
	}

	/**
	 * json转为 List
	 * 
	 * @param jsonString
	 * @return
	 */
	public static List<Map> resolveJsonToList(String jsonString)
	{
		JSONArray jar = JSONArray.fromObject(jsonString);
		List ls = new ArrayList();
		for (int i = 0; i < jar.size(); i++)
		{
			// Each element is read as a JSON object, turned back into text and parsed again by
			// resolveJsonToMap.
			ls.add(resolveJsonToMap(jar.getJSONObject(i).toString()));
		}
		return ls;
	}

	public static List<String> resolveJsonToStringList(String jsonString)
	{
		JSONArray jar = JSONArray.fromObject(jsonString);
		List<String> ls = new ArrayList();
		for (int i = 0; i < jar.size(); i++)
		{
			ls.add(jar.getString(i));
		}
		return ls;
	}

	/**
	 * 将 List<BaseTreeGridNode> 转为json 相当于先序遍历
	 * 
	 * @param nodeList
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String resolveTreeGridNodeToJson(List<BaseTreeGridNode> nodeList)
	{
		String result = "";
		for (BaseTreeGridNode node : nodeList)
		{
			StringBuffer buff = new StringBuffer();
			// Every node starts with a comma that is stripped once at the end. Two childless nodes
			// without columns give [{leaf:true},{leaf:true}] with line breaks inside, and an empty
			// list gives [].
			buff.append(",{\n");
			//子类的列数据添加
			List<BaseTreeGridNode.GridColumnData> columns = node.getColumnData();
			if (columns != null && !columns.isEmpty())
			{
				for (BaseTreeGridNode.GridColumnData column : columns)
				{
					// Titles are written unquoted, so the output is a JavaScript object literal
					// rather than strict JSON. Dates are quoted after DateUtils.dateTimeToStr,
					// numbers stay bare, and anything else is escaped and quoted.
					buff.append(column.getTitle()).append(":");// 添加键
					Object value = column.getValue();
					if (value == null)
					{
						buff.append("\"\"");
					}
					else if (value instanceof Date)
					{
						buff.append("\"").append(DateUtils.dateTimeToStr( (Date) value)).append("\"");
					}
					else if (value instanceof Number)
					{
						buff.append(value.toString());
					}
					else
					// 默认为字符串，jsp中不作解析
					{
						buff.append(JSONUtils.quote(value.toString()));
					}
					buff.append(",\n");// 拼接值，并换行
				}
			}
			//当前节点的基本信息，不同类型的树形节点在此处添加
			if (node.isExpanded()) buff.append("expanded:true,\n");
			if (node.getIconCls() != null && !"".equals(node.getIconCls()))
				buff.append("iconCls:").append(JSONUtils.quote(node.getIconCls())).append(",\n");
			
			//循环添加子节点
			List children = node.getChildren();
			if(children!=null&&!children.isEmpty())
			{
				// The recursive call returns a full bracketed array, and a node with children gets
				// no leaf key.
				buff.append("children:").append(resolveTreeGridNodeToJson(children));
			}
			else
			{
				buff.append("leaf:true\n");
			}
			buff.append("}");
			//将当前层级的所有节点拼接
			result += buff.toString();
		}
		//整个树形的框框处理，并去掉第一个键值前的','
		return ("[" + (result.isEmpty() ? result : result.substring(1)) + "]\n");
	}

}
