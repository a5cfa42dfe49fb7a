/*
 * Narrows to Float, losing double precision; a magnitude beyond the float range becomes Infinity.
 */
package cn.cc.cisp.util.convert;

/**
 * 浮点转换
 */
public class ConvertFloat extends ConvertNumber {

	public ConvertFloat(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
	}
	
	public Object doCoverit(Number value) {
		if(value!=null){
			return new Float(value.floatValue());
		}
		return null;
	}
}
