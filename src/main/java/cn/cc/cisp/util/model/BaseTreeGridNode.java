/*
 * Node of a tree grid: a list of title/value column entries, an expanded flag, an icon class
 * string and child nodes of the same type, so nodes nest to any depth. Serialization comes through
 * BaseObject.
 */
package cn.cc.cisp.util.model;

import java.util.List;

/**
 * 树形表格节点：列数据、展开状态、图标与子节点
 */
public class BaseTreeGridNode extends BaseObject {
	private static final long serialVersionUID = 1894652170925946217L;

	/**
	 * Not created here, so it is null until setColumnData is called.
	 */
	private List<GridColumnData> columnData;

	private boolean expanded;

	private String iconCls;

	/**
	 * Null rather than empty for a node whose children were never set.
	 */
	private List<BaseTreeGridNode> children;

	public List<GridColumnData> getColumnData() {
		return columnData;
	}

	public void setColumnData(List<GridColumnData> columnData) {
		this.columnData = columnData;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public List<BaseTreeGridNode> getChildren() {
		return children;
	}

	public void setChildren(List<BaseTreeGridNode> children) {
		this.children = children;
	}

	/**
	 * 一列的标题与值
	 */
	public static class GridColumnData extends BaseObject {
		private static final long serialVersionUID = -5174426470470405566L;

		/**
		 * Title and value are fixed at construction; the class has no setters.
		 */
		private String title;

		private Object value;

		public GridColumnData(String title, Object value) {
			this.title = title;
			this.value = value;
		}

		public String getTitle() {
			return title;
		}

		public Object getValue() {
			return value;
		}
	}
}
