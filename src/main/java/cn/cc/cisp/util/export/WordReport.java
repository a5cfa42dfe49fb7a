package cn.cc.cisp.util.export;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * Class for create Word report: a document written with POI's XWPF for doc
 * and docx alike, each model a title paragraph and a table of the column
 * captions and the rows.
 * 
 */
public class WordReport extends TableReport {

	/**
	 * String constant of 9703 document file type.
	 */
	public static final String DOC9703POST = "doc";

	/**
	 * String constant of 2007 document file type.
	 */
	public static final String DOC2007POST = "docx";

	/**
	 * String constant array of word document file type.
	 * 
	 * @see DOC9703POST, DOC2007POST
	 */
	public static final String[] EXTENSIONS = new String[] { DOC9703POST,
			DOC2007POST };

	/**
	 * Type of report.
	 */
	private String reportType;

	public String getReportType() {
		return this.reportType;
	}

	public WordReport() {
		this.reportType = DOC9703POST;
	}

	public WordReport(String reportType) {
		this.reportType = reportType;
	}

	protected TableContentHandler createContentHandler() {
		return new WordContentHandler();
	}

	/**
	 * Word contents: a paragraph a title, a table a model.
	 */
	private static class WordContentHandler extends TableContentHandler {

		private XWPFDocument document = new XWPFDocument();

		private XWPFTable table;

		WordContentHandler() {
			// the section properties (page settings) that Word and POI's
			// readers look for
			document.getDocument().getBody().addNewSectPr();
		}

		protected void startTable(String title) {
			if (title != null && !title.equals("")) {
				XWPFParagraph paragraph = document.createParagraph();
				paragraph.setAlignment(ParagraphAlignment.CENTER);
				XWPFRun run = paragraph.createRun();
				run.setBold(true);
				run.setText(title);
			}
			table = null;
		}

		protected void addRow(String[] cells) {
			XWPFTableRow row;
			if (table == null) {
				table = document.createTable(1, cells.length);
				row = table.getRow(0);
			} else {
				row = table.createRow();
			}
			for (int i = 0; i < cells.length; i++) {
				row.getCell(i).setText(cells[i]);
			}
		}

		public void write(OutputStream out) throws IOException {
			document.write(out);
		}
	}
}
