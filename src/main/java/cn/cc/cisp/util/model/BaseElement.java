/*
 * Contract for model objects that write themselves as dom4j child elements.
 */
package cn.cc.cisp.util.model;

import org.dom4j.Element;

public abstract class BaseElement extends BaseObject {

	public abstract String getElementCode();

	public abstract void appendElement(Element parentElement);
}
