/*
 * Plain holder for one document found in the config directory: its name, its last-modified time
 * kept as text, and its absolute path, each set and read through a getter and setter.
 */
package cn.cc.cisp.config;

/**
 * 配置目录下的文档
 */
public class Downment {
	private String name;
	private String lastModified;
	private String absolutePath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}
}
