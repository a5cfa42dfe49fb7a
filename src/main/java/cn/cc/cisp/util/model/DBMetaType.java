/*
 * Describes a table by name, type and a list of column metadata. It serializes itself as a
 * "DBMeta" element that holds each column's own element in list order.
 */
package cn.cc.cisp.util.model;

import cn.cc.cisp.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class DBMetaType extends BaseElement {

	private static final long serialVersionUID = 245683800481947810L;

	private List<DBColMetaType> cols;

	private String name;

	private String type;

	public void appendElement(Element elementRef) {
		Element metaE = elementRef.addElement(getElementCode());
		metaE.addAttribute("name", name);
		metaE.addAttribute("type", type);
		if (!CollectionUtils.isEmpty(cols)) {
			for (DBColMetaType col : cols) {
				col.appendElement(metaE);
			}
		}
	}

	@Override
	public String getElementCode() {
		return "DBMeta";
	}

	public List<DBColMetaType> getCols() {
		return cols;
	}

	public void setCols(List<DBColMetaType> cols) {
		this.cols = cols;
	}

	/**
	 * Null columns are ignored, and the list is created on the first added column, so cols stays
	 * null until then.
	 */
	public void addCol(DBColMetaType col) {
		if (col == null)
			return;
		if (this.cols == null)
			this.cols = new ArrayList<DBColMetaType>();
		this.cols.add(col);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
