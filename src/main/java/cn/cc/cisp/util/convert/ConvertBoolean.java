/*
 * Parses the string form of any value with StringUtils.parseBoolean; covert never passes null, so
 * the null branch is reached only by direct calls.
 */
package cn.cc.cisp.util.convert;

import cn.cc.cisp.util.StringUtils;

/**
 * 布尔类型转换
 */
public class ConvertBoolean extends ConvertObject {

	public ConvertBoolean(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
	}

	@Override
	public Object doCoverit(Object value) throws Exception {
		if(value!=null){
			return StringUtils.parseBoolean(value.toString());
		}
		return null;
	}
}
