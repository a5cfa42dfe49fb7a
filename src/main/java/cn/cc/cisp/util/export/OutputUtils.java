/*
 * Builds a report's output file name by replacing a known report extension with the given type,
 * e.g. "sales.xls" with "pdf" gives "sales.pdf"; other names just get ".pdf" appended.
 */
package cn.cc.cisp.util.export;

import org.apache.commons.io.FilenameUtils;

public class OutputUtils {

	public static String reformatOutputFilename(String outputFileName,
			IReporter reporter) {
		return reformatOutputFilename(outputFileName, reporter.getReportType());
	}

	public static String reformatOutputFilename(String outputFileName,
			String reportType) {
		String fileName = outputFileName;
		if (FilenameUtils.isExtension(outputFileName, ReportFactory.EXTENSIONS)) {
			fileName = FilenameUtils.removeExtension(outputFileName);
		}
		fileName = fileName + "." + reportType;
		return fileName;
	}
}
