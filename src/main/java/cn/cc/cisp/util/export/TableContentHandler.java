package cn.cc.cisp.util.export;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contents process class of the reports made of a title and a table of
 * formatted values: walks the title, the column captions (and, if asked, the
 * metadata names) and the data rows, values formatted as the PDF and XML
 * content handlers format them; the subclass writes them in its format.
 * 
 */
public abstract class TableContentHandler {

	/**
	 * Metadata's print a flag
	 */
	private boolean printMetadata;

	/**
	 * Set metadata's print a flag: a row of the metadata names follows the
	 * captions.
	 * 
	 * @param printMetadata
	 *            metadata's print a flag
	 */
	public void setPrintMetadata(boolean printMetadata) {
		this.printMetadata = printMetadata;
	}

	/**
	 * Starts a table, with its title if any.
	 * 
	 * @param title
	 *            title of the table, may be null or empty
	 */
	protected abstract void startTable(String title) throws IOException;

	/**
	 * Adds a row of the current table.
	 * 
	 * @param cells
	 *            formatted values, one a column
	 */
	protected abstract void addRow(String[] cells) throws IOException;

	/**
	 * Writes the report filled so far.
	 * 
	 * @param out
	 *            stream written
	 */
	public abstract void write(OutputStream out) throws IOException;

	/**
	 * Fills the title, heads and data rows of an export model.
	 * 
	 * @param model
	 *            Export model with title, heads and data rows.
	 */
	public void fillContents(ExportModel model) throws IOException {
		if (fillHeads(model.getTitle(), model.getHeads())
				&& model.getDatarows() != null) {
			for (Map<String, ?> row : model.getDatarows()) {
				addDataRow(model.getHeads(), row);
			}
		}
	}

	/**
	 * Fills the title, heads and the rows of a JDBC result set.
	 * 
	 * @param title
	 *            title of the table
	 * @param rs
	 *            Result from JDBC query
	 * @param columns
	 *            Columns of the table
	 */
	public void fillContents(String title, ResultSet rs, List<Column> columns)
			throws IOException, SQLException {
		if (fillHeads(title, columns)) {
			while (rs.next()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (Column c : columns) {
					row.put(c.getMetadataName(), rs.getObject(c
							.getMetadataName()));
				}
				addDataRow(columns, row);
			}
		}
	}

	/**
	 * Starts the table and adds the captions row, with the metadata names row
	 * if printMetadata is set.
	 * 
	 * @return false when there are no columns: the table is left empty
	 */
	private boolean fillHeads(String title, List<Column> columns)
			throws IOException {
		startTable(title);
		if (columns == null || columns.size() == 0) {
			return false;
		}
		String[] captions = new String[columns.size()];
		String[] names = new String[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			captions[i] = columns.get(i).getCaption();
			names[i] = columns.get(i).getMetadataName();
		}
		addRow(captions);
		if (printMetadata) {
			addRow(names);
		}
		return true;
	}

	private void addDataRow(List<Column> columns, Map<String, ?> row)
			throws IOException {
		String[] cells = new String[columns.size()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = getFormatedString(row.get(columns.get(i)
					.getMetadataName()));
		}
		addRow(cells);
	}

	/**
	 * Formats a value as PDFContentHandler and XMLContentHandler do: a date
	 * as yyyy-MM-dd, a calendar as yyyy-MM-dd HH:mm:ss, null as empty text,
	 * anything else as its string.
	 */
	private String getFormatedString(Object value) {
		if (value == null) {
			return "";
		} else if (value instanceof Date) {
			return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
		} else if (value instanceof Calendar) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(((Calendar) value).getTime());
		}
		return value.toString();
	}
}
