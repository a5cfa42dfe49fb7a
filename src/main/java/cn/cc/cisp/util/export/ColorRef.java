/*
 * Groups named short color codes for cell backgrounds in the export; Column takes one of them
 * through setBackgroundColor and defaults to WHITE. The codes are neither sorted nor contiguous,
 * so refer to colors by constant name and never by position or arithmetic on the value.
 */
package cn.cc.cisp.util.export;

/**
 * 背景颜色常量表
 */
public class ColorRef {
	/**
	 * Every constant is a short so it can be passed directly where the export expects a short
	 * color code without a cast.
	 */
	public static final short BLACK = 8;
	public static final short BROWN = 60;
	public static final short OLIVE_GREEN = 59;
	public static final short DARK_GREEN = 58;
	public static final short DARK_TEAL = 56;
	public static final short DARK_BLUE = 18;
	public static final short INDIGO = 62;
	public static final short GREY_80_PERCENT = 63;
	public static final short ORANGE = 53;
	public static final short DARK_YELLOW = 19;
	public static final short GREEN = 17;
	public static final short TEAL = 21;
	public static final short BLUE = 12;
	public static final short BLUE_GREY = 54;
	/**
	 * The grey shades are separate constants with unrelated codes; 25, 40, 50 and 80 percent do
	 * not step by a fixed amount.
	 */
	public static final short GREY_50_PERCENT = 23;
	public static final short RED = 10;
	public static final short LIGHT_ORANGE = 52;
	public static final short LIME = 50;
	public static final short SEA_GREEN = 57;
	public static final short AQUA = 49;
	public static final short LIGHT_BLUE = 48;
	public static final short VIOLET = 20;
	public static final short GREY_40_PERCENT = 55;
	public static final short PINK = 14;
	public static final short GOLD = 51;
	public static final short PALE_BLUE = 44;
	public static final short YELLOW = 13;
	public static final short BRIGHT_GREEN = 11;
	public static final short TURQUOISE = 15;
	/**
	 * Column uses this value as the default background for every new column.
	 */
	public static final short WHITE = 9;
	public static final short ROSE = 45;
	public static final short LAVENDER = 46;
	public static final short TAN = 47;
	public static final short PLUM = 61;
	public static final short CORAL = 29;
	public static final short ROYAL_BLUE = 30;
	public static final short LIGHT_CORNFLOWER_BLUE = 31;
	public static final short DARK_RED = 16;
	public static final short LIGHT_TURQUOISE = 41;
	public static final short LIGHT_GREEN = 42;
	public static final short MAROON = 25;
	public static final short SKY_BLUE = 40;
	public static final short GREY_25_PERCENT = 22;
	public static final short ORCHID = 28;
	public static final short LEMON_CHIFFON = 26;
	public static final short CORNFLOWER_BLUE = 24;
	public static final short LIGHT_YELLOW = 43;
}
