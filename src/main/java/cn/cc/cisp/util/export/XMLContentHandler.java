package cn.cc.cisp.util.export;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * Class for provides user with methods to process contents of an xml file which
 * represents the dataset.
 * 
 */
public class XMLContentHandler {

	/**
	 * Dataset name in XML.
	 */
	private static final String DATASET_NAME = "dataset";

	/**
	 * Metadata name in XML.
	 */
	private static final String METADATA_GROUP = "metadata";

	/**
	 * Rowset name in XML.
	 */
	private static final String ROWSET_GROUP = "rowset";

	/**
	 * Element object of an XML file.
	 */
	private Element rootElement = null;

	/**
	 * Constructure method
	 * 
	 * @param rootElement
	 *            root element of an xml file.
	 */
	public XMLContentHandler(Element rootElement) {
		this.rootElement = rootElement;
	}

	/**
	 * Adds a dataset element to the root element, filled from the given export
	 * model. A metadata element holds one "head" child per column with the
	 * metadata name as key and the caption as text; each data row becomes a
	 * rowset element with one "data" child per column.
	 * 
	 * @param eModel
	 *            Data to be added to dataset.
	 */
	public void fillContents(ExportModel eModel) {
		// creating the dataset element.
		Element datasetElement = rootElement.addElement(DATASET_NAME);
		datasetElement.addComment("An XML Formated DataSet");

		if (eModel.getTitle() != null && !eModel.getTitle().equals("")) {
			datasetElement.addAttribute("name", eModel.getTitle());
		}

		if (eModel.getHeads() == null || eModel.getHeads().size() == 0) {
			// 当ExportModel中没有Head数据时，则不输出报表
			return;
		}

		// Create the children for dataset element.
		Element metadataElement = datasetElement.addElement(METADATA_GROUP);

		// process metadata information first.
		for (int idx = 0; idx < eModel.getHeads().size(); idx++) {
			String columnCaption = eModel.getHeads().get(idx).getCaption();
			Element tempHead = metadataElement.addElement("head");
			tempHead.addAttribute("key", eModel.getHeads().get(idx)
					.getMetadataName());
			tempHead.setText(columnCaption);
		}

		if (eModel.getDatarows() == null || eModel.getDatarows().size() == 0) {
			// 当ExportModel中没有Data数据时，则不输出数据行
			return;
		}

		// process row information now.
		for (int row = 0; row < eModel.getDatarows().size(); row++) {
			Element tempRs = datasetElement.addElement(ROWSET_GROUP);
			// iterating through all the columns.
			for (int col = 0; col < eModel.getHeads().size(); col++) {
				Column metadata = eModel.getHeads().get(col);
				// one "data" element per column
				Element tempRowValue = tempRs.addElement("data");

				// the metadata name as key attribute, the formatted value as
				// text
				tempRowValue.addAttribute("key", metadata.getMetadataName());
				tempRowValue.setText(getFormatedString(eModel
						.getDatarows().get(row).get(metadata.getMetadataName())));
			}
		}
	}

	/**
	 * Adds a dataset element to the root element, filled from a JDBC result
	 * set. A metadata element holds one "head" child per column with the
	 * metadata name as key and the caption as text; each result row becomes a
	 * rowset element with one "data" child per column.
	 * 
	 * @param sheetName
	 *            name attribute of the dataset element.
	 * @param rs
	 *            Result from JDBC query
	 * @param metadataList
	 *            Columns to be added to dataset.
	 */
	public void fillContents(String sheetName,
			ResultSet rs, List<Column> metadataList) throws SQLException {

		// creating the dataset element.
		Element datasetElement = rootElement.addElement(DATASET_NAME);
		datasetElement.addComment("An XML Formated DataSet");
		if (sheetName != null && !sheetName.equals("")) {
			datasetElement.addAttribute("name", sheetName);
		}

		if (metadataList == null || metadataList.size() == 0) {
			// 当没有列定义时，则不输出报表
			return;
		}

		// Create the children for dataset element.
		Element metadataElement = datasetElement.addElement(METADATA_GROUP);
		// process metadata information first.
		for (int idx = 0; idx < metadataList.size(); idx++) {
			String columnCaption = metadataList.get(idx).getCaption();
			Element tempHead = metadataElement.addElement("head");
			tempHead.addAttribute("key", metadataList.get(idx).getMetadataName());
			tempHead.setText(columnCaption);
		}

		while (rs.next()) {
			Element tempRs = datasetElement.addElement(ROWSET_GROUP);
			// iterating through all the columns.
			for (int col = 0; col < metadataList.size(); col++) {
				Column metadata = metadataList.get(col);
				// one "data" element per column
				Element tempRowValue = tempRs.addElement("data");

				// the metadata name as key attribute, the formatted value as
				// text
				tempRowValue.addAttribute("key", metadata.getMetadataName());
				tempRowValue.setText(getFormatedString(rs.getObject(metadata
						.getMetadataName())));
			}
		}
	}

	/**
	 * Set Formated string for value.
	 * 
	 * @param value
	 *            object
	 * @return formatted text, empty for null
	 */
	private String getFormatedString(Object value) {
		String result = "";
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		if (value == null) {
			return result;
		} else if (value instanceof Date) {
			result = dateFmt.format((Date) value);
		} else if (value instanceof Calendar) {
			result = dateFormat.format(((Calendar) value).getTime());
		} else if (value instanceof Short) {
			result = ((Short) value).toString();
		} else if (value instanceof Integer) {
			result = ((Integer) value).toString();
		} else if (value instanceof Long) {
			result = ((Long) value).toString();
		} else if (value instanceof Double) {
			result = ((Double) value).toString();
		} else if (value instanceof Float) {
			result = ((Float) value).toString();
		} else if (value instanceof BigDecimal) {
			result = ((BigDecimal) value).toString();
		} else if (value instanceof Boolean) {
			result = ((Boolean) value).toString();
		} else if (value instanceof String) {
			result = (String) value;
		} else {
			result = value.toString();
		}
		return result;
	}
}
