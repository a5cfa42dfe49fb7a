package cn.cc.cisp.util.export;

import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Class for create excel Sheet
 * 
 */
public class SheetFactory {

	/**
	 * Create excel sheet.
	 * 
	 * @param wb
	 *            Object of workbook
	 */
	public static HSSFSheet createSheet(HSSFWorkbook wb) {
		HSSFSheet sheet = wb.createSheet();
		defaultSheetConfig(sheet);
		return sheet;
	}

	/**
	 * Create excel sheet.
	 * 
	 * @param wb
	 *            Object of workbook
	 * @param name
	 *            The name of sheet
	 */
	public static Sheet createSheet(Workbook wb, String name) {
		Sheet sheet = wb.createSheet(name);
		wb.setSheetName(wb.getSheetIndex(name), name);
		defaultSheetConfig(sheet);
		return sheet;
	}

	/**
	 * Sheet page default settings
	 * 
	 * @param sheet
	 *            Object of excel sheet
	 */
	public static void defaultSheetConfig(Sheet sheet) {
		sheet.setDisplayGridlines(false);
		sheet.setPrintGridlines(false);
		sheet.setFitToPage(true);
		sheet.setHorizontallyCenter(true);
		PrintSetup printSetup = sheet.getPrintSetup();
		printSetup.setLandscape(true);
	}

	/**
	 * Excel sheet footer settings
	 * 
	 * @param sheet
	 *            Object of excel sheet
	 */
	public static void footSetup(HSSFSheet sheet) {
		sheet.getFooter().setRight(
				"Page " + HSSFFooter.page() + " of " + HSSFFooter.numPages());
	}
}
