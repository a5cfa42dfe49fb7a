/*
 * Narrows to Long with longValue, so the double parsed from "12.9" becomes 12.
 */
package cn.cc.cisp.util.convert;

/**
 * 长整型转换
 */
public class ConvertLong extends ConvertNumber {

	public ConvertLong(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
	}

	public Object doCoverit(Number value) {
		if(value!=null){
			return new Long(value.longValue());
		}
		return null;
	}
}
