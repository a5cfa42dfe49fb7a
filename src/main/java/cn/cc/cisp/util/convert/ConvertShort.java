/*
 * Narrows to Short, so out-of-range values wrap: 40000 becomes -25536.
 */
package cn.cc.cisp.util.convert;

/**
 * 短整型转换
 */
public class ConvertShort extends ConvertNumber {

	public ConvertShort(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
	}

	public Object doCoverit(Number value) {
		if(value!=null){
			return new Short(value.shortValue());
		}
		return null;
	}
}
