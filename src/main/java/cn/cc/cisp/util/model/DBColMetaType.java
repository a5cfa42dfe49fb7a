/*
 * Describes one database column by name, type and nullability, all kept as strings. It writes
 * itself into a dom4j tree as a child element whose name comes from getElementCode.
 */
package cn.cc.cisp.util.model;

import org.dom4j.Element;

public class DBColMetaType extends BaseElement {
	private static final long serialVersionUID = -3052918446263318017L;

	private String name;

	private String type;

	private String nullable;

	public DBColMetaType() {

	}

	public DBColMetaType(String name, String type, String nullable) {
		this.name = name;
		this.type = type;
		this.nullable = nullable;
	}

	/**
	 * Adds one child under the given element and puts the three fields on it as attributes, so the
	 * element name always matches getElementCode.
	 */
	public void appendElement(Element elementRef) {
		Element colE = elementRef.addElement(getElementCode());
		colE.addAttribute("name", name);
		colE.addAttribute("type", type);
		colE.addAttribute("nullable", nullable);
	}

	public String getElementCode() {
		return "COL";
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

	public String getNullable() {
		return nullable;
	}

	public void setNullable(String nullable) {
		this.nullable = nullable;
	}

}
