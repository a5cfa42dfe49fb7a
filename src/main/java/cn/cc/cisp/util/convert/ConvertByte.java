/*
 * Narrows to Byte with byteValue, so out-of-range values wrap and fractions truncate: 300 becomes
 * 44, and 3.9 becomes 3.
 */
package cn.cc.cisp.util.convert;

/**
 * 字节转换
 */
public class ConvertByte extends ConvertNumber {

	public ConvertByte(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
	}

	public Object doCoverit(Number value) {
		if(value!=null){
			return new Byte(value.byteValue());
		}
		return null;
	}
}
