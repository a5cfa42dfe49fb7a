/*
 * Tells which application server hosts the JVM by checking whether a system property that server
 * sets at startup is present.
 */
package cn.cc.cisp.util.common;

/**
 * 检测当前运行的应用服务器，依据各服务器启动时设置的系统属性
 */
public final class ServerDetector {
	private ServerDetector() {
	}

	public static boolean isWebLogic() {
		return System.getProperty("weblogic.Name") != null;
	}

	public static boolean isJBoss() {
		return System.getProperty("jboss.home.dir") != null;
	}

	public static boolean isTomcat() {
		return System.getProperty("catalina.base") != null;
	}
}
