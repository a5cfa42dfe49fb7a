/*
 * Loads an object graph from an XML data file using a Castor mapping found on the class path. The
 * mapping resource is resolved through this class, loaded into a fresh XMLContext, and an
 * unmarshaller from that context parses the file. Every failure surfaces as ConfigException, and
 * the file stream is closed if it was opened.
 */
package cn.cc.cisp.util.common;

import cn.cc.cisp.util.exception.ConfigException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;
import org.xml.sax.InputSource;

/**
 * Castor XML 工具：按映射文件把XML数据文件装载为对象
 */
public class CastorUtil {

	private CastorUtil() {
	}

	/**
	 * @param mappingFile 映射文件的类路径资源名，如 /cn/cc/cisp/util/jndi/ejb_repository_mapping.xml
	 * @param dataFile 数据文件路径
	 * @return 数据文件根元素映射的对象
	 * @throws ConfigException 映射文件或数据文件不能装载时
	 */
	public static Object unmarshal(String mappingFile, String dataFile) throws ConfigException {
		InputStream in = null;
		try {
			// A leading slash makes the name absolute on the class path; without one the name is
			// relative to this class's package.
			URL url = CastorUtil.class.getResource(mappingFile);
			if (url == null) {
				throw new ConfigException("Castor mapping not found: " + mappingFile);
			}
			Mapping mapping = new Mapping(CastorUtil.class.getClassLoader());
			mapping.loadMapping(url);
			XMLContext context = new XMLContext();
			context.addMapping(mapping);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			in = new FileInputStream(dataFile);
			return unmarshaller.unmarshal(new InputSource(in));
		} catch (ConfigException e) {
			// Rethrown as is so the not-found message is not wrapped in the generic error.
			throw e;
		} catch (Exception e) {
			// Any other failure, such as a missing data file or malformed XML, becomes the generic
			// config-file error.
			throw new ConfigException(e, "SYS.CONFIGER_FILE_ERROR");
		} finally {
			// in is still null when the failure came before the file was opened; a close error is
			// ignored so it cannot replace the result or the first exception.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
