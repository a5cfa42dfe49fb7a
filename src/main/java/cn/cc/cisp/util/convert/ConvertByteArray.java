/*
 * Returns the bytes of the value's string form in the platform default charset; covert never
 * passes null, so toString is not reached with null from there.
 */
package cn.cc.cisp.util.convert;

/**
 * 字节数组转换
 */
public class ConvertByteArray extends ConvertObject {

	public ConvertByteArray(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
	}

	@Override
	public Object doCoverit(Object value) throws Exception {
		if(String.class.isInstance(value)){
			return ((String)value).getBytes();
		}else{
			return value.toString().getBytes();
		}
	}
}
