package cn.cc.cisp.util.export;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.dom4j.Element;
import org.dom4j.DocumentHelper;
import org.junit.Test;

import cn.cc.cisp.exception.BaseChainException;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.SimpleBookmark;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class ReportFactoryTest {

	private static final String[] TYPES = { "xls", "xlsx", "pdf", "xml", "txt", "doc", "docx" };
	private static final String[] NAMES = { "name", "amount", "price", "dt", "ok", "note" };
	private static final String[] CAPTIONS = { "名称", "Amount", "单价", "Day", "OK", "说明" };
	private static final Date DAY = new GregorianCalendar(2024, 0, 2).getTime();
	private static final String VALUES = "张三 Zhang\t12\t3.50\t2024-01-02\ttrue\t";

	private static List<Column> columns() {
		List<Column> columns = new ArrayList<Column>();
		for (int i = 0; i < NAMES.length; i++) {
			columns.add(new Column(NAMES[i], CAPTIONS[i]));
		}
		return columns;
	}

	private static List<Map<String, ?>> rows() {
		Map<String, Object> row = new HashMap<String, Object>();
		Object[] values = { "张三 Zhang", 12, new java.math.BigDecimal("3.50"), DAY, Boolean.TRUE, null };
		for (int i = 0; i < NAMES.length; i++) {
			row.put(NAMES[i], values[i]);
		}
		List<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
		rows.add(row);
		return rows;
	}

	private static List<ExportModel> twoModels() {
		return Arrays.asList(new ExportModel("一月", columns(), rows()), new ExportModel("二月", columns(), rows()));
	}

	private static ResultSet select(String sql) throws Exception {
		return DriverManager.getConnection("jdbc:h2:mem:").createStatement().executeQuery(sql);
	}

	private static Workbook workbook(byte[] report) throws Exception {
		return WorkbookFactory.create(new ByteArrayInputStream(report));
	}

	/** The report read back as text. */
	private static String text(String type, byte[] report) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(report);
		if (type.equals("xls")) {
			return new ExcelExtractor(new HSSFWorkbook(in)).getText();
		} else if (type.equals("xlsx")) {
			StringBuilder text = new StringBuilder(); // the cells as Excel shows them, TRUE as true
			for (Sheet sheet : new XSSFWorkbook(in)) {
				for (Row row : sheet) {
					for (Cell cell : row) {
						text.append(new DataFormatter().formatCellValue(cell).replace("TRUE", "true")).append('\t');
					}
					text.append('\n');
				}
			}
			return text.toString();
		} else if (type.equals("pdf")) {
			PdfReader reader = new PdfReader(report);
			StringBuilder text = new StringBuilder();
			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				text.append(PdfTextExtractor.getTextFromPage(reader, i));
			}
			return Normalizer.normalize(text, Normalizer.Form.NFKC);
		} else if (type.startsWith("doc")) {
			return new XWPFWordExtractor(new XWPFDocument(in)).getText();
		}
		return new String(report, StandardCharsets.UTF_8);
	}

	private static void assertReport(String type, String title, String text) {
		assertTrue(type + ": " + text, text.contains(title));
		for (String s : new String[] { "张三", "12", "3.50", "true", CAPTIONS[0], CAPTIONS[5] }) {
			assertTrue(type + " lacks " + s + ": " + text, text.contains(s));
		}
	}

	@Test
	public void everyReporterWritesTitleCaptionsAndValues() throws Exception {
		for (String type : TYPES) {
			IReporter reporter = ReportFactory.createReporter(type);
			assertEquals(type, reporter.getReportType());
			String text = text(type, reporter.createReport("月报", rows(), columns()));
			assertReport(type, "月报", text);
			if (!type.startsWith("xls")) {
				assertTrue(type, text.contains("2024-01-02"));
			}
		}
	}

	@Test
	public void everyReporterReadsAResultSetAndClosesTheConnection() throws Exception {
		String url = "jdbc:h2:mem:report;DB_CLOSE_DELAY=-1";
		Connection db = DriverManager.getConnection(url);
		db.createStatement().execute("create table t(name varchar(20), amount int, price decimal(5,2),"
				+ " dt date, ok boolean, note varchar(9));"
				+ " insert into t values('张三 Zhang', 12, 3.50, date '2024-01-02', true, null)");
		String sql = "select * from t";
		for (String type : TYPES) {
			IReporter reporter = ReportFactory.createReporter(type);
			assertReport(type, "库", text(type, reporter.createReport("库", db.createStatement().executeQuery(sql), columns())));
			Connection conn = DriverManager.getConnection(url);
			reporter = ReportFactory.createReporter(type);
			assertReport(type, "库", text(type, reporter.createReport("库", conn, sql, columns())));
			assertTrue(type, conn.isClosed());
			conn = DriverManager.getConnection(url);
			reporter = ReportFactory.createReporter(type);
			byte[] report = reporter.createReport("库", conn, sql + " where amount > ?", new Object[] { 10 }, columns());
			assertReport(type, "库", text(type, report));
			assertTrue(type, conn.isClosed());
		}
		db.close();
	}

	@Test
	public void aFailedQueryIsThrownNotWrittenAsAReport() throws Exception {
		for (String type : new String[] { "xls", "pdf", "xml" }) {
			Connection conn = DriverManager.getConnection("jdbc:h2:mem:");
			try {
				ReportFactory.createReporter(type).createReport("库", conn, "select * from missing", columns());
				fail(type);
			} catch (BaseChainException e) {
				assertTrue(type, e.getCause() instanceof SQLException);
			}
			assertTrue(type, conn.isClosed());
		}
	}

	@Test
	public void aReporterUsedTwiceWritesOnlyItsSecondReport() throws Exception {
		for (String type : TYPES) {
			IReporter reporter = ReportFactory.createReporter(type);
			reporter.createReport("一月", rows(), columns());
			String text = text(type, reporter.createReport("二月", rows(), columns()));
			assertReport(type, "二月", text);
			assertFalse(type + ": " + text, text.contains("一月"));
		}
	}

	@Test
	public void excel() throws Exception {
		for (String type : new String[] { "xls", "xlsx" }) {
			byte[] report = ReportFactory.createReporter(type).createReport("月报", rows(), columns(), false);
			byte[] withMetadata = ReportFactory.createReporter(type).createReport("月报", rows(), columns(), true);
			if (type.equals("xls")) { // ExcelReader reads the Excel 97 format
				ExcelReader reader = new ExcelReader(new ByteArrayInputStream(report));
				assertEquals(Arrays.asList(Arrays.asList("月报")), reader.readExcel(0, 0, 0, 1, 1));
				assertEquals(Arrays.asList(Arrays.asList((Object[]) CAPTIONS),
						Arrays.asList("张三 Zhang", "12", "3.50", DAY, true, "")), reader.readExcel(0, 1, 0, 2, 6));

				reader = new ExcelReader(new ByteArrayInputStream(withMetadata));
				assertEquals(Arrays.asList(NAMES), reader.readExcel(0, 2, 0, 1, 6).get(0));
			} else {
				assertEquals("张三 Zhang", workbook(report).getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
				assertEquals(NAMES[5], workbook(withMetadata).getSheetAt(0).getRow(2).getCell(5).getStringCellValue());
			}

			Workbook wb = workbook(ReportFactory.createReporter(type).createReport(twoModels()));
			assertEquals(2, wb.getNumberOfSheets());
			assertEquals("二月", wb.getSheetName(1));

			Sheet empty = workbook(new ExcelReport(type).createEmptyReport(twoModels())).getSheetAt(0);
			assertEquals(1, empty.getLastRowNum());
			assertEquals(CAPTIONS[0], empty.getRow(0).getCell(0).getStringCellValue());
			assertEquals(NAMES[5], empty.getRow(1).getCell(5).getStringCellValue());
		}
	}

	@Test
	public void excelReaderReadsMissingRowsAndCellsAsBlank() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet().createRow(1).createCell(1).setCellValue("b");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		ExcelReader reader = new ExcelReader(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(Arrays.asList(Arrays.asList("", ""), Arrays.asList("", "b")), reader.readExcel(0, 0, 0, 2, 2));
	}

	@Test
	public void excelWritesThousandsOfCellsInTheFormatOfItsType() throws Exception {
		List<Map<String, ?>> rows = Collections.nCopies(600, rows().get(0));
		for (String type : new String[] { "xls", "xlsx" }) {
			Workbook wb = workbook(ReportFactory.createReporter(type).createReport("月报", rows, columns()));
			assertEquals(type, type.equals("xls") ? HSSFWorkbook.class : XSSFWorkbook.class, wb.getClass());
			assertEquals("张三 Zhang", wb.getSheetAt(0).getRow(602).getCell(0).getStringCellValue());
		}
	}

	@Test
	public void modelWithoutColumnsIsSkippedAndTheNextFollows() throws Exception {
		List<ExportModel> models = Arrays.asList(new ExportModel("无列", new ArrayList<Column>(), rows()),
				new ExportModel("二月", columns(), rows()));
		for (String type : new String[] { "xls", "xlsx" }) {
			Workbook wb = workbook(ReportFactory.createReporter(type).createReport(models));
			assertEquals(2, wb.getNumberOfSheets());
			assertEquals("张三 Zhang", wb.getSheetAt(1).getRow(3).getCell(0).getStringCellValue());
			byte[] report = ReportFactory.createReporter(type).createReport("无列", select("select 1"), new ArrayList<Column>());
			assertEquals(0, workbook(report).getSheetAt(0).getPhysicalNumberOfRows());
		}
		assertReport("pdf", "二月", text("pdf", ReportFactory.createReporter("pdf").createReport(models)));
		byte[] report = ReportFactory.createReporter("pdf").createReport("无列", select("select 1"), new ArrayList<Column>());
		assertTrue(text("pdf", report).contains("无列"));
	}

	@Test
	public void singleSheetIsNamedAsAModelTitle() throws Exception {
		List<Column> name = Arrays.asList(new Column("name", "名称"));
		for (String type : new String[] { "xls", "xlsx" }) {
			byte[] report = ReportFactory.createReporter(type).createReport("2026/12 销售", rows(), columns());
			assertEquals("2026 12 销售", workbook(report).getSheetName(0));
			report = ReportFactory.createReporter(type).createReport("2026/12 销售", select("select '张三' as name"), name);
			Workbook wb = workbook(report);
			assertEquals("2026 12 销售", wb.getSheetName(0));
			assertEquals("张三", wb.getSheetAt(0).getRow(3).getCell(0).getStringCellValue());
		}
	}

	@Test
	public void pdfGivesEachModelAnOutlineEntry() throws Exception {
		byte[] report = ReportFactory.createReporter("pdf").createReport(twoModels());
		List<HashMap<String, Object>> outline = SimpleBookmark.getBookmark(new PdfReader(report));
		assertEquals("一月", outline.get(0).get("Title"));
		assertEquals("二月", outline.get(1).get("Title"));
		assertTrue(text("pdf", report).contains("二月"));
	}

	@Test
	public void xmlWritesDatasetMetadataAndRowset() throws Exception {
		Element root = DocumentHelper.parseText(text("xml", ReportFactory.createReporter("xml").createReport(twoModels())))
				.getRootElement();
		assertEquals("XMLdataSet", root.getName());
		List<Element> datasets = root.elements("dataset");
		assertEquals(2, datasets.size());
		assertEquals("二月", datasets.get(1).attributeValue("name"));
		Element head = datasets.get(1).element("metadata").elements("head").get(2);
		assertEquals("price 单价", head.attributeValue("key") + " " + head.getText());
		List<Element> data = datasets.get(1).element("rowset").elements("data");
		assertEquals(6, data.size());
		assertEquals("dt 2024-01-02", data.get(3).attributeValue("key") + " " + data.get(3).getText());
	}

	@Test
	public void txtWritesTabSeparatedLines() throws Exception {
		String captions = String.join("\t", CAPTIONS);
		IReporter reporter = ReportFactory.createReporter("txt");
		String text = text("txt", reporter.createReport("月报", rows(), columns()));
		assertEquals(Arrays.asList("月报", captions, VALUES), Arrays.asList(text.split("\\R")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		reporter.createReport("月报", rows(), columns(), out);
		assertEquals(text, out.toString("UTF-8"));
		text = text("txt", reporter.createReport("月报", rows(), columns(), true));
		assertEquals(String.join("\t", NAMES), text.split("\\R")[2]);
		text = text("txt", reporter.createReport(twoModels()));
		assertEquals(Arrays.asList("一月", captions, VALUES, "二月", captions, VALUES), Arrays.asList(text.split("\\R")));
	}

	@Test
	public void wordWritesTitleParagraphsAndTables() throws Exception {
		for (String type : new String[] { "doc", "docx" }) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ReportFactory.createReporter(type).createReport(twoModels(), out);
			XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(out.toByteArray()));
			assertEquals("一月", doc.getParagraphs().get(0).getText());
			assertEquals(2, doc.getTables().size());
			XWPFTable table = doc.getTables().get(1);
			assertEquals(2, table.getNumberOfRows());
			assertEquals("单价", table.getRow(0).getCell(2).getText());
			assertEquals("2024-01-02", table.getRow(1).getCell(3).getText());
			assertEquals("", table.getRow(1).getCell(5).getText());
			byte[] report = ReportFactory.createReporter(type).createReport("月报", rows(), columns(), true);
			table = new XWPFDocument(new ByteArrayInputStream(report)).getTables().get(0);
			assertEquals("note", table.getRow(1).getCell(5).getText());
		}
	}

	@Test
	public void factoryFileNamesAndTitles() {
		assertNull(ReportFactory.createReporter(""));
		assertNull(ReportFactory.createReporter("csv"));
		assertEquals("out/月报.txt", OutputUtils.reformatOutputFilename("out/月报.xls", ReportFactory.createReporter("txt")));
		assertEquals("report.v2.pdf", OutputUtils.reformatOutputFilename("report.v2", "pdf"));
		assertEquals("a b c d e f g", new ExportModel("a/b\\c:d?e*f[g]", null, null).getTitle().trim());
		assertEquals("空", new ExportModel("", null, null).getTitle());
	}

	@Test
	public void sheetFactoryConfiguresPrintout() {
		HSSFSheet sheet = SheetFactory.createSheet(new HSSFWorkbook());
		SheetFactory.footSetup(sheet);
		assertTrue(sheet.getPrintSetup().getLandscape() && sheet.getFitToPage() && !sheet.isDisplayGridlines());
		assertTrue(sheet.getFooter().getRight().startsWith("Page "));
	}
}
