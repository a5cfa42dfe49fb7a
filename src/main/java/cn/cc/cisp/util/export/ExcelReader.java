/*
 * Parses an .xls (HSSF) workbook from a stream once in the constructor, then extracts rectangular
 * blocks of cells as nested lists. readExcel walks the requested rows and columns of one sheet and
 * passes each cell through getValue, which turns it into a Date, Double, Boolean or String. The
 * result keeps one entry per requested cell even where the sheet has gaps.
 */
package cn.cc.cisp.util.export;

import cn.cc.cisp.exception.BaseChainException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Excel读取
 */
public class ExcelReader {

	private HSSFWorkbook wb = null;

	public ExcelReader(InputStream ins) {
		try {
			// The whole workbook is loaded into memory here, and an I/O failure surfaces as
			// BaseChainException.
			wb = new HSSFWorkbook(ins);
		} catch (IOException e) {
			throw new BaseChainException(e);
		}
	}

	/**
	 * read the Excel
	 * 
	 * @param sheetIndex
	 *            工作表ID
	 * @param startRow
	 *            起始行
	 * @param startCol
	 *            起始列
	 * @param rowCount
	 *            总行数
	 * @param colCount
	 *            总列数
	 * @return get Excel List,and the data as List...
	 */
	public List<List<?>> readExcel(int sheetIndex, int startRow, int startCol,
			int rowCount, int colCount) {
		HSSFCell cell = null;
		HSSFSheet st = wb.getSheetAt(sheetIndex);

		// Number of physically defined rows
		@SuppressWarnings("unused")
		int totalRow = st.getPhysicalNumberOfRows();

		List<List<?>> rowlist = new ArrayList<List<?>>();

		// Bounds are start plus count, exclusive: startRow 2 with rowCount 3 reads the zero-based
		// rows 2, 3 and 4.
		for (int i = startRow; i < (startRow + rowCount); i++) {
			HSSFRow rt = st.getRow(i);
			List<Object> rowValues = new ArrayList<Object>();
			for (int j = startCol; j < (startCol + colCount); j++) {
				// An undefined row or cell yields null here, which getValue turns into an empty
				// string, so every inner list stays colCount long.
				cell = (rt == null) ? null : rt.getCell((short) j);
				rowValues.add(this.getValue(cell));
			}
			rowlist.add(rowValues);
		}
		return rowlist;
	}

	@SuppressWarnings( { "unused", "deprecation" })
	private String getValueAsString(HSSFCell cell) {
		String ret = "";
		switch (cell.getCellType()) {
		case HSSFCell.CELL_TYPE_BLANK:
			ret = "";
			break;
		case HSSFCell.CELL_TYPE_BOOLEAN:
			ret = " " + cell.getBooleanCellValue();
			break;
		case HSSFCell.CELL_TYPE_STRING:
			ret = cell.getStringCellValue();
			break;
		case HSSFCell.CELL_TYPE_NUMERIC:
			if (HSSFDateUtil.isCellDateFormatted(cell)) {
				ret = HSSFDateUtil.getJavaDate(cell.getNumericCellValue())
						.toString();
			} else {
				ret = String.valueOf(cell.getNumericCellValue());
			}
			break;
		case HSSFCell.CELL_TYPE_FORMULA:
			ret = String.valueOf(cell.getNumericCellValue());
			if (ret.equals("NaN")) {
				ret = cell.getStringCellValue();
			}
			break;
		case HSSFCell.CELL_TYPE_ERROR:
			ret = "";
			break;
		default:
			ret = cell.getStringCellValue();
		}
		return ret;
	}

	/**
	 * Numeric cells become a Date when they carry a date format and a Double otherwise, while
	 * blank and error cells become empty strings.
	 */
	private Object getValue(HSSFCell cell) {
		if (cell == null) {
			return "";
		}
		switch (cell.getCellType()) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			return (HSSFDateUtil.isCellDateFormatted(cell)) ? cell
					.getDateCellValue() : cell.getNumericCellValue();
		case HSSFCell.CELL_TYPE_STRING:
			return cell.getStringCellValue();
		case HSSFCell.CELL_TYPE_FORMULA:
			// For formulas the numeric result is tried first. If it reads as NaN, the string
			// result is returned instead; otherwise the number is returned, as a Date when the
			// cell is date-formatted.
			return String.valueOf(cell.getNumericCellValue()).equals("NaN") ? cell
					.getStringCellValue()
					: (HSSFDateUtil.isCellDateFormatted(cell)) ? cell
							.getDateCellValue() : cell.getNumericCellValue();
		case HSSFCell.CELL_TYPE_BOOLEAN:
			return cell.getBooleanCellValue();
		case HSSFCell.CELL_TYPE_BLANK:
			return "";
		case HSSFCell.CELL_TYPE_ERROR:
			return "";
		default:
			return cell.getStringCellValue();
		}
	}
}
