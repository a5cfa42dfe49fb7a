/*
 * Declares the report-building contract that ExcelReport implements. Its overloads take
 * list-of-map rows, a ResultSet, a SQL query over a Connection (optionally with positional
 * parameters) or several ExportModels. The overloads that return byte[] give back the finished
 * file in memory, and the void overloads write it to the supplied OutputStream instead.
 */
package cn.cc.cisp.util.export;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * Excel导出类接口
 */
public interface IReporter
{
    /**
     * In ExcelReport this is the extension string, xls or xlsx.
     */
    String getReportType();

    byte[] createReport(String sheetName, List<Map<String, ?>> content,
        List<Column> columns);

    /**
     * printMetadata is passed to the content handler before the sheet is filled.
     */
    byte[] createReport(String sheetName, List<Map<String, ?>> content,
        List<Column> columns, boolean printMetadata);

    byte[] createReport(String sheetName, ResultSet rs, List<Column> columns);

    /**
     * ExcelReport closes the given connection once the report is built, even on failure.
     */
    byte[] createReport(String sheetName, Connection conn, String sql,
        List<Column> columns);

    byte[] createReport(String sheetName, Connection conn, String sql,
        Object[] params, List<Column> columns);

    byte[] createReport(List<ExportModel> models);

    void createReport(String sheetName, List<Map<String, ?>> content,
        List<Column> columns, OutputStream os);

    void createReport(String sheetName, ResultSet rs, List<Column> columns,
        OutputStream os);

    void createReport(String sheetName, Connection conn, String sql,
        List<Column> columns, OutputStream os);

    void createReport(String sheetName, Connection conn, String sql,
        Object[] params, List<Column> columns, OutputStream os);

    /**
     * ExcelReport closes os after writing, whether or not building succeeded.
     */
    void createReport(List<ExportModel> models, OutputStream os);

}
