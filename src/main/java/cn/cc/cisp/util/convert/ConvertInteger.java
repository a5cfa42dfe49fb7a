/*
 * Narrows to Integer with intValue: the parsed double for "2.7" becomes 2, and 1e10 saturates at
 * Integer.MAX_VALUE.
 */
package cn.cc.cisp.util.convert;

/**
 * 整型转换
 */
public class ConvertInteger extends ConvertNumber {

	public ConvertInteger(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
	}

	public Object doCoverit(Number value) {
		if(value!=null){
			return new Integer(value.intValue());
		}
		return null;
	}
}
