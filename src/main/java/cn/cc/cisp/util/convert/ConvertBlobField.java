/*
 * Turns a byte array, string or JDBC Blob into a BlobField, and returns null for any other input.
 */
package cn.cc.cisp.util.convert;

import cn.cc.cisp.util.db.BlobField;

import java.io.InputStream;
import java.sql.Blob;

/**
 * 二进制类转换
 */
public class ConvertBlobField extends ConvertObject {

	public ConvertBlobField(Class destClass,Object defaultValue) {
		super(destClass,defaultValue);
	}

	@Override
	public Object doCoverit(Object value) throws Exception {
		if(byte[].class.isInstance(value)){
			return new BlobField((byte[])value);
		}else if(String.class.isInstance(value)){
			return new BlobField((String)value);
		}else if(Blob.class.isInstance(value)){
			InputStream is = null;
			// If the Blob's stream cannot be opened, the error is swallowed and the method returns
			// null.
			try{
				is = ((Blob)value).getBinaryStream();
			}catch(Exception ex){}
			if(is!=null){
				try{
					return new BlobField(is);
				}finally{
					// The stream is closed whether or not the BlobField constructor throws.
					is.close();
				}
			}
		}

		return null;
	}
}
