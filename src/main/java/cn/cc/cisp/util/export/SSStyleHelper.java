package cn.cc.cisp.util.export;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * It's a spread sheet processing style class which standards at MS Excel
 * 
 */
public class SSStyleHelper {

	/**
	 * Create and return the cell style object with the border style.
	 * 
	 * @param wb
	 *            work book object under which these cell styles are defined.
	 * @return An object of cell style defined with the border style.
	 */
	private static CellStyle createBorderedStyle(Workbook wb) {
		CellStyle style = wb.createCellStyle();

		style.setBorderRight(CellStyle.BORDER_THIN);
		style.setRightBorderColor(ColorRef.BLACK);
		style.setBorderBottom(CellStyle.BORDER_THIN);
		style.setBottomBorderColor(ColorRef.BLACK);
		style.setBorderLeft(CellStyle.BORDER_THIN);
		style.setLeftBorderColor(ColorRef.BLACK);
		style.setBorderTop(CellStyle.BORDER_THIN);
		style.setTopBorderColor(ColorRef.BLACK);
		style.setWrapText(false);
		return style;
	}

	/**
	 * Create a set of cell styles that can be used in an excel work book.
	 * 
	 * @param wb
	 *            work book object under which these cell styles are defined.
	 * @return A map object containing all the style objects identified by the
	 *         style name.
	 */
	public static Map<String, CellStyle> createStyles(Workbook wb) {
		Map<String, CellStyle> styles = new HashMap<String, CellStyle>();
		CellStyle style;
		DataFormat fmt = wb.createDataFormat();
		Font titleFont = wb.createFont();
		titleFont.setFontHeightInPoints((short) 12);
		titleFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setFont(titleFont);
		styles.put("title", style);

		Font headerFont = wb.createFont();
		headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setFillForegroundColor(ColorRef.LIGHT_CORNFLOWER_BLUE);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style.setFont(headerFont);
		styles.put("header", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setFillForegroundColor(ColorRef.LIGHT_CORNFLOWER_BLUE);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style.setFont(headerFont);
		style.setDataFormat(fmt.getFormat("yyyy-MM-dd"));
		styles.put("header_date", style);

		Font boldFont = wb.createFont();
		boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setFont(boldFont);
		styles.put("cell_b", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setFont(boldFont);
		styles.put("cell_b_centered", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_RIGHT);
		style.setFont(boldFont);
		style.setDataFormat(fmt.getFormat("yyyy-MM-dd"));
		styles.put("cell_b_date", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_RIGHT);
		style.setFont(boldFont);
		style.setFillForegroundColor(ColorRef.GREY_25_PERCENT);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style.setDataFormat(fmt.getFormat("yyyy-MM-dd"));
		styles.put("cell_g", style);

		Font font1 = wb.createFont();
		font1.setColor(ColorRef.BLUE);
		font1.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setFont(font1);
		styles.put("cell_bb", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_RIGHT);
		style.setFont(boldFont);
		style.setFillForegroundColor(ColorRef.GREY_25_PERCENT);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style.setDataFormat(fmt.getFormat("yyyy-MM-dd"));
		styles.put("cell_bg", style);

		Font font2 = wb.createFont();
		font2.setColor(ColorRef.DARK_BLUE);
		font2.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setFont(font2);
		style.setWrapText(true);
		styles.put("cell_h", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setWrapText(true);
		styles.put("cell_normal", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setWrapText(true);
		styles.put("cell_normal_centered", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_RIGHT);
		styles.put("cell_normal_right", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_RIGHT);
		style.setWrapText(true);
		style.setDataFormat(fmt.getFormat("yyyy-MM-dd"));
		styles.put("cell_normal_date", style);

		style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setIndention((short) 1);
		style.setWrapText(true);
		styles.put("cell_indented", style);

		style = createBorderedStyle(wb);
		style.setFillForegroundColor(ColorRef.BLUE);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styles.put("cell_blue", style);
		return styles;
	}

	/**
	 * Create cell style.
	 * 
	 * @param wb
	 *            Object of excel
	 * @param Horizontal
	 *            Horizontal of cell value will place
	 * @param Vertical
	 *            Vertical of cell value will place
	 * @return bordered cell style with the given alignment
	 */
	public static CellStyle createCellStyle(Workbook wb,
			short Horizontal, short Vertical) {
		CellStyle style = createBorderedStyle(wb);
		style.setAlignment(Horizontal);
		style.setVerticalAlignment(Vertical);
		return style;
	}

	/**
	 * Create cell style for date cell.
	 * 
	 * @param wb
	 *            Object of excel
	 * @return bordered cell style with the date format
	 */
	public static CellStyle createDateCellStyle(Workbook wb) {
		DataFormat fmt = wb.createDataFormat();
		CellStyle style = createBorderedStyle(wb);
		style.setAlignment(CellStyle.ALIGN_RIGHT);
		style.setWrapText(true);
		style.setDataFormat(fmt.getFormat("yyyy-MM-dd"));
		return style;
	}
}
