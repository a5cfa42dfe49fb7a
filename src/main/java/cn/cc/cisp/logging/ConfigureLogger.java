/*
 * Describes one log4j logger line made of a package name, a level and an appender name, which
 * toString renders in the properties form "log4j.logger.<package>=<level>,<appender>".
 */
package cn.cc.cisp.logging;

public class ConfigureLogger {

	private String packageName;
	private String level;
	private String appender;

	public boolean equals(Object obj) {

		if (!(obj instanceof ConfigureLogger)) {
			return false;
		}
		ConfigureLogger o = (ConfigureLogger) obj;

		// These checks return false when this side is null but the other is not; the reverse case
		// falls to the equals calls below.
		if (packageName == null && o.getPackageName() != null) {
			return false;
		}
		if (level == null && o.getLevel() != null) {
			return false;
		}
		if (appender == null && o.getAppender() != null) {
			return false;
		}

		// a null field here means the other side's field is null as well
		return (packageName == null || packageName.equals(o.getPackageName()))
				&& (level == null || level.equals(o.getLevel()))
				&& (appender == null || appender.equals(o.getAppender()));

	}

	/**
	 * Property key for the package, e.g. package "cn.cc" gives "log4j.logger.cn.cc"; a null
	 * package yields "log4j.logger.null".
	 */
	public String getLogger() {
		return "log4j.logger." + getPackageName();
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLevel() {
		return level;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAppender() {
		return appender;
	}

	public void setAppender(String appender) {
		this.appender = appender;
	}

	/**
	 * For package "cn.cc", level "DEBUG" and appender "stdout" this returns
	 * "log4j.logger.cn.cc=DEBUG,stdout".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(getLogger());
		buffer.append("=").append(getLevel()).append(",").append(getAppender());
		return buffer.toString();
	}
}
