package cn.cc.cisp.util.export;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

public class WordReport implements IReporter {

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

	/**
	 * Creates a report in the form of a byte array using a list of details to
	 * be loaded in the cells of report. The details are in the form of Maps
	 * defining key-value pairs. Where key is the name of the metadata and value
	 * is the value of the metadata.
	 */
	public byte[] createReport(String reportName,
			List<Map<String, ?>> datalist, List<Column> metadataList) {
		return null;
	}

	/**
	 * Based on the argument it will print the metadata info or not.
	 */
	public byte[] createReport(String reportName,
			List<Map<String, ?>> datalist, List<Column> metadataList,
			boolean printMetadata) {
		return null;
	}

	/**
	 * Creates a report in the form of a byte array using a result set.
	 */
	public byte[] createReport(String reportName, ResultSet rs,
			List<Column> metadataList) {
		return null;
	}

	/**
	 * Generate the report using simple select query and the connection
	 * handler's object.
	 */
	public byte[] createReport(String reportName, Connection conn,
			String strSQL, List<Column> metadataList) {
		return null;
	}

	/**
	 * Generate the report using JDBC sql query prepared statement.
	 */
	public byte[] createReport(String reportName, Connection conn,
			String strSQL, Object[] paramlist, List<Column> metadataList) {
		return null;
	}

	/**
	 * Generate report with collection of ExportModel objects.
	 */
	public byte[] createReport(List<ExportModel> exportModel) {
		return null;
	}

	/**
	 * create report as soon as data comes.
	 */
	public void createReport(String reportName, List<Map<String, ?>> datalist,
			List<Column> metadataList, OutputStream outputStream) {
		// NOT-IMPLEMENTED-YET
	}

	/**
	 * create report as soon as data comes.
	 */
	public void createReport(String reportName, ResultSet rs,
			List<Column> metadataList, OutputStream outputStream) {
		// NOT-IMPLEMENTED-YET
	}

	public void createReport(String reportName, Connection conn, String strSQL,
			List<Column> metadataList, OutputStream outputStream) {
		// NOT-IMPLEMENTED-YET
	}

	public void createReport(String reportName, Connection conn, String strSQL,
			Object[] paramlist, List<Column> metadataList,
			OutputStream outputStream) {
		// NOT-IMPLEMENTED-YET
	}

	public void createReport(List<ExportModel> exportModel,
			OutputStream outputStream) {
		// NOT-IMPLEMENTED-YET
	}
	
}
