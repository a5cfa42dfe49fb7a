/*
 * Builds the application's Ehcache CacheManager from files in the application config directory.
 * The required cisp-cache.xml is parsed first. The hostName and port of its RMI peer listener are
 * then rewritten from the server runtime's listen addresses and server name. Every cache defined
 * in files matching cache-*.xml is added to that same configuration, and only then is the manager
 * constructed. Each cache it holds gets one shared CispCacheExceptionListener.
 */
package cn.cc.cisp.cache;

import cn.cc.cisp.config.ApplicationOptions;
import cn.cc.cisp.exception.BaseChainException;
import cn.cc.cisp.util.common.ServerRuntime;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.config.FactoryConfiguration;
import net.sf.ehcache.exceptionhandler.CacheExceptionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

public class Configuration4Ehcache {

    private Logger logger = LoggerFactory.getLogger(Configuration4Ehcache.class);

    /** 多文件匹配 */
    private String CONFIG_FILE_PATTEN = "cache-*.xml";

    /** 基本的基础文件名 */
    public String BASE_CONFIG_FILE = "cisp-cache.xml";

    /**
     * 创建缓存
     */
    public CacheManager create() {
        File configDir = ApplicationOptions.getAppConfigDir();
        FileFilter filter = new FileFilter() {

            private PathMatcher pathMatcher = new AntPathMatcher();

            public boolean accept(File pathname) {
                // Directories are skipped even when their name matches the pattern.
                return pathname.isFile() && pathMatcher.match(CONFIG_FILE_PATTEN, pathname.getName());
            }
        };

        File baseFile = new File(ApplicationOptions.getAppConfigDir(), BASE_CONFIG_FILE);
        if (baseFile == null || !baseFile.exists()) {
            throw new BaseChainException("缓存基础配置文件" + ApplicationOptions.getAppConfigDir() + "/cisp-cache.xml未找到");
        }
        Configuration configuration = ConfigurationFactory.parseConfiguration(baseFile);

        // Only peer listener factories from the base file are rewritten, and this happens before
        // the configuration is handed to the CacheManager.
        mappingPeerListenerProperties(configuration);

        // 合并匹配的其它缓存配置文件
        File[] files = configDir.listFiles(filter);
        // listFiles returns null when the directory cannot be listed, in which case no extra
        // caches are merged.
        if (files != null && files.length > 0) {
            for (File file : files) {
                Configuration config = ConfigurationFactory.parseConfiguration(file);
                // Only cache definitions are taken from the extra files; any other settings in
                // them are discarded.
                for (CacheConfiguration cacheConfig : config.getCacheConfigurations().values()) {
                    configuration.addCache(cacheConfig);
                }
            }
        }
        CacheManager cacheManager = new CacheManager(configuration);

        // 设置Cache异常处理器
        CacheExceptionHandler cacheExptionListener = new CispCacheExceptionListener();
        // The handler goes only to caches present right after construction; caches added to the
        // manager later do not get it.
        String[] cacheNames = cacheManager.getCacheNames();
        for (String cacheName : cacheNames) {
            Cache cache = cacheManager.getCache(cacheName);
            cache.setCacheExceptionHandler(cacheExptionListener);
        }
        logger.info("加载缓存对象异常侦听器");

        return cacheManager;
    }

    // 按服务器运行时信息映射RMI PeerListener的地址和端口
    private void mappingPeerListenerProperties(Configuration conf) {
        for (FactoryConfiguration factoryConfiguration : conf.getCacheManagerPeerListenerFactoryConfigurations()) {

            if (factoryConfiguration.getFullyQualifiedClassPath().equals(
                    "net.sf.ehcache.distribution.RMICacheManagerPeerListenerFactory")) {
                String peerProperties = factoryConfiguration.getProperties();
                try {
                    String newPeerProperties = peerListenerProperties(peerProperties);
                    factoryConfiguration.setProperties(newPeerProperties);
                    logger.info("Ehcache PeerListener属性映射，应用新属性值：" + newPeerProperties);
                } catch (Exception e) {
                    logger.error("Ehcache PeerListener端口映射错误，", e);
                }
            }
        }
    }

    private String peerListenerProperties(String peerProperties) throws Exception {
        String hostName = null;
        String port = null;
        String newPeerProperties = peerProperties;
        // Properties are comma-separated key=value entries; an entry containing "hostName" is
        // never taken as the port, and when several entries match, the last one wins.
        String[] ss = newPeerProperties.split(",");
        if (ss.length > 0) {
            for (String str : ss) {
                // 查找hostName属性值
                if (str.indexOf("hostName") > -1) {
                    hostName = str;
                }
                // 查找port属性值
                else if (str.indexOf("port") > -1) {
                    port = str;
                }
            }
        }
        // 替换主机名称
        String[] listenAddresses = ServerRuntime.getRuntime().getListenAddresses();
        String oldHostName = hostName;
        hostName = hostName.substring(hostName.indexOf("=") + 1);
        // A loopback value is left unchanged, as it is when the runtime reports no listen
        // addresses.
        if (!"127.0.0.1".equalsIgnoreCase(hostName) && listenAddresses.length > 0) {

            Pattern pattern = Pattern.compile(hostName);
            for (String addr : listenAddresses) {
                Matcher matcher = pattern.matcher(addr);
                if(matcher.find()) {
                    String newHostName = oldHostName.replace(hostName, addr);
                    logger.info("Ehcache PeerListener替换监听地址：" + addr);
                    newPeerProperties = newPeerProperties.replace(oldHostName, newHostName);
                }
            }
        }
        // 映射端口号
        String oldPort = port;
        // A plain entry such as "port=40001" has no map and is returned unchanged.
        int i = port.indexOf("map{");
        if (i < 0)
            return newPeerProperties;
        int j = port.indexOf("}", i);
        if (j < 0)
            throw new IllegalArgumentException("端口映射缺少}：" + oldPort);
        port = port.substring(i, j + 1);
        String portMap = port;
        int start = 0, end = 0;
        // The server name is located by substring search inside the map text.
        i = port.indexOf(ServerRuntime.getRuntime().getServerName());
        if (i < 0)
            throw new IllegalArgumentException("端口映射中没有服务器" + ServerRuntime.getRuntime().getServerName() + "：" + oldPort);
        start = end = i;
        // Scans forward from the name: the last '#' before the next '|' or '}' marks the start,
        // e.g. server s2 in "map{s1#40001|s2#40002}" gives start at '#' and end at '}', yielding
        // "40002".
        for (int k = i + 1; k < port.length(); k++) {
            if (port.charAt(k) == '#') {
                start = k;
            } else if (port.charAt(k) == '|' || port.charAt(k) == '}') {
                end = k;
                break;
            }
        }
        // When no '#' follows the name before a separator, end is not greater than start and the
        // port is left unchanged.
        if (end > start) {
            port = port.substring(start + 1, end);
            String newPort = oldPort.replace(portMap, port);
            logger.info("Ehcache PeerListener替换监听端口：" + port);
            // Continuing the example, "port=map{s1#40001|s2#40002}" becomes "port=40002" in the
            // full property string.
            newPeerProperties = newPeerProperties.replace(oldPort, newPort);
        }
        return newPeerProperties;
    }
}
