/*
 * Base converter for numeric targets. covert first turns the input into a Number, then hands it to
 * the generic null, exception and default handling. Subclasses override doCoverit(Number) to
 * choose the target type; without an override the result is a Double.
 */
package cn.cc.cisp.util.convert;

/**
 * 数字转换
 */
public class ConvertNumber extends ConvertObject {
	private static Double DEFALUT_NUMBRR = new Double(0D);
	
	public ConvertNumber(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
	}
	
	/**
	 * A Number passes through unchanged, and a non-blank string is parsed as a Double, so "42"
	 * becomes 42.0 before narrowing. Blank strings and other types become null, giving the
	 * default. A malformed string throws NumberFormatException here, outside the try in the
	 * parent's covert, so that exception reaches the caller.
	 */
	public Object covert(Object value) {
		Number number = null;
		if (Number.class.isInstance(value)) {
			number = (Number) value;
		}else if(String.class.isInstance(value)){
			if(value!=null && ((String)value).trim().length()>0){
				number = new Double((String)value);
			}
		}
		return super.covert(number);
	}

	public Object doCoverit(Number value) {
		if(value!=null){
			return new Double(value.doubleValue());
		}
		return null;
	}

	public Object doCoverit(Object value) throws Exception{
		// The cast routes the call to the subclass's doCoverit(Number); from covert only a Number
		// reaches here.
		return doCoverit((Number)value);
	}
}
