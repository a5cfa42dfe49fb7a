/*
 * Reads the name, listen addresses and listen port of the application server this code runs in, by
 * querying that server's JMX MBeans. getRuntime lazily builds one shared instance, and its
 * constructor runs exactly one reader chosen by ServerDetector: WebLogic through a JNDI lookup of
 * its runtime MBean server, or JBoss and Tomcat by scanning the MBean servers registered in the
 * JVM. Every reader swallows exceptions, so the getters can return null when no server type
 * matches or a query fails. getLocalT3Path turns the port into a local t3 URL on WebLogic only,
 * and isWindows inspects the os.name system property.
 */
package cn.cc.cisp.util.common;

import cn.cc.cisp.util.StringUtils;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * 本地服务器运行时信息
 */
public class ServerRuntime {
	public static final String LOCAL_T3_PATH_PATTERN="t3://127.0.0.1:port";
	private static ServerRuntime runtime=null;
	
	/**
	 * Null until a reader assigns it; the WebLogic reader may store several entries split from one
	 * ListenAddress, while the JBoss and Tomcat readers store exactly one.
	 */
	private String[] serverAddresses;
	private String serverPort;
	private String serverName;
	
	/**
	 * @return 服务器名称
	 */
	public String getServerName(){
		return serverName;
	}
	
	/**
	 * @return 服务器监听地址
	 */
	public String[] getListenAddresses(){
		return serverAddresses;
	}
	
	/**
	 * @return 服务器监听端口
	 */
	public String getListenPort(){
		return serverPort;
	}
	
	/**
	 * Only the first matching server type is read; if none matches, all three fields stay null.
	 */
	private ServerRuntime(){
		if(ServerDetector.isWebLogic()){
			initWeblogicServerRuntime();
		}else if(ServerDetector.isJBoss()){
			initJBossServerRuntime();
		}else if (ServerDetector.isTomcat()) {
			initTomcatServerRuntime();
		}
	}
	
	/**
	 * The server is queried only on the first call; later calls return the same instance without
	 * re-reading it.
	 */
	public static ServerRuntime getRuntime(){
		if(runtime==null){
			runtime = new ServerRuntime();
		}
		return runtime;
	}
	
	/**
	 * 获取weblogic服务器运行时参数
	 */
	private void initWeblogicServerRuntime(){
		// Fields are assigned in the order name, addresses, port, and any exception is ignored, so
		// a failure partway through keeps the earlier values and leaves the rest null.
		try{
			String RUNTIME_JMX_NAME = 
				"com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean";
	    
			Context runtimeCtx = new InitialContext();
			// The lookup goes through the component's JNDI environment; when it throws, the catch
			// below leaves every field null.
			MBeanServer mServer = (MBeanServer) runtimeCtx.lookup("java:comp/env/jmx/runtime");
			ObjectName RuntimeService = new ObjectName(RUNTIME_JMX_NAME);
			// The ServerRuntime attribute is itself an ObjectName, and it names the MBean that the
			// next three queries read.
			ObjectName ServerRuntime = (ObjectName) mServer.getAttribute(RuntimeService, "ServerRuntime");
			serverName = String.valueOf(mServer.getAttribute(ServerRuntime, "Name"));
			serverAddresses = ((String)mServer.getAttribute(ServerRuntime, "ListenAddress")).split("/");
			serverPort = String.valueOf(mServer.getAttribute(ServerRuntime, "ListenPort"));
		}catch(Exception e){}
	}
	
	/**
	 * 获取JBoss服务器运行时参数
	 */
	private void initJBossServerRuntime(){
		Set connectors;
		Iterator iter;
		MBeanServer mServer;
		ObjectName connName;
		// Each MBean server in the JVM is tried in turn, and the first one that answers every
		// query ends the loop; a server that throws partway moves the loop on, but any fields it
		// already overwrote keep those values.
		Object[] mServers = MBeanServerFactory.findMBeanServer(null).toArray();
		for(int i=0;i<mServers.length;i++){
			try{
				mServer = (MBeanServer) mServers[i];
				serverName = String.valueOf(
						mServer.getAttribute(new ObjectName("jboss.system:type=ServerConfig"), "ServerName"));
				
				// String.valueOf turns a null attribute into the text "null", which fails the
				// loopback test below and is stored as the address.
				String hostAddress = String.valueOf(
						mServer.getAttribute(new ObjectName("jboss.system:type=ServerInfo"),"HostAddress"));

				System.out.println("MBeanServer->ServerInfo->HostAddress="+hostAddress);
				
				if("127.0.0.1".equals(hostAddress)){
					hostAddress = InetAddress.getLocalHost().getHostAddress();
					System.out.println("InetAddress->LocalHost->HostAddress="+hostAddress);
				}
				
				serverAddresses = new String[]{hostAddress};
				
				// The pattern matches every web connector; the first whose protocol equals
				// "HTTP/1.1" supplies the port, so other protocols are skipped, and serverPort
				// stays null when none matches.
				connectors = mServer.queryNames(new ObjectName("jboss.web:type=Connector,*"), null);
				
				if (connectors != null && connectors.size() > 0) {
					iter = connectors.iterator();
					while (iter.hasNext()) {
						connName = (ObjectName) iter.next();
						if ("HTTP/1.1".equals(mServer.getAttribute(connName,"protocol"))) {
							serverPort = String.valueOf(mServer.getAttribute(connName, "port"));
							break;
						}
					}
				}
				// Reached only when this MBean server answered every query without an exception,
				// and ends the scan.
				break;
			}catch(Exception ex){}
		}
	}
	
	/**
	 * 获取Tomcat服务器运行时参数
	 */
	private void initTomcatServerRuntime(){
		Set connectors;
		Iterator iter;
		MBeanServer mServer;
		ObjectName connName;
		Object[] mServers = MBeanServerFactory.findMBeanServer(null).toArray();
		for(int i=0;i<mServers.length;i++){
			try{
				mServer = (MBeanServer) mServers[i];
				// The name is fixed here rather than read from an MBean.
				serverName = "webapps";
				
				// The address comes from the Catalina Server MBean; a null attribute again becomes
				// the text "null".
				String hostAddress = String.valueOf(
						mServer.getAttribute(new ObjectName("Catalina:type=Server"),"address"));

				System.out.println("MBeanServer->Server->address="+hostAddress);
				
				if("127.0.0.1".equals(hostAddress)){
					hostAddress = InetAddress.getLocalHost().getHostAddress();
					System.out.println("InetAddress->LocalHost->HostAddress="+hostAddress);
				}
				
				serverAddresses = new String[]{hostAddress};
				
				// Uses the same first-"HTTP/1.1"-connector rule as the JBoss reader, under the
				// Catalina domain.
				connectors = mServer.queryNames(new ObjectName("Catalina:type=Connector,*"), null);
				
				if (connectors != null && connectors.size() > 0) {
					iter = connectors.iterator();
					while (iter.hasNext()) {
						connName = (ObjectName) iter.next();
						if ("HTTP/1.1".equals(mServer.getAttribute(connName,"protocol"))) {
							serverPort = String.valueOf(mServer.getAttribute(connName, "port"));
							break;
						}
					}
				}
				break;
			}catch(Exception ex){}
		}
	}
	
	public String getLocalT3Path(){
		if(ServerDetector.isWebLogic()){
			// When serverPort is null, String.replace throws NullPointerException.
			return LOCAL_T3_PATH_PATTERN.replace("port", serverPort);
		}else{
			return null;
		}
	}
	
	/**
	 * @return 当前操作系统是否为Windows
	 */
	public boolean isWindows(){
		 String osName = System.getProperties().getProperty("os.name");
		 if(StringUtils.hasText(osName)){
			 // Only the first letter's case is tolerated, so "Windows 10" and "windows" match; a
			 // null or blank os.name returns false.
			 if(osName.startsWith("win") || osName.startsWith("Win")){
				 return true;
			 }
		 }
		 return false;
	}

}
