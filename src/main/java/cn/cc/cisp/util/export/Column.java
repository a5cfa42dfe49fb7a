/*
 * Describes one exported Excel column: its header caption, its metadata name, a wrap flag, a width
 * and a background color. ExcelReport.createEmptyReport writes the caption into the first header
 * row, the metadata name into the second row and the width into the sheet's column width.
 */
package cn.cc.cisp.util.export;

import cn.cc.cisp.util.model.BaseObject;

/**
 * 生成Excel列
 */
public class Column extends BaseObject {
	private String caption = "";

	private String metadataName = "";

	private boolean wrapText = false;

	/**
	 * Passed unchanged to sheet.setColumnWidth, which in POI counts 1/256 of a character, so 3072
	 * gives a column about 12 characters wide.
	 */
	private int width = 3072;

	private short backgroundColor = ColorRef.WHITE;

	/**
	 * Takes the metadata name first and the caption second, then resets wrap, width and color to
	 * the same defaults as the field initializers.
	 */
	public Column(String metadataName, String caption) {
		this.caption = caption;
		this.metadataName = metadataName;
		this.wrapText = false;
		this.width = 3072;
		this.backgroundColor = ColorRef.WHITE;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getMetadataName() {
		return metadataName;
	}

	public void setMetadataName(String metadataName) {
		this.metadataName = metadataName;
	}

	public boolean isWrapText() {
		return wrapText;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public short getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(short backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
