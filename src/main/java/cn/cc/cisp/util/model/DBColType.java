/*
 * Holds one named column value and writes it as a "C" element whose "N" attribute carries the name
 * and whose text carries the value.
 */
package cn.cc.cisp.util.model;

import cn.cc.cisp.util.StringUtils;

import org.dom4j.Element;

public class DBColType extends BaseElement {
	private static final long serialVersionUID = 2474656921198948452L;

	private String value;

	private String name;

	public DBColType() {

	}

	public DBColType(String name) {
		this.name = name;
	}

	public DBColType(String name, String value) {
		this.value = value;
		this.name = name;
	}

	public void appendElement(Element elementRef) {
		Element colE = elementRef.addElement(getElementCode());
		colE.addAttribute("N", name);
		// Text is only set when the value has text, so a null or blank value yields an empty
		// element.
		if (StringUtils.hasText(value))
			colE.setText(value);
	}

	public String getElementCode() {
		return "C";
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
