package cn.cc.cisp.util.export;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Class for create text report: the title line, a line of the column
 * captions and one line a data row, the columns separated by tabs, in UTF-8.
 * 
 */
public class TxtReport extends TableReport {

	/**
	 * String constant of text document file type.
	 */
	public static final String TXTPOST = "txt";

	/**
	 * Type name of report.
	 */
	private String reportType = TXTPOST;

	public String getReportType() {
		return this.reportType;
	}

	protected TableContentHandler createContentHandler() {
		return new TxtContentHandler();
	}

	/**
	 * Text contents: a line a title or row.
	 */
	private static class TxtContentHandler extends TableContentHandler {

		private StringBuilder text = new StringBuilder();

		protected void startTable(String title) {
			if (title != null && !title.equals("")) {
				text.append(title).append(System.lineSeparator());
			}
		}

		protected void addRow(String[] cells) {
			text.append(String.join("\t", cells)).append(
					System.lineSeparator());
		}

		public void write(OutputStream out) throws IOException {
			out.write(text.toString().getBytes(StandardCharsets.UTF_8));
		}
	}
}
