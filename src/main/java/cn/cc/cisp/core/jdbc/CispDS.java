/*
 * Platform data sources, each carrying the name it is registered under; DEFAULT maps to "cisp".
 */
package cn.cc.cisp.core.jdbc;

/**
 * 平台数据源：名称为数据源注册文件（datasource-repository*.xml）中登记的名称
 */
public enum CispDS {
	/** 平台缺省数据源 */
	DEFAULT("cisp");

	private final String configName;

	private CispDS(String configName) {
		this.configName = configName;
	}

	/**
	 * @return 数据源注册名
	 */
	public String getConfigName() {
		return configName;
	}
}
