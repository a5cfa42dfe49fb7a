/*
 * Groups rows under a named "DBSET" element. appendElement writes each row beneath it in list
 * order, and addRow builds the list on first use and skips null rows.
 */
package cn.cc.cisp.util.model;

import cn.cc.cisp.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class DBSetType extends BaseElement {
	private static final long serialVersionUID = 7684737222969098058L;

	private List<DBRowType> rows;

	private String name;

	public List<DBRowType> getRows() {
		return rows;
	}

	public void setRows(List<DBRowType> rows) {
		this.rows = rows;
	}

	public void addRow(DBRowType row) {
		if (row == null)
			return;
		if (this.rows == null)
			this.rows = new ArrayList<DBRowType>();
		this.rows.add(row);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void appendElement(Element elementRef) {
		Element setE = elementRef.addElement(getElementCode());
		setE.addAttribute("name", name);
		// A null or empty row list still produces an empty DBSET element.
		if (!CollectionUtils.isEmpty(rows)) {
			for (DBRowType row : rows) {
				row.appendElement(setE);
			}
		}
	}

	public String getElementCode() {
		return "DBSET";
	}
}
