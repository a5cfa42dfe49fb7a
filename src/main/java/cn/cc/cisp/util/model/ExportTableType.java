/*
 * Converts a table export between objects and XML text rooted at a Model element. asXML writes the
 * set element before the meta element, and each part appends its own child. parse reads the same
 * children back: column metadata comes from the meta element, and rows of named cell values come
 * from the set element. parseRow and parseCol handle each row and each cell for parse.
 */
package cn.cc.cisp.util.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ExportTableType extends BaseObject {
	private static final long serialVersionUID = -407518747384333253L;

	private DBMetaType meta;

	private DBSetType set;

	public ExportTableType() {

	}

	public String asXML() {
		Document doc = DocumentHelper.createDocument();
		Element model = doc.addElement("Model");
		// A null part is left out, so an object with neither part yields just an empty Model root.
		if (this.set != null)
			this.set.appendElement(model);
		if (this.meta != null)
			this.meta.appendElement(model);
		return doc.asXML();
	}

	/**
	 * Null or empty input is rejected before parsing. meta and set are replaced on every call,
	 * even when their elements are absent, so after parsing both are non-null and possibly empty.
	 */
	public void parse(String doc) throws Exception {
		if (doc == null || "".equals(doc))
			throw new Exception("入参为空");
		// 创建一个默认的SAXReader
		SAXReader reader = new SAXReader();
		// These features stop the reader from loading an external DTD or resolving external
		// general and parameter entities.
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(doc.getBytes("UTF-8"));
			Document docu = reader.read(in);
			Element model = docu.getRootElement();
			this.meta = new DBMetaType();
			// Child element names come from each type's getElementCode, so a throwaway instance is
			// built just to ask for it; columns and rows do the same.
			Element metaE = model.element(this.meta.getElementCode());
			if (metaE != null) {
				Attribute attr = metaE.attribute("name");
				if (attr != null) {
					this.meta.setName(attr.getText());
				}
				this.meta.setType(metaE.attributeValue("type"));
				Iterator<Element> colIter = metaE.elementIterator(new DBColMetaType().getElementCode());
				while (colIter.hasNext()) {
					Element col = colIter.next();
					String name = col.attributeValue("name");
					String type = col.attributeValue("type");
					String nullable = col.attributeValue("nullable");
					this.meta.addCol(new DBColMetaType(name, type, nullable));
				}
			}
			this.set = new DBSetType();
			Element setE = model.element(this.set.getElementCode());
			if (setE != null) {
				this.set.setName(setE.attributeValue("name"));
				Iterator<Element> rowIter = setE.elementIterator(new DBRowType().getElementCode());
				while (rowIter.hasNext()) {
					Element row = rowIter.next();
					DBRowType rowObj = new DBRowType();
					parseRow(row, rowObj);
					this.set.addRow(rowObj);
				}
			}
		} finally {
			if (in != null) {
				try {
					// Closing a byte array stream does no I/O, so an IOException here is ignored.
					in.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void parseRow(Element rowE, DBRowType rowObj) throws Exception {
		Iterator<Element> colIter = rowE.elementIterator(new DBColType().getElementCode());
		while (colIter.hasNext()) {
			Element col = colIter.next();
			parseCol(col, rowObj);
		}
	}

	private void parseCol(Element col, DBRowType rowObj) throws Exception {
		// Each cell holds its column name in the N attribute and its value as element text.
		String name = col.attributeValue("N");
		String val = col.getText();
		rowObj.addCol(new DBColType(name, val));
	}

	public DBMetaType getMeta() {
		return meta;
	}

	public void setMeta(DBMetaType meta) {
		this.meta = meta;
	}

	public DBSetType getSet() {
		return set;
	}

	public void setSet(DBSetType set) {
		this.set = set;
	}

}
