/*
 * Holds shared fonts that the static initializer builds once when the class loads. A FontSelector
 * uses, for each character, the first added font that has a glyph for it, so Latin text uses Times
 * Roman and CJK text falls back to the two Asian CID fonts. The title selector is 16 points, and
 * the basic selector uses the default size.
 */
package cn.cc.cisp.util.export;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.FontSelector;

import java.io.IOException;

import org.apache.log4j.Logger;

public class PhraseFormater {

	private static FontSelector selector;
	private static FontSelector basicSelector;
	private static BaseFont bfChinese;
	private static Font fontChinese;
	private static Logger log = Logger.getLogger(PhraseFormater.class);
	static {

		if (selector == null) {
			selector = new FontSelector();
		}
		selector.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, 16));
		selector.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
				false, 16));

		selector.addFont(FontFactory.getFont("STSong-Light", "UniGB-UCS2-H",
				false, 16));

		if (basicSelector == null) {
			basicSelector = new FontSelector();
		}
		basicSelector.addFont(FontFactory.getFont(FontFactory.TIMES_ROMAN));
		basicSelector.addFont(FontFactory.getFont("MSung-Light", "UniCNS-UCS2-H",
				false));

		basicSelector.addFont(FontFactory.getFont("STSong-Light", "UniGB-UCS2-H",
				false));

		// If this base font cannot be created, the error is only logged, and getBFChinese and
		// getFontChinese then return null.
		try {
			bfChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H",
					false);
			fontChinese = new Font(bfChinese, 14, Font.NORMAL, BaseColor.BLACK);
		} catch (DocumentException de) {
			log.error(de.getMessage(), de);
		} catch (IOException ioe) {
			log.error(ioe.getMessage(), ioe);
		}
	}

	public static FontSelector getFontSelector() {
		return selector;
	}

	public static FontSelector getBasicFontSelector() {
		return basicSelector;
	}

	public static BaseFont getBFChinese() {
		return bfChinese;
	}
	public static Font getFontChinese() {
		return fontChinese;
	}
}
