/*
 * Builds spreadsheet reports in the legacy .xls or the .xlsx format from lists of row maps, a
 * ResultSet, a SQL query run on a given Connection, or a list of ExportModel sheets. It returns
 * the file as bytes or writes it to a caller's stream. Each report is built by calling
 * newWorkbook, creating sheets through SheetFactory and letting the shared SSContentHandler fill
 * them with the style map from SSStyleHelper. Workbook, handler and styles are instance state, so
 * one instance can serve several reports in turn. The SQL variants close the passed Connection,
 * and the stream variants close the passed stream, whether or not the report succeeds.
 */
package cn.cc.cisp.util.export;

import cn.cc.cisp.exception.BaseChainException;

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
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 生成Excel类
 */
public class ExcelReport implements IReporter {
	private static Logger log = Logger.getLogger(ExcelReport.class);
	// 针对Excel2007以上版本
	public static final String EXCEL2007POST = "xlsx";
	public static final String EXCEL9703POST = "xls";
	/**
	 * Lists the two supported file extensions, xls first.
	 */
	public static final String[] EXTENSIONS = new String[] { EXCEL9703POST,
			EXCEL2007POST };

	/**
	 * Defaults to xls; the String constructor keeps the given value only when it matches xlsx
	 * ignoring case, and otherwise resets it to xls.
	 */
	private String reportType = EXCEL9703POST;
	private Workbook wb;
	private SSContentHandler cHandler;
	private Map<String, CellStyle> styles;

	public ExcelReport() {
		this.wb = new HSSFWorkbook();
		this.cHandler = new SSContentHandler(this.wb);
		this.styles = SSStyleHelper.createStyles(this.wb);
	}

	public ExcelReport(String reportType) {
		this.reportType = reportType;

		// A null or unknown type, such as csv, falls back to an HSSF workbook.
		if (reportType != null && reportType.equalsIgnoreCase(EXCEL2007POST)) {
			this.wb = new XSSFWorkbook();
		} else {
			this.wb = new HSSFWorkbook();
			this.reportType = EXCEL9703POST;
		}

		this.cHandler = new SSContentHandler(this.wb);
		this.styles = SSStyleHelper.createStyles(this.wb);
	}

	public String getReportType() {
		return reportType;
	}

	/**
	 * Serializes the current workbook fully in memory; an I/O error is rethrown as
	 * BaseChainException, while a failure to close is only logged.
	 */
	private byte[] writeWorkbookToBytesArray() {
		byte[] bytes = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			this.wb.write(baos);
			bytes = baos.toByteArray();
		} catch (IOException e) {
			throw new BaseChainException(e);
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				log.error(e.getStackTrace());
			}
		}

		return bytes;
	}

	private void createSingleSheet(String title, List<Map<String, ?>> datarows,
			List<Column> heads) throws Exception {
		// Must run before the sheet is created, so the new sheet lands in a fresh workbook rather
		// than beside the sheets of an earlier report.
		newWorkbook();
		ExportModel model = new ExportModel(title, heads, datarows);
		Sheet sheet = SheetFactory.createSheet(wb, model.getTitle());
		this.cHandler.fillContents(sheet, this.styles, model);
	}

	private void createSingleSheet(String title, ResultSet rs,
			List<Column> heads) throws Exception {
		newWorkbook();
		// An ExportModel with no rows is built only to obtain the sheet title the same way the
		// list-based overload does.
		Sheet sheet = SheetFactory.createSheet(wb, new ExportModel(title, heads, null).getTitle());
		this.cHandler.fillContents(sheet, this.styles, title, rs, heads);
	}

	private void createMultiSheets(List<ExportModel> models) throws Exception {
		newWorkbook();
		// The workbook is reset before this check, so an empty or null list leaves a workbook
		// without sheets instead of the previous report's.
		if (models == null || models.size() == 0) {
			return;
		}

		for (int i = 0; i < models.size(); i++) {
			ExportModel model = models.get(i);
			Sheet sheet = SheetFactory.createSheet(this.wb, model
					.getTitle());
			this.cHandler.fillContents(sheet, this.styles, model);
		}
	}

	public byte[] createReport(String sheetName, List<Map<String, ?>> content,
			List<Column> columns) {
		try {
			createSingleSheet(sheetName, content, columns);
		} catch (Exception e) {
			throw new BaseChainException(e);
		}

		return writeWorkbookToBytesArray();
	}

	public byte[] createReport(String sheetName, List<Map<String, ?>> content,
			List<Column> columns, boolean printMetadata) {
		try {
			// The flag is stored on the handler, which newWorkbook keeps, so it also applies to
			// later reports built by this instance.
			this.cHandler.setPrintMetadata(printMetadata);
			createSingleSheet(sheetName, content, columns);
		} catch (Exception e) {
			throw new BaseChainException(e);
		}

		return writeWorkbookToBytesArray();
	}

	public byte[] createReport(String sheetName, ResultSet rs,
			List<Column> columns) {
		try {
			createSingleSheet(sheetName, rs, columns);
		} catch (Exception e) {
			throw new BaseChainException(e);
		}

		return writeWorkbookToBytesArray();
	}

	public byte[] createReport(String sheetName, Connection conn, String sql,
			List<Column> columns) {
		// The statement closes through try-with-resources, and the connection is closed in the
		// finally block even on success, so callers cannot reuse it afterwards.
		try (Statement st = conn.createStatement()) {
			ResultSet rs = st.executeQuery(sql);
			createSingleSheet(sheetName, rs, columns);
		} catch (Exception e) {
			throw new BaseChainException(e);
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				log.error(e.getStackTrace());
			}
		}

		return writeWorkbookToBytesArray();
	}

	public byte[] createReport(String sheetName, Connection conn, String sql,
			Object[] params, List<Column> columns) {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {

			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are 1-based, so params[0] binds to the first placeholder.
				ps.setObject(i + 1, params[i]);
			}

			ResultSet rs = ps.executeQuery();
			createSingleSheet(sheetName, rs, columns);
		} catch (Exception e) {
			throw new BaseChainException(e);
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				log.error(e.getStackTrace());
			}
		}

		return writeWorkbookToBytesArray();
	}

	public byte[] createReport(List<ExportModel> models) {
		try {
			createMultiSheets(models);
		} catch (Exception e) {
			throw new BaseChainException(e);
		}

		return writeWorkbookToBytesArray();
	}

	public void createReport(String sheetName, List<Map<String, ?>> content,
			List<Column> columns, OutputStream os) {
		try {
			createSingleSheet(sheetName, content, columns);
			// The workbook is written only after the sheet is filled, and the stream is closed in
			// finally, even when generation failed.
			this.wb.write(os);
		} catch (Exception e) {
			throw new BaseChainException(e);
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				log.error(e.getStackTrace());
			}
		}
	}

	public void createReport(String sheetName, ResultSet rs,
			List<Column> columns, OutputStream os) {
		try {
			createSingleSheet(sheetName, rs, columns);
			this.wb.write(os);
		} catch (Exception e) {
			throw new BaseChainException(e);
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				log.error(e.getStackTrace());
			}
		}
	}

	public void createReport(String sheetName, Connection conn, String sql,
			List<Column> columns, OutputStream os) {
		try (Statement st = conn.createStatement()) {
			ResultSet rs = st.executeQuery(sql);
			createSingleSheet(sheetName, rs, columns);
			this.wb.write(os);
		} catch (Exception e) {
			throw new BaseChainException(e);
		} finally {
			// The connection is closed before the output stream, and a failure closing either one
			// is only logged and does not stop the other.
			try {
				conn.close();
			} catch (SQLException e) {
				log.error(e.getStackTrace());
			}

			try {
				os.close();
			} catch (IOException e) {
				log.error(e.getStackTrace());
			}
		}
	}

	public void createReport(String sheetName, Connection conn, String sql,
			Object[] params, List<Column> columns, OutputStream os) {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {

			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}

			ResultSet rs = ps.executeQuery();
			createSingleSheet(sheetName, rs, columns);
			this.wb.write(os);
		} catch (Exception e) {
			throw new BaseChainException(e);
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				log.error(e.getStackTrace());
			}

			try {
				os.close();
			} catch (IOException e) {
				log.error(e.getStackTrace());
			}
		}
	}

	public void createReport(List<ExportModel> models, OutputStream os) {
		try {
			createMultiSheets(models);
			this.wb.write(os);
		} catch (Exception e) {
			throw new BaseChainException(e);
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				log.error(e.getStackTrace());
			}
		}
	}

	// each report starts from an empty workbook, not from the one of the report before
	private void newWorkbook() {
		// A workbook without sheets, such as the one from the constructor, is reused. Otherwise a
		// new one of the same format replaces it, the handler is pointed at it and the styles are
		// rebuilt, since POI cell styles belong to the workbook that created them.
		if (this.wb.getNumberOfSheets() > 0) {
			this.wb = (this.wb instanceof XSSFWorkbook) ? new XSSFWorkbook() : new HSSFWorkbook();
			this.cHandler.setWb(this.wb);
			this.styles = SSStyleHelper.createStyles(this.wb);
		}
	}

	public byte[] createEmptyReport(List<ExportModel> models) {
		try {
			newWorkbook();
			if (models == null || models.isEmpty()) {
				return this.writeWorkbookToBytesArray();
			}

			for (int i = 0; i < models.size(); i++) {
				ExportModel model = models.get(i);
				Sheet sheet = SheetFactory.createSheet(this.wb, model
						.getTitle());
				sheet.setDisplayGridlines(true);
				// Two fixed rows start each sheet: captions in row 0 and metadata names in row 1.
				int row_index = 0;
				int cell_index = 0;
				Row row_caption = null;
				Row row_metadata_info = null;
				row_caption = sheet.createRow((short) row_index++);
				row_metadata_info = sheet.createRow((short) row_index++);
				// A 0.25 point height keeps the metadata row in the file while making it
				// practically invisible.
				row_metadata_info.setHeightInPoints(0.25f);

				// 表头
				if (model.getHeads() == null || model.getHeads().size() == 0) {
					continue;
				}

				for (int k = 0; k < model.getHeads().size(); k++) {
					Cell cell = row_caption.createCell((short) k
							+ cell_index);
					cell.setCellValue(model.getHeads().get(k).getCaption());
					cell.setCellStyle(this.styles.get("header"));
					if (row_metadata_info != null) {
						row_metadata_info.createCell((short) k + cell_index)
								.setCellValue(
										model.getHeads().get(k)
												.getMetadataName());
					}
					// Column widths come straight from each Column, in POI's units of 1/256 of a
					// character.
					sheet.setColumnWidth((short) k + cell_index, model
							.getHeads().get(k).getWidth());
				}
				// Freezing at row_index, which is 2 here, keeps both the caption and metadata rows
				// fixed while scrolling.
				sheet.createFreezePane(0, row_index);
			}
		} catch (Exception e) {
			throw new BaseChainException(e);
		}

		return writeWorkbookToBytesArray();
	}
}
