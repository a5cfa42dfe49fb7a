/*
 * Holds one row as an ordered list of named column values and writes itself as an "R" element with
 * one "C" element per column. It reads values back by column name with typed conversions. Every
 * typed getter goes through getColValue, so they all share its case-insensitive, first-match
 * lookup.
 */
package cn.cc.cisp.util.model;

import cn.cc.cisp.util.CollectionUtils;
import cn.cc.cisp.util.DateUtils;
import cn.cc.cisp.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class DBRowType extends BaseElement {
	private static final long serialVersionUID = -6415993775831146945L;

	private List<DBColType> cols;

	public void appendElement(Element elementRef) {
		Element rowE = elementRef.addElement(getElementCode());
		if (!CollectionUtils.isEmpty(cols)) {
			for (DBColType col : cols) {
				col.appendElement(rowE);
			}
		}
	}

	public String getElementCode() {
		return "R";
	}

	public List<DBColType> getCols() {
		return cols;
	}

	public void setCols(List<DBColType> cols) {
		this.cols = cols;
	}

	public void addCol(DBColType col) {
		if (col == null)
			return;
		if (this.cols == null)
			this.cols = new ArrayList<DBColType>();
		this.cols.add(col);
	}

	/**
	 * Returns the first column whose name matches ignoring case. A blank match yields null without
	 * searching later duplicates; for example, columns A="" then a="5" give null for "a".
	 */
	public String getColValue(String colName) {
		if (!CollectionUtils.isEmpty(cols) && StringUtils.hasText(colName)) {
			String tempValue = null;
			for (DBColType col : cols) {
				if (colName.equalsIgnoreCase(col.getName())) {
					if (StringUtils.hasText(col.getValue())) {
						tempValue = col.getValue();
					}
					break;
				}
			}
			return tempValue;
		} else {
			return null;
		}
	}

	public Date getColDateValue(String colName) {
		return DateUtils.strToDate(getColValue(colName));
	}

	public Long getColLongValue(String colName) {
		String val = getColValue(colName);
		// A missing or blank column gives null rather than a number.
		return StringUtils.hasText(val) ? Long.valueOf(val) : null;
	}

	public int getColIntValue(String colName) {
		String val = getColValue(colName);
		// A missing or blank column reads as 0, so zero and absent look alike; non-numeric text
		// throws NumberFormatException.
		return StringUtils.hasText(val) ? Integer.parseInt(val) : 0;
	}

	public byte[] getColBytesValue(String colName) {
		String val = getColValue(colName);
		return StringUtils.hasText(val) ? StringUtils.decodeBase64(val) : null;
	}

}
