/*
 * Holds process-wide configuration as static state that is filled once, when the class is first
 * initialised. The static block first locates the application home by finding a cisp-config
 * directory. It then passes this class to OptionsManager.loadOptions, which also starts that
 * class's reload thread, and publishes the home as the cisp.home system property. Next it reads
 * the edition files and merges application.properties and workflow.properties into the shared
 * Properties, then derives the SSO and workflow flags from the result. The order matters because
 * every file path resolves against the config directory found first, and the flags read keys that
 * exist only after the merge.
 */
package cn.cc.cisp.config;

import cn.cc.cisp.util.DateUtils;
import cn.cc.cisp.util.StringUtils;
import cn.cc.cisp.util.common.ServerRuntime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationOptions {
	private static final Logger LOG = LoggerFactory.getLogger(ApplicationOptions.class);

	/**
	 * Name of the directory whose presence marks a folder as the application home; initOptions
	 * searches for it.
	 */
	public static final String cispConfigDir = "cisp-config";
	
	private static final String CispEditionFilename = "cispEdition.properties";
	private static final String AppEditionFilename = "appEdition.properties";
	private static final String ApplicationFilename = "application.properties";
	private static final String WorkflowFilename = "workflow.properties";
	private static final String Encoding = "UTF-8";
	
	//当前应用程序的家目录
	private static File _appHome;
	//当前应用程序的家配置目录
	private static File _appConfigDir;
	//Cisp平台版本号
	private static String cispEdition;
	//Cisp平台版本号日期
	private static String cispEditionDate;
	//应用程序版本号
	private static String appEdition;
	//应用程序版本号日期
	private static String appEditionDate;
	//当前服务名称
	private static String localServerName;
	//监控任务策略执行时间
	private static String monitorTaskCronTrigger;
	//系统主界面Url
	private static String mainpageUrl;
	//工作流提供者
	private static String wfProvider;
	//单点登陆客户端标识boolean
	private static boolean ssoClient;
	//单点登陆Url
	private static String ssoLoginUrl;
	//系统参数
	private static Properties properties;
	//WEB基本Context
	private static String webContextBase;
	//WEB应用服务Application
	private static String webApplicationBase;
	//工作流运行标识boolean
	private static boolean wfEnable;
	
	static {
		// 加载应用程序配置参数
		initOptions();
		//加载配置参数类
		OptionsManager.loadOptions(ApplicationOptions.class);
		//设置cisp.home系统属性
		if(_appHome != null){
			// Set after the search so that later code sees the resolved home, even when it was
			// found by walking up from the class location rather than given explicitly.
			System.setProperty("cisp.home",_appHome.getAbsolutePath());
		}
		//初始化版本参数
		initEdition();
		//初始化系统参数
		initProperties();
		//初始化工作流系统参数
		initWorkflowProperties();
	}
	
	/**
	 * An explicit cisp.home takes precedence; otherwise the search starts at this class's package
	 * directory and climbs toward the file-system root. With cisp.home set, _appConfigDir is
	 * assigned even when the folder is absent, but _appHome then stays unset.
	 */
	private static void initOptions() {
		String cispHome = System.getProperty("cisp.home");
		if((cispHome == null || cispHome.trim().equals(""))){
			//classes路径
			String clazzHome = ApplicationOptions.class.getResource("").getFile();
			if (clazzHome.startsWith("file:")) {
				clazzHome = StringUtils.replace(clazzHome, "file:", "");
			}
			// '+' is escaped first because URLDecoder turns a bare '+' into a space, which would
			// corrupt a path containing a literal plus sign.
			clazzHome = URLDecoder.decode(StringUtils.replace(clazzHome, "+", "%2B"), StandardCharsets.UTF_8);
			File chome = new File(clazzHome);
			//查询cur目录是否存在cisp-config目录，如果存在则不继续查找，如果不存在，则继续查找父目录
			//直到查找所有父目录，如果不存在则返回null
			File _home = chome;
			// Example: starting from classes/cn/cc/cisp/config it tests
			// classes/cn/cc/cisp/config/cisp-config, then classes/cn/cc/cisp/cisp-config, and so
			// on upward; the first existing directory fixes both the home and the config dir.
			while(true){
				_appConfigDir = new File(_home,ApplicationOptions.cispConfigDir);
				
				if (_appConfigDir.exists() && _appConfigDir.isDirectory()) {
					_appHome = _home;
					return ;
				}
				
				_home = _home.getParentFile();
				if(_home == null){
					break;
				}
			}
			// No ancestor holds the folder, so both stay null and later lookups such as new
			// File(null, name) resolve against the working directory.
			_appHome = null;
			_appConfigDir = null;
		}else{
			File _home = new File(cispHome);
		
			//查询cisp.home目录下是否存在cisp-config目录
			_appConfigDir = new File(_home, ApplicationOptions.cispConfigDir);

			if (_appConfigDir.exists() && _appConfigDir.isDirectory()) {
				_appHome = _home;
			}
		}
	
	}
	
	/**
	 * 初始化平台系统参数
	 */
	private static void initProperties(){
		File appPropFile = new File(getAppConfigDir(),ApplicationFilename);
		Properties appProp = new Properties();
		
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(appPropFile), Encoding));
			appProp.load(in);
			// Entries are merged only into a Properties object that already exists; keys from the
			// file overwrite keys of the same name.
			if(properties != null){
				properties.putAll(appProp);
			}
		} catch (Exception e) {
			LOG.error("application.properties属性文件加载出错!",e);
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
					LOG.error("BufferedReader Close Exception",e);
				}
			}
		}
		
		// Any value other than the exact lowercase string true, including a missing key, gives
		// false.
		ssoClient = "true".equals(properties.getProperty("ssoClient"));
		ssoLoginUrl = properties.getProperty("ssoLoginUrl");
	}
	
	private static void initWorkflowProperties() {
		File appPropFile = new File(getAppConfigDir(),WorkflowFilename);
		Properties appProp = new Properties();
		
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(appPropFile), Encoding));
			appProp.load(in);
			if(properties != null){
				properties.putAll(appProp);
			}
		} catch (Exception e) {
			LOG.error("workflow.properties属性文件加载出错!",e);
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
					LOG.error("BufferedReader Close Exception",e);
				}
			}
		}
		
		// Read after the workflow file is merged so that wf.task.runable can come from
		// workflow.properties; it uses the same exact-match rule as ssoClient.
		wfEnable = "true".equals(properties.getProperty("wf.task.runable"));
	}
	
	/**
	 * Both edition files load into one Properties, so a key present in both takes the value from
	 * cispEdition.properties, which is read second. A missing file is logged and the other file
	 * still loads; absent keys become "?".
	 */
	private static void initEdition(){
		
		File appPropFile = new File(getAppConfigDir(),AppEditionFilename);
		Properties appProp = new Properties();
		
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(appPropFile), Encoding));
			appProp.load(in);
		} catch (Exception e) {
			LOG.error("appEdition.properties属性文件加载出错!",e);
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
					LOG.error("BufferedReader Close Exception",e);
				}
			}
		}
		
		File cispPropFile = new File(getAppConfigDir(),CispEditionFilename);
		try {
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(cispPropFile), Encoding));
			appProp.load(in);
		} catch (Exception e) {
			LOG.error("cispEdition.properties属性文件加载出错!",e);
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
					LOG.error("BufferedReader Close Exception",e);
				}
			}
		}
		appEdition = appProp.getProperty("appEdition", "?");
		appEditionDate = appProp.getProperty("appEditionDate", "?");
		cispEdition = appProp.getProperty("cispEdition", "?");
		cispEditionDate = appProp.getProperty("cispEditionDate", "?");
		
	}
	
	public static final File getAppHome(){
		return _appHome;
	}
	
	public static final File getAppConfigDir(){
		return _appConfigDir;
	}

	public static Properties getProperties() {
		return properties;
	}

	public static void setProperties(Properties properties) {
		ApplicationOptions.properties = properties;
	}
	
	/**
	 * 获取分发版本
	 * @return 
	 */
	public static String getDistEdition(){
		// With no edition files at all, this returns "? ?[? ?]".
		return appEdition + " " + appEditionDate + "["+cispEdition+" "+cispEditionDate+"]";
	}

	public static String getMainpageUrl() {
		return mainpageUrl;
	}

	public static void setMainpageUrl(String mainpageUrl) {
		ApplicationOptions.mainpageUrl = mainpageUrl;
	}
	
	public static String getWfProvider() {
		return wfProvider;
	}

	public static void setWfProvider(String wfProvider) {
		ApplicationOptions.wfProvider = wfProvider;
	}

	public static String getMonitorTaskCronTrigger() {
		return monitorTaskCronTrigger;
	}

	public static void setMonitorTaskCronTrigger(
			String monitorTaskCronTrigger) {
		ApplicationOptions.monitorTaskCronTrigger = monitorTaskCronTrigger;
	}

	/**
	 * 取得最新的5个版本文件
	 * @return
	 */
	public static List<Edition> getLastEdition(){
		// Takes at most the first five entries of the sorted array, or fewer if fewer file names
		// parse.
		Edition[] eds = getAllEdition();
		List<Edition> ret = new ArrayList<Edition>();
		for(int i = 0; i < eds.length; i++){
			if(i >= 5){
				break;
			}
			
			ret.add(eds[i]);
		}
		
		return ret;
	}
	
	/**
	 * 取得所有版本文件
	 * @return 所有版本文件，按版本号降序
	 */
	public static Edition[] getAllEdition(){
		// Only regular files ending in .txt or .TXT are kept, so a mixed-case suffix such as .Txt
		// is ignored.
		File editionDir = new File(getAppConfigDir(),"edition");
		File[] editionFiles = editionDir.listFiles(new FileFilter(){
			public boolean accept(File file) {
				String fileName = file.getName();
				return file.isFile() && (fileName.endsWith(".txt") || fileName.endsWith(".TXT"));
			}
		});
		
		List<Edition> list = new ArrayList<Edition>();
		// listFiles returns null when the folder is missing, and the loop guard turns that into an
		// empty result.
		for(int i = 0 ; editionFiles != null && i < editionFiles.length; i++){
			File file = editionFiles[i];
			
			Edition ed = new Edition();
			String name = file.getName();
			ed.setName(name);
			
			// Names split on '-' into either edition-date or edition-sp-date; any other part count
			// is skipped. Example: V3-SP1-build7.txt gives edition V3, sp SP1 and date field
			// build7.
			String[] ary = name.split("-");
			String edStr = null;
			if(ary.length == 2){
				ed.setEdition(ary[0]);
				edStr = ary[1];
			}else if(ary.length == 3){
				ed.setEdition(ary[0]);
				ed.setSp(ary[1]);
				edStr = ary[2];
			}else{
				continue;
			}
			
			// Cuts at the first dot only when it is not at position 0, so build7.txt becomes
			// build7.
			int suffixIndex = edStr.indexOf(".");
			if(suffixIndex > 0){
				edStr = edStr.substring(0,suffixIndex);
			}
			
			ed.setEditionDate(edStr);
			ed.setLastModified(DateUtils.dateTimeToStr(new Date(file.lastModified())));
			ed.setAbsolutePath(file.getAbsolutePath());
			
			list.add(ed);
		}
		
		Edition[] array = new Edition[list.size()];
		list.toArray(array);
		// The order comes from Edition's own natural ordering.
		Arrays.sort(array);
		return array;
	}
	
	public static String getCispEdition() {
		return cispEdition;
	}

	public static String getAppEdition() {
		return appEdition;
	}

	public static String getCispEditionDate() {
		return cispEditionDate;
	}

	public static String getAppEditionDate() {
		return appEditionDate;
	}

	public static String getLocalServerName() {
		return localServerName;
	}

	public static void setLocalServerName(String localServerName) {
		ApplicationOptions.localServerName = localServerName;
	}
	
	public static String getServerAddress(){
		ServerRuntime runtime = ServerRuntime.getRuntime();
		
		String[] addresses = runtime.getListenAddresses();
		
		// Returns the first address that StringUtils.validIP accepts; failing that, the first
		// address listed, and otherwise an empty string.
		for(String a : addresses){
			if(StringUtils.validIP(a)){
				return a;
			}
		}
		
		if(addresses != null && addresses.length > 0){
			return addresses[0];
		}
		
		return "";
	}
	
	public static String getServerPort(){
		ServerRuntime runtime = ServerRuntime.getRuntime();
		return runtime.getListenPort();
	}
	
	public static String getServerName(){
		return ServerRuntime.getRuntime().getServerName();
	}

	public static String getWebContextBase() {
		return webContextBase;
	}

	public static void setWebContextBase(String webContextBase) {
		ApplicationOptions.webContextBase = webContextBase;
	}

	public static String getWebApplicationBase() {
		return webApplicationBase;
	}

	public static void setWebApplicationBase(String webApplicationBase) {
		ApplicationOptions.webApplicationBase = webApplicationBase;
	}

	public static boolean isSsoClient() {
		return ssoClient;
	}

	public static String getSsoLoginUrl() {
		return ssoLoginUrl;
	}

	public static boolean isWfEnable() {
		return wfEnable;
	}
	
}
