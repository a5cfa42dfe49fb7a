package cn.cc.cisp.util.export;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base of the reports made of a title and a table of formatted values a
 * model: each report is filled by a new content handler of the subclass, then
 * written to the stream, which is closed.
 * 
 */
public abstract class TableReport implements IReporter {

	private static Logger log = Logger.getLogger(TableReport.class);

	/**
	 * Creates the content handler that holds one report.
	 */
	protected abstract TableContentHandler createContentHandler();

	/**
	 * Creates a report in the form of a byte array using a list of details to
	 * be loaded in the cells of report. The details are in the form of Maps
	 * defining key-value pairs. Where key is the name of the metadata and value
	 * is the value of the metadata.
	 */
	public byte[] createReport(String reportName,
			List<Map<String, ?>> datalist, List<Column> metadataList) {
		return createReport(reportName, datalist, metadataList, false);
	}

	/**
	 * Based on the argument it will print the metadata info or not.
	 */
	public byte[] createReport(String reportName,
			List<Map<String, ?>> datalist, List<Column> metadataList,
			boolean printMetadata) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(Collections.singletonList(new ExportModel(reportName,
				metadataList, datalist)), printMetadata, out);
		return out.toByteArray();
	}

	/**
	 * Creates a report in the form of a byte array using a result set.
	 */
	public byte[] createReport(String reportName, ResultSet rs,
			List<Column> metadataList) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		createReport(reportName, rs, metadataList, out);
		return out.toByteArray();
	}

	/**
	 * Generate the report using simple select query and the connection
	 * handler's object.
	 */
	public byte[] createReport(String reportName, Connection conn,
			String strSQL, List<Column> metadataList) {
		return createReport(reportName, conn, strSQL, new Object[0],
				metadataList);
	}

	/**
	 * Generate the report using JDBC sql query prepared statement.
	 */
	public byte[] createReport(String reportName, Connection conn,
			String strSQL, Object[] paramlist, List<Column> metadataList) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		createReport(reportName, conn, strSQL, paramlist, metadataList, out);
		return out.toByteArray();
	}

	/**
	 * Generate report with collection of ExportModel objects.
	 */
	public byte[] createReport(List<ExportModel> exportModel) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		createReport(exportModel, out);
		return out.toByteArray();
	}

	/**
	 * create report as soon as data comes.
	 */
	public void createReport(String reportName, List<Map<String, ?>> datalist,
			List<Column> metadataList, OutputStream outputStream) {
		createReport(Collections.singletonList(new ExportModel(reportName,
				metadataList, datalist)), outputStream);
	}

	/**
	 * create report as soon as data comes.
	 */
	public void createReport(String reportName, ResultSet rs,
			List<Column> metadataList, OutputStream outputStream) {
		TableContentHandler handler = createContentHandler();
		try {
			handler.fillContents(reportName, rs, metadataList);
			handler.write(outputStream);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
		} finally {
			close(outputStream);
		}
	}

	public void createReport(String reportName, Connection conn, String strSQL,
			List<Column> metadataList, OutputStream outputStream) {
		createReport(reportName, conn, strSQL, new Object[0], metadataList,
				outputStream);
	}

	/**
	 * Generate the report using JDBC sql query prepared statement; the
	 * connection is closed afterwards.
	 */
	public void createReport(String reportName, Connection conn, String strSQL,
			Object[] paramlist, List<Column> metadataList,
			OutputStream outputStream) {
		try {
			PreparedStatement pstmt = conn.prepareStatement(strSQL);
			for (int i = 0; i < paramlist.length; i++) {
				pstmt.setObject(i + 1, paramlist[i]);
			}
			createReport(reportName, pstmt.executeQuery(), metadataList,
					outputStream);
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	public void createReport(List<ExportModel> exportModel,
			OutputStream outputStream) {
		write(exportModel, false, outputStream);
	}

	/**
	 * Fills the models one after another and writes the report.
	 */
	private void write(List<ExportModel> models, boolean printMetadata,
			OutputStream out) {
		TableContentHandler handler = createContentHandler();
		handler.setPrintMetadata(printMetadata);
		try {
			if (models != null) {
				for (ExportModel model : models) {
					handler.fillContents(model);
				}
			}
			handler.write(out);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} finally {
			close(out);
		}
	}

	private void close(OutputStream out) {
		try {
			out.close();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}
}
