/*
 * Renders one report section into a Document supplied by the caller: an optional centered title,
 * then a full-width table whose first row holds the column captions. Rows come from an
 * ExportModel's maps or from a JDBC ResultSet, looked up by each Column's metadata name. Each
 * value goes through getFormatedString and then PhraseFormater's basic font selector. The handler
 * only adds elements; opening and closing the document is left to the caller.
 */
package cn.cc.cisp.util.export;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PDFContentHandler {

	private Document document;

	private static Logger log = Logger.getLogger(PDFContentHandler.class);

	public PDFContentHandler(Document document) {
		this.document = document;
	}

	public void fillContents(ExportModel model) throws DocumentException,
			IOException {

		// Number of table columns; a null head list counts as zero, and the check below then ends
		// the section after the title.
		int columnSize = (model.getHeads() == null) ? 0 : model.getHeads().size();

		if (model.getTitle() != null && !model.getTitle().equals("")) {
			Phrase titlePhrase = PhraseFormater.getFontSelector().process(
					model.getTitle());
			Paragraph title = new Paragraph(titlePhrase);
			title.setAlignment(Element.ALIGN_CENTER);

			// Also adds the title as a chunk that marks a named destination equal to the title
			// text; the outline entries built by PDFReport jump to that name.
			document.add(new Chunk(model.getTitle())
					.setLocalDestination(model.getTitle()));

			document.add(title);
		}

		if (model.getHeads() == null || model.getHeads().size() == 0) {
			return;
		}
		// Cells are added as one flat sequence and the table starts a new row after every
		// columnSize cells, so each data row must give exactly one cell per head, in head order.
		PdfPTable table = new PdfPTable(columnSize);
		table.setSpacingBefore(12f);
		table.setSpacingAfter(12f);
		table.setWidthPercentage(100);
		table.setHorizontalAlignment(Element.ALIGN_LEFT);

		// 表头
		for (int j = 0; j < model.getHeads().size(); j++) {
			PdfPCell headCell = new PdfPCell(PhraseFormater
					.getBasicFontSelector().process(
							model.getHeads().get(j).getCaption()));
			headCell.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(headCell);
		}
		// Marks the caption row as a header so it is repeated at the top of each page the table
		// spans.
		table.setHeaderRows(1);
		// 正文
		if (model.getDatarows() == null || model.getDatarows().size() == 0) {
			// a table of header rows only is not drawn
			table.setHeaderRows(0);
			this.document.add(table);
			return;
		}

		// Each row map is looked up by the column's metadata name, and a missing key gives null
		// and so an empty cell: heads [name, age] with row {name=A} give the cells A and "".
		for (int i = 0; i < model.getDatarows().size(); i++) {

			for (int j = 0; j < model.getHeads().size(); j++) {
				Column c = model.getHeads().get(j);
				table.addCell(PhraseFormater
						.getBasicFontSelector()
						.process(getFormatedString((model.getDatarows().get(i))
								.get(c.getMetadataName()))));
			}
		}
		this.document.add(table);
	}

	public void fillContents(String title, ResultSet rs, List<Column> columns)
			throws DocumentException, SQLException, IOException {
		int columnSize = (columns == null) ? 0 : columns.size();

		if (title != null && !title.equals("")) {
			Phrase titlePhrase = PhraseFormater.getFontSelector().process(title);
			Paragraph paragraph = new Paragraph(titlePhrase);
			paragraph.setAlignment(Element.ALIGN_CENTER);
			this.document.add(paragraph);
		}

		if (columns == null || columns.size() == 0) {
			return;
		}

		PdfPTable table = new PdfPTable(columnSize);
		table.setSpacingBefore(12f);
		table.setSpacingAfter(12f);
		table.setWidthPercentage(100);
		table.setHorizontalAlignment(Element.ALIGN_LEFT);

		for (int j = 0; j < columns.size(); j++) {
			PdfPCell cell = new PdfPCell(PhraseFormater.getBasicFontSelector()
					.process(columns.get(j).getCaption()));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell);
		}
		table.setHeaderRows(1);

		// Reads forward from the cursor's current position to the end, so afterwards the result
		// set has no rows left to read.
		while (rs.next()) {
			for (int j = 0; j < columns.size(); j++) {
				Column c = columns.get(j);
				table.addCell(PhraseFormater.getBasicFontSelector().process(
						getFormatedString(rs.getObject(c.getMetadataName()))));
			}
		}
		if (table.size() == 1) { // no rows: a table of header rows only is not drawn
			table.setHeaderRows(0);
		}
		this.document.add(table);
	}

	/**
	 * Null becomes "", a Date prints as yyyy-MM-dd, a Calendar as yyyy-MM-dd HH:mm:ss, and
	 * anything else by toString. java.sql.Date and Timestamp extend Date, so they take the
	 * date-only branch. Both formatters are built on each call, so no formatter state is shared
	 * between calls.
	 */
	private String getFormatedString(Object obj) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfDateTime = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		if (obj == null) {
			return result;
		}

		if (obj instanceof Date) {
			return sdf.format((Date) obj);
		} else if (obj instanceof Calendar) {
			return sdfDateTime.format(((Calendar) obj).getTime());
		} else if (obj instanceof Short) {
			return ((Short) obj).toString();
		} else if (obj instanceof Integer) {
			return ((Integer) obj).toString();
		} else if (obj instanceof Long) {
			return ((Long) obj).toString();
		} else if (obj instanceof Double) {
			return ((Double) obj).toString();
		} else if (obj instanceof Float) {
			return ((Float) obj).toString();
		} else if (obj instanceof BigDecimal) {
			return ((BigDecimal) obj).toString();
		} else if (obj instanceof Boolean) {
			return ((Boolean) obj).toString();
		} else if (obj instanceof String) {
			return (String) obj;
		} else {
			return obj.toString();
		}
	}
}
