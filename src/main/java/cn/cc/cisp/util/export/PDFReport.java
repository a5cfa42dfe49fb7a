/*
 * Produces PDF exports from in-memory row maps, a ResultSet, an SQL query on a Connection, or a
 * list of ExportModels. Each byte[] overload writes to a ByteArrayOutputStream through the
 * matching OutputStream overload and returns the buffered bytes. Each OutputStream overload calls
 * initDocument, which replaces the document, writer and content handler fields, then fills content
 * through PDFContentHandler. In every overload, finally closes the document, which writes the
 * remaining PDF data to the stream. Because these fields are replaced per call, one instance
 * handles one report at a time.
 */
package cn.cc.cisp.util.export;

import cn.cc.cisp.exception.BaseChainException;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfOutline;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PDFReport implements IReporter {

	/**
	 * A4 page, turned to landscape by rotate() wherever a document is built.
	 */
	public static final Rectangle DEFAULT_PAGE_SIZE = PageSize.A4;
	public static final String PDFPOST = "pdf";

	private static final String COPYRIGHT_DECLARE = "© 2010 Acme Ltd";
	private static final String DEFAULT_PAGE_HEADER = COPYRIGHT_DECLARE;
	private static final String DEFAULT_PAGE_FOOTER = "";
	/**
	 * Key under which the header/footer box is stored on the writer and read back in
	 * HeaderFooter.onEndPage.
	 */
	private static final String HEADERFOOTER_BOX_NAME = "defaultHeaderFooter";

	// BEGIN a4 box

	private static final Rectangle A4_BOX_LANDSCAPE = new Rectangle(36f, 54f,
			788f, 559f);

	private static final Rectangle A4_BOX_PORTRAIT = new Rectangle(36f, 54f,
			559f, 788f);

	// END

	private static Logger log = Logger.getLogger(PDFReport.class);

	private String reportType = PDFPOST;

	private PdfWriter writer;

	/**
	 * Margins are 50 points on each side. initDocument replaces this document before any content
	 * is written.
	 */
	private Document document = new Document(DEFAULT_PAGE_SIZE.rotate(), 50,
			50, 50, 50);

	private PDFContentHandler cHandler;

	public PDFReport() {

	}

	public String getReportType() {
		return this.reportType;
	}

	private void initDocument(OutputStream out) throws DocumentException {
		// a closed document does not open again: each report has its own
		document = new Document(DEFAULT_PAGE_SIZE.rotate(), 50, 50, 50, 50);
		writer = PdfWriter.getInstance(document, out);
		// On the 842 by 595 point landscape A4 page, this box leaves 36 points on the left, 54 on
		// the right, 54 at the bottom and 36 at the top. The header and page number are placed
		// against its edges.
		writer.setBoxSize(HEADERFOOTER_BOX_NAME, A4_BOX_LANDSCAPE);

		HeaderFooter event = new HeaderFooter();
		writer.setPageEvent(event);
		// The page event and metadata are set before open() so they apply from the first page
		// onward.
		addMetaData(document);
		document.open();

		// The handler is rebuilt here so it writes into the new document rather than a closed one.
		cHandler = new PDFContentHandler(document);
	}

	private void addMetaData(Document document) {
		document.addTitle("PDF export template");
		document.addAuthor("Acme");
		document.addSubject(COPYRIGHT_DECLARE);
		document.addKeywords("iText, PDF,");
		document.addCreator(COPYRIGHT_DECLARE);
	}

	public byte[] createReport(String title, List<Map<String, ?>> datarows,
			List<Column> heads) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		createReport(title, datarows, heads, out);

		return out.toByteArray();
	}

	public byte[] createReport(String title, List<Map<String, ?>> datarows,
			List<Column> heads, boolean printMetadata) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		createReport(title, datarows, heads, out);

		return out.toByteArray();
	}

	public byte[] createReport(String title, ResultSet rs, List<Column> columns) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		createReport(title, rs, columns, out);

		return out.toByteArray();
	}

	public byte[] createReport(String title, Connection conn, String sql,
			List<Column> columns) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		createReport(title, conn, sql, columns, out);

		return out.toByteArray();
	}

	public byte[] createReport(String title, Connection conn, String sql,
			Object[] parameters, List<Column> columns) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		createReport(title, conn, sql, parameters, columns, out);

		return out.toByteArray();
	}

	public byte[] createReport(List<ExportModel> models) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		createReport(models, out);

		return out.toByteArray();
	}

	/**
	 * Checked iText errors are rethrown wrapped in BaseChainException, which this method does not
	 * declare. The document is closed even on failure.
	 */
	public void createReport(String title, List<Map<String, ?>> datarows,
			List<Column> heads, OutputStream out) {
		try {
			initDocument(out);
			ExportModel model = new ExportModel(title, heads, datarows);
			cHandler.fillContents(model);
		} catch (DocumentException de) {
			throw new BaseChainException(de);
		} catch (IOException ioe) {
			throw new BaseChainException(ioe);
		} finally {
			document.close();
		}
	}

	public void createReport(String title, ResultSet rs, List<Column> columns,
			OutputStream out) {
		try {
			initDocument(out);
			cHandler.fillContents(title, rs, columns);
		} catch (DocumentException de) {
			throw new BaseChainException(de);
		} catch (IOException ioe) {
			throw new BaseChainException(ioe);
		} catch (SQLException sqle) {
			throw new BaseChainException(sqle);
		} finally {
			document.close();
		}
	}

	public void createReport(String title, Connection conn, String sql,
			List<Column> columns, OutputStream out) {
		// The query runs before the document is created. Try-with-resources closes the Statement,
		// which under JDBC also closes its ResultSet, after the content has been read.
		try (Statement stmt = conn.createStatement()) {
			ResultSet rs = stmt.executeQuery(sql);

			initDocument(out);
			cHandler.fillContents(title, rs, columns);
		} catch (DocumentException de) {
			throw new BaseChainException(de);
		} catch (IOException ioe) {
			throw new BaseChainException(ioe);
		} catch (SQLException sqle) {
			throw new BaseChainException(sqle);
		} finally {
			// The connection is closed here whether or not the export succeeds, so the caller must
			// not use it afterwards.
			document.close();
			try {
				conn.close();
			} catch (SQLException e) {
				log.error(e.getStackTrace());
			}
		}
	}

	public void createReport(String title, Connection conn, String sql,
			Object[] parameters, List<Column> columns, OutputStream out) {
		try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
			// Binds parameters in array order to the 1-based JDBC placeholders, so {a, b} fills ?1
			// with a and ?2 with b. An empty array binds nothing, and a null array throws
			// NullPointerException.
			for (int i = 0; i < parameters.length; i++) {
				pstmt.setObject(i + 1, parameters[i]);
			}
			ResultSet rs = pstmt.executeQuery();

			initDocument(out);
			cHandler.fillContents(title, rs, columns);
		} catch (DocumentException de) {
			throw new BaseChainException(de);
		} catch (IOException ioe) {
			throw new BaseChainException(ioe);
		} catch (SQLException sqle) {
			throw new BaseChainException(sqle);
		} finally {
			document.close();
			try {
				conn.close();
			} catch (SQLException e) {
				log.error(e.getStackTrace());
			}
		}
	}

	/**
	 * Writes all models into one document, one section after another. Each model's title becomes a
	 * bookmark under the root outline that jumps to the named destination PDFContentHandler adds
	 * for that title.
	 */
	public void createReport(List<ExportModel> models, OutputStream out) {
		try {
			this.initDocument(out);
			PdfContentByte cb = writer.getDirectContent();
			PdfOutline root = cb.getRootOutline();
			for (ExportModel model : models) {
				cHandler.fillContents(model);
				new PdfOutline(root, PdfAction.gotoLocalPage(model.getTitle(),
						false), model.getTitle());
			}
		} catch (DocumentException de) {
			throw new BaseChainException(de);
		} catch (IOException ioe) {
			throw new BaseChainException(ioe);
		} finally {
			document.close();
		}

	}

	/**
	 * Page event that runs as each page ends. It prints the header line at the box top, on the
	 * left for odd pages and on the right for even pages, and prints the page number centered
	 * below the box.
	 */
	static class HeaderFooter extends PdfPageEventHelper {

		/**
		 *
		 * @see com.itextpdf.text.pdf.PdfPageEventHelper#onEndPage(com.itextpdf.text.pdf.PdfWriter,
		 *      com.itextpdf.text.Document)
		 */
		@Override
		public void onEndPage(PdfWriter writer, Document document) {
			Rectangle box = writer.getBoxSize(HEADERFOOTER_BOX_NAME);
			switch (writer.getPageNumber() % 2) {
			case 0:
				// Header is printed on the right margin at even pages
				// right.
				ColumnText.showTextAligned(writer.getDirectContent(),
						Element.ALIGN_RIGHT, new Phrase(
								DEFAULT_PAGE_HEADER), box.getRight(),
						box.getTop(), 0f);
				break;
			case 1:
				// Header is printed on the left margin at odd pages.
				// left.
				ColumnText.showTextAligned(writer.getDirectContent(),
						Element.ALIGN_LEFT, new Phrase(
								DEFAULT_PAGE_HEADER), box.getLeft(), box
								.getTop(), 0f);
				break;
			}
			// The page-number label goes through the basic font selector so its CJK characters get
			// a CJK font. It is centered at x = (36 + 788) / 2 = 412 and y = 54 − 18 = 36 points.
			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_CENTER, PhraseFormater
							.getBasicFontSelector().process(
									String.format("第 %d 页", writer
											.getPageNumber())), (box.getLeft() + box.getRight()) / 2, box
							.getBottom() - 18, 0f);
		}
	}
}
