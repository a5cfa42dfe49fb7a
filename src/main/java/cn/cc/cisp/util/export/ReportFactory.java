/*
 * Maps a report type name to a new reporter instance and lists the extensions that OutputUtils
 * strips from file names.
 */
package cn.cc.cisp.util.export;

public class ReportFactory {
	public static final String REPORT_DOC = "doc";

	public static final String REPORT_DOCX = "docx";

	public static final String REPORT_XLS = "xls";

	public static final String REPORT_XLSX = "xlsx";

	public static final String REPORT_PPT = "ppt";

	public static final String REPORT_PPTX = "pptx";

	public static final String REPORT_PDF = "pdf";

	public static final String REPORT_XML = "xml";

	public static final String REPORT_TXT = "txt";

	/**
	 * OutputUtils compares file extensions against this list; adding a type here makes its
	 * extension replaceable.
	 */
	public static final String[] EXTENSIONS = { REPORT_DOC, REPORT_DOCX,
			REPORT_XLS, REPORT_XLSX, REPORT_PPT, REPORT_PPTX, REPORT_PDF,
			REPORT_XML, REPORT_TXT };

	public static IReporter createReporter(String reportType) {
		// Null or empty types return null; otherwise matching ignores case, so "PDF" yields a
		// PDFReport, while ppt, pptx and unknown names return null, which callers must check.
		if (reportType == null || reportType.equalsIgnoreCase("")) {
			return null;
		} else {
			if (reportType.toLowerCase().equalsIgnoreCase(REPORT_DOC)) {
				// The matched type constant goes to the constructor, so doc and docx share one
				// class, as do xls and xlsx.
				return new WordReport(REPORT_DOC);
			} else if (reportType.toLowerCase().equalsIgnoreCase(REPORT_DOCX)) {
				return new WordReport(REPORT_DOCX);
			} else if (reportType.toLowerCase().equalsIgnoreCase(REPORT_XLS)) {
				return new ExcelReport(REPORT_XLS);
			} else if (reportType.toLowerCase().equalsIgnoreCase(REPORT_XLSX)) {
				return new ExcelReport(REPORT_XLSX);
			} else if (reportType.toLowerCase().equalsIgnoreCase(REPORT_PPT)) {
				// TODO implement the PPTReport
				return null;
			} else if (reportType.toLowerCase().equalsIgnoreCase(REPORT_PPTX)) {
				// TODO implement the PPTXReport
				return null;
			} else if (reportType.toLowerCase().equalsIgnoreCase(REPORT_PDF)) {

				return new PDFReport();
			} else if (reportType.toLowerCase().equalsIgnoreCase(REPORT_XML)) {
				
				return new XMLReport();
			} else if (reportType.toLowerCase().equalsIgnoreCase(REPORT_TXT)) {
				
				return new TxtReport();
			}
			else {
				return null;
			}
		}
	}
}
