/*
 * Writes tabular export data as one XML document under an XMLdataSet root, from in-memory row
 * maps, a JDBC result set, a SQL query run on a connection, or a list of export models. The byte[]
 * overloads buffer into a ByteArrayOutputStream and delegate to the matching OutputStream
 * overload. That overload empties the root, has the XMLContentHandler append content, then writes
 * the whole document with dom4j's XMLWriter. Every overload works on the one document held in
 * fields, so calls on the same instance must not overlap. I/O and SQL failures are rethrown
 * wrapped in BaseChainException.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.io.XMLWriter;

public class XMLReport implements IReporter {
    public static final String XMLPOST="xml";
    private static Logger log = Logger.getLogger(XMLReport.class);
    private String reportType = XMLPOST;
    // Each report written by this instance clears and refills this one document.
    private Document document = DocumentHelper.createDocument();
    /**
     * The handler is bound to the root element created here once, and later reports reuse that
     * element rather than creating a new root.
     */
    private XMLContentHandler cHandler = new XMLContentHandler(document
            .addElement("XMLdataSet"));

    public XMLReport() {
    }

    public String getReportType() {
        return reportType;
    }

    public byte[] createReport(String reportTitle,
            List<Map<String, ?>> reportData, List<Column> columns) {
        ByteArrayOutputStream rowsByte = new ByteArrayOutputStream();
        createReport(reportTitle, reportData, columns,rowsByte);
        // The delegate closes the stream through its XMLWriter, but closing a
        // ByteArrayOutputStream has no effect, so toByteArray still returns the written bytes.
        return rowsByte.toByteArray();
    }

    public byte[] createReport(final String reportTitle,
            final List<Map<String, ?>> reportData, final List<Column> columns,boolean printMetadata) {
        ByteArrayOutputStream rowsByte = new ByteArrayOutputStream();
        createReport(reportTitle, reportData, columns,rowsByte);
        return rowsByte.toByteArray();
    }

    public byte[] createReport(String reportTitle, ResultSet resultSet,
            List<Column> columns) {
        ByteArrayOutputStream rowsByte = new ByteArrayOutputStream();
        createReport(reportTitle, resultSet, columns,rowsByte);
        return rowsByte.toByteArray();
    }

    public byte[] createReport(String reportTitle, Connection connection,
            String sql, List<Column> columns) {
        ByteArrayOutputStream rowsByte = new ByteArrayOutputStream();
        createReport(reportTitle, connection, sql, columns,rowsByte);
        return rowsByte.toByteArray();
    }

    public byte[] createReport(String reportTitle, Connection connection,
            String sql, Object[] params, List<Column> columns) {
        ByteArrayOutputStream rowsByte = new ByteArrayOutputStream();
        createReport(reportTitle, connection, sql, params, columns,rowsByte);
        return rowsByte.toByteArray();
    }

    public byte[] createReport(List<ExportModel> exportModels) {
        ByteArrayOutputStream rowsByte = new ByteArrayOutputStream();
        createReport(exportModels,rowsByte);
        return rowsByte.toByteArray();
    }


    public void createReport(String reportTitle,
              List<Map<String, ?>> reportData,
                List<Column> columns, OutputStream rows) {
        ExportModel exportModel = new ExportModel(reportTitle, columns,
                reportData);
        try {
            // Clearing first drops the rows of any previous report so the output holds only this
            // model, while the root element itself stays and keeps cHandler attached.
            document.getRootElement().clearContent();
            cHandler.fillContents(exportModel);
            XMLWriter xmlWriter = new XMLWriter(rows);
            xmlWriter.write(document);
            // Closing the writer flushes its buffered text to rows and closes rows with it, so a
            // caller's stream cannot be written to afterwards.
            xmlWriter.close();
        } catch (IOException e) {
            throw new BaseChainException(e);
        }
    }

    /**
     * The result set is read here but not closed, so the caller still owns it and any statement
     * behind it.
     */
    public void createReport(String reportTitle, ResultSet resultSet,
                List<Column> columns, OutputStream rows) {
        try {
            document.getRootElement().clearContent();
            cHandler.fillContents(reportTitle, resultSet, columns);
            XMLWriter xmlWriter = new XMLWriter(rows);
            xmlWriter.write(document);
            xmlWriter.close();
        } catch (IOException e) {
            throw new BaseChainException(e);
        } catch (SQLException e) {
            throw new BaseChainException(e);
        }
    }

    public void createReport(String reportTitle, Connection connection,
            String sql,List<Column> columns, OutputStream rows) {
        // Try-with-resources closes the statement, and with it its result set, before the finally
        // block closes the connection. The connection is closed even on success, so callers must
        // not reuse it.
        try (Statement statement = connection.createStatement()) {
            ResultSet resultSet = statement.executeQuery(sql);
            document.getRootElement().clearContent();
            cHandler.fillContents(reportTitle, resultSet, columns);
            XMLWriter xmlWriter = new XMLWriter(rows);
            xmlWriter.write(document);
            xmlWriter.close();
        } catch (IOException e) {
            throw new BaseChainException(e);
        } catch (SQLException e) {
            throw new BaseChainException(e);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                log.error(e.getStackTrace());
            }
        }
    }

    public void createReport(String reportTitle, Connection connection,
        String sql,  Object[] params,
                List<Column> columns, OutputStream rows) {
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            // JDBC parameters are 1-based: params {"A", 5} bind "A" to the first ? and 5 to the
            // second. A null params array throws NullPointerException, which is not wrapped, but
            // the finally block still closes the connection.
            for (int i = 0; i < params.length; i++) {
                pstmt.setObject(i + 1, params[i]);
            }
            ResultSet resultSet = pstmt.executeQuery();
            document.getRootElement().clearContent();
            cHandler.fillContents(reportTitle, resultSet, columns);
            XMLWriter xmlWriter = new XMLWriter(rows);
            xmlWriter.write(document);
            xmlWriter.close();
        } catch (IOException e) {
            throw new BaseChainException(e);
        } catch (SQLException e) {
            throw new BaseChainException(e);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                log.error(e.getStackTrace());
            }
        }
    }

    /**
     * Each model is appended under the same root in list order, so two models give one document
     * holding both datasets, and an empty list writes just the empty root.
     */
    public void createReport(List<ExportModel> exportModels,
            OutputStream rows) {
        try {
            document.getRootElement().clearContent();
            Iterator<ExportModel> it = exportModels.iterator();
            while (it.hasNext()) {
                ExportModel exportModel = it.next();
                cHandler.fillContents(exportModel);
            }
            XMLWriter xmlWriter = new XMLWriter(rows);
            xmlWriter.write(document);
            xmlWriter.close();
        } catch (IOException e) {
            throw new BaseChainException(e);
        }
    }
}
