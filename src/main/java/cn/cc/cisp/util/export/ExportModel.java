/*
 * Bundles one sheet's title, column definitions and data row maps for export; ExcelReport builds
 * or receives one per sheet and hands it to its content handler. getTitle returns the stored title
 * made usable as an Excel sheet name, while setTitle stores the raw text.
 */
package cn.cc.cisp.util.export;

import cn.cc.cisp.util.StringUtils;
import cn.cc.cisp.util.model.BaseObject;

import java.util.List;
import java.util.Map;

/**
 * Excel导出模块
 */
public class ExportModel extends BaseObject {
	/**
	 * sheet标题.
	 */
	private String title;
	/**
	 * 数据列表.
	 */
	private List<Map<String, ?>> datarows;
	/**
	 * 表头.
	 */
	private List<Column> heads;

	/**
	 * Export Model 构造函数.
	 * 
	 * @param title
	 *            标题.
	 * @param heads
	 *            表头
	 * @param datarows
	 *            记录
	 */
	public ExportModel(String title, List<Column> heads,
			List<Map<String, ?>> datarows) {
		this.title = title;
		this.heads = heads;
		this.datarows = datarows;
	}

	public String getTitle() {
		// Escaping happens on each read, so the stored title keeps the caller's original text.
		return escapeSheetTitle(this.title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Map<String, ?>> getDatarows() {
		return datarows;
	}

	public void setDatarows(List<Map<String, ?>> datarows) {
		this.datarows = datarows;
	}

	public List<Column> getHeads() {
		return heads;
	}

	public void setHeads(List<Column> heads) {
		this.heads = heads;
	}

	/**
	 * 转换字串中的的Sheet名称特殊字元
	 * 
	 * @param sheetTitle
	 *            Sheet名称
	 * @return String
	 */
	private String escapeSheetTitle(String sheetTitle) {
		if (sheetTitle == null || "".equals(sheetTitle)) {
			// A null or empty title gives a fixed placeholder name, so the sheet still gets a
			// non-empty name.
			return "空";
		}

		String title = sheetTitle;

		// Characters Excel rejects in sheet names become spaces, so "Q1/Q2" reads "Q1 Q2" and the
		// title keeps its length.
		title = StringUtils.replace(title, "/", " ");
		title = StringUtils.replace(title, "\\", " ");
		title = StringUtils.replace(title, ":", " ");
		title = StringUtils.replace(title, "?", " ");
		title = StringUtils.replace(title, "*", " ");
		title = StringUtils.replace(title, "[", " ");
		title = StringUtils.replace(title, "]", " ");

		return title;
	}
}
