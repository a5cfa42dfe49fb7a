package cn.cc.cisp.util.export;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * It's a spread sheet contents process class which standards at MS Excel
 * 
 */
public class SSContentHandler {

	/**
	 * MS Excel spread sheet file object
	 */
	private Workbook wb = null;

	/**
	 * Metadata's print a flag
	 */
	private boolean printMetadata;

	/**
	 * Constructure method
	 * 
	 * @param wb
	 *            MS Excel spread sheet file object
	 */
	public SSContentHandler(Workbook wb) {
		this.wb = wb;
		printMetadata = true;
	}

	// Metadata's print a flag
	public SSContentHandler(Workbook wb, boolean printMetadata) {
		this.wb = wb;
		this.printMetadata = printMetadata;
	}

	/**
	 * Get metadata's print a flag.
	 * 
	 * @return boolean
	 */
	public boolean isPrintMetadata() {
		return printMetadata;
	}

	/**
	 * Set metadata's print a flag.
	 * 
	 * @param printMetadata
	 *            metadata's print a flag
	 */
	public void setPrintMetadata(boolean printMetadata) {
		this.printMetadata = printMetadata;
	}

	/**
	 * Get written's MS Excel spread sheet file object.
	 * 
	 * @return MS Excel spread sheet file object
	 */
	public Workbook getWb() {
		return wb;
	}

	/**
	 * Set to be written's MS Excel spread sheet file object.
	 * 
	 * @param wb
	 *            MS Excel spread sheet file object
	 */
	public void setWb(Workbook wb) {
		this.wb = wb;
	}

	/**
	 * Function for excel contents process. Fill up the contents of an excel
	 * sheet with the heads and data rows of the given export model. If
	 * metadata printing is enabled, a nearly invisible row holding the
	 * metadata names is added below the header row.
	 * 
	 * @param worksheet
	 *            Object of the sheet to be filled.
	 * @param styles
	 *            Cell styles by name
	 * @param eModel
	 *            Export model with title, heads and data rows.
	 * @throws Exception
	 *             .
	 */
	public void fillContents(Sheet worksheet,
			Map<String, CellStyle> styles, ExportModel eModel)
			throws Exception {
		int rowIndex = 0;
		int cellCount = (eModel.getHeads() == null) ? 0 : eModel.getHeads().size();

		Object val = null;

		Row row = null;
		Row metadataRow = null;

		Cell cell = null;

		if (eModel.getHeads() == null || eModel.getHeads().size() == 0) {
			// 当ExportModel中没有Head数据时，则不输出报表
			return;
		}

		if (eModel.getTitle() != null && !eModel.getTitle().equals("")) {
			row = worksheet.createRow((short) rowIndex++);
			row.setHeightInPoints(23.75f);
			cell = row.createCell(0);
			cell.setCellValue(eModel.getTitle());
			cell.setCellStyle(styles.get("title"));
			worksheet.addMergedRegion(new CellRangeAddress(0, 0, 0,
					cellCount - 1));
		}

		row = worksheet.createRow((short) rowIndex++);
		if (printMetadata) {
			metadataRow = worksheet.createRow((short) (rowIndex++));
			metadataRow.setHeightInPoints(0.25f);
		}

		int idx = 0;

		while (idx < eModel.getHeads().size()) {
			cell = row.createCell(idx);
			cell.setCellValue(eModel.getHeads().get(idx).getCaption());
			cell.setCellStyle(styles.get("header"));
			if (metadataRow != null) {
				metadataRow.createCell(idx).setCellValue(
						eModel.getHeads().get(idx).getMetadataName());
			}
			worksheet.setColumnWidth(idx, eModel.getHeads().get(idx)
					.getWidth());
			idx++;
		}

		worksheet.createFreezePane(0, rowIndex);

		if (eModel.getDatarows() == null || eModel.getDatarows().size() == 0) {
			// 当ExportModel中没有Data数据时，则不输出报表
			return;
		}

		idx = 0;
		while (idx < eModel.getDatarows().size()) {
			row = worksheet.createRow(rowIndex++);

			int cellIndex = 0;
			while (cellIndex < eModel.getHeads().size()) {
				Column metadata = eModel.getHeads().get(cellIndex);
				cell = row.createCell(cellIndex);
				val = eModel.getDatarows().get(idx).get(
						metadata.getMetadataName());
				writeCellValue(cell, val, styles, metadata
						.getBackgroundColor());
				cellIndex++;
			}

			idx++;
		}
	}

	/**
	 * Fill up the contents of an excel sheet with the rows of a JDBC result
	 * set, based on the metadata and its property provided as a collection of
	 * "Column" objects. If metadata printing is enabled, a nearly invisible row
	 * holding the metadata names is added below the header row.
	 * 
	 * @param worksheet
	 *            Object of the sheet to be filled.
	 * @param styles
	 *            Excel style
	 * @param sheetName
	 *            Title written in the first row of the sheet
	 * @param rs
	 *            Result from JDBC query
	 * @param metadataList
	 *            Column value in excel
	 * @throws Exception
	 *             .
	 */
	public void fillContents(Sheet worksheet, Map<String, CellStyle> styles, String sheetName,
			ResultSet rs, List<Column> metadataList) throws Exception {
		int rowIndex = 0;
		int cellCount = (metadataList == null) ? 0 : metadataList.size();

		Object val = null;

		Row row = null;
		Row metadataRow = null;

		Cell cell = null;

		if (metadataList == null || metadataList.size() == 0) {
			// 当没有列定义时，则不输出报表
			return;
		}

		if (sheetName != null && !sheetName.equals("")) {
			row = worksheet.createRow((short) rowIndex++);
			row.setHeightInPoints(23.75f);
			cell = row.createCell(0);
			cell.setCellValue(sheetName);
			cell.setCellStyle(styles.get("title"));
			worksheet.addMergedRegion(new CellRangeAddress(0, 0, 0,
					cellCount - 1));
		}

		row = worksheet.createRow((short) rowIndex++);
		if (printMetadata) {
			metadataRow = worksheet.createRow((short) (rowIndex++));
			metadataRow.setHeightInPoints(0.25f);
		}

		int idx = 0;
		while (idx < metadataList.size()) {
			cell = row.createCell(idx);
			cell.setCellValue(metadataList.get(idx).getCaption());
			cell.setCellStyle(styles.get("header"));
			if (metadataRow != null) {
				metadataRow.createCell(idx).setCellValue(
						metadataList.get(idx).getMetadataName());
			}
			worksheet.setColumnWidth(idx, metadataList.get(idx)
					.getWidth());
			idx++;
		}

		worksheet.createFreezePane(0, rowIndex);

		while (rs.next()) {
			row = worksheet.createRow(rowIndex++);

			int cellIndex = 0;
			while (cellIndex < metadataList.size()) {
				Column metadata = metadataList.get(cellIndex);
				cell = row.createCell(cellIndex);
				val = rs.getObject(metadata.getMetadataName());
				writeCellValue(cell, val, styles, metadata
						.getBackgroundColor());
				cellIndex++;
			}
		}
	}

	// one date style per background color, kept in styles like the fill styles
	private CellStyle dateStyle(Map<String, CellStyle> styles, short backgroundColor) {
		CellStyle style = styles.get("fill_date_" + backgroundColor);
		if (style == null) {
			style = SSStyleHelper.createDateCellStyle(wb);
			style.setFillForegroundColor(backgroundColor);
			style.setFillPattern(CellStyle.SOLID_FOREGROUND);
			styles.put("fill_date_" + backgroundColor, style);
		}
		return style;
	}

	/**
	 * Write cell value.
	 * 
	 * @param cell
	 *            cell need to format value
	 * @param val
	 *            value of cell
	 * @param styles
	 *            Cell styles by name
	 * @param backgroundColor
	 *            Background color
	 */
	private void writeCellValue(Cell cell, Object val,
			Map<String, CellStyle> styles, short backgroundColor) {
		// one style per background color, kept in styles: a workbook holds only a few thousand
		CellStyle style = styles.get("fill_" + backgroundColor);
		if (style == null) {
			style = SSStyleHelper.createCellStyle(wb, CellStyle.ALIGN_LEFT,
					CellStyle.VERTICAL_CENTER);
			style.setFillForegroundColor(backgroundColor);
			style.setFillPattern(CellStyle.SOLID_FOREGROUND);
			styles.put("fill_" + backgroundColor, style);
		}
		cell.setCellStyle(style);
		if (val == null) {
			cell.setCellValue("");
			return;
		}
		if (val instanceof Date) {
			cell.setCellValue((Date) val);
			cell.setCellStyle(dateStyle(styles, backgroundColor));
		} else if (val instanceof Calendar) {
			cell.setCellValue((Calendar) val);
			cell.setCellStyle(dateStyle(styles, backgroundColor));
		} else if (val instanceof Short) {
			cell.setCellValue(((Short) val).toString());
		} else if (val instanceof Integer) {
			cell.setCellValue(((Integer) val).toString());
		} else if (val instanceof Long) {
			cell.setCellValue(((Long) val).toString());
		} else if (val instanceof Double) {
			cell.setCellValue(((Double) val).toString());
		} else if (val instanceof Float) {
			cell.setCellValue(((Float) val).toString());
		} else if (val instanceof BigDecimal) {
			cell.setCellValue(((BigDecimal) val).toString());
		} else if (val instanceof Boolean) {
			cell.setCellValue(((Boolean) val).booleanValue());
		} else if (val instanceof String) {
			cell.setCellValue((String) val);
		} else {
			cell.setCellValue(val.toString());
		}
	}
}
