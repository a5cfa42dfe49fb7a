/*
 * Static entry points over the single CispCacheManager instance, each bound to one named cache so
 * callers pass only a key and a value. The private get, put and remove helpers and the public
 * *CacheValue methods work on the common cache. Each nested class fixes one other cache name for
 * the same three operations. isCacheInitialized compares the configured cache-load server address
 * and port with the listening address and port reported by ServerRuntime. Every call goes through
 * the manager's getCache, so a name missing from the loaded cache configuration throws
 * BaseChainException instead of returning null.
 */
package cn.cc.cisp.cache;

import cn.cc.cisp.config.ApplicationOptions;
import cn.cc.cisp.util.common.ServerRuntime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CacheUtils {

    private static final String WORK_FLOW = Parametes.CacheNameWorkflow;

    private static final String USER_MANAGER = Parametes.CacheNameUserManager;

    private static final String MODEL = Parametes.cacheNameModelDesign;

    private static final String COMMON = Parametes.CacheNameCommon;

    private static final String DYNA_FACES = Parametes.CacheNameDynafaces;

    /**
     * These two names are literals rather than Parametes constants, but they still must match
     * cache names defined in the configuration files.
     */
    private static final String DICT_CODE = "dictCodeCache";

    private static final String DEVICE = "deviceManageCache";

    /**
     * Exposes the full manager for operations the per-cache wrappers lack, such as listing keys or
     * checking expiry.
     */
    public static ICacheManager getCacheManager() {
        return CispCacheManager.getInstance();
    }

    private static Object get(String cacheName, String key) {
        return CispCacheManager.getInstance().get(cacheName, key);
    }

    private static void put(String cacheName, String key, Serializable value) {
        CispCacheManager.getInstance().put(cacheName, key, value);
    }

    private static void remove(String cacheName, String key) {
        CispCacheManager.getInstance().remove(cacheName, key);
    }

    public static void removeCacheValue(String key) {
        remove(COMMON, key);
    }

    public static void setCacheValue(String key, Serializable value) {
        put(COMMON, key, value);
    }

    /**
     * Returns null when the key is absent; the value comes back as Object, so callers cast it to
     * the type they stored.
     */
    public static Object getCacheValue(String key) {
        return get(COMMON, key);
    }
    
    public static boolean isCacheInitialized(String[] listenAddresses, String listenPort){
    	boolean result = true;
    	Properties properties = ApplicationOptions.getProperties();
        String serverAddress = "127.0.0.1";
        String serverPort = "port";
        if(properties.containsKey("cacheLoadServerAddress")){
        	serverAddress = properties.getProperty("cacheLoadServerAddress");
        }
        if(properties.containsKey("cacheLoadServerPort")){
        	serverPort = properties.getProperty("cacheLoadServerPort");
        }
    	 // When the runtime reports no address list or no port, nothing is compared and the result
    	 // stays true.
    	 if(listenAddresses != null && listenPort != null){
    		 List list = new ArrayList();
             for(String address:listenAddresses){
            	 list.add(address);
             }
    		 // The port is checked only when the address test passes or is skipped, so an address
    		 // mismatch alone decides false.
    		 if(!"127.0.0.1".equals(serverAddress) && !list.contains(serverAddress)){
    			 result = false;
    		 }else if(!"port".equals(serverPort) && !listenPort.equals(serverPort)){
    			 result = false;
    		 }
    		
    	 }else{
    		 result = true;
    	 }
    	
    	return result;
    }
    
    /**
     * Reads the addresses and port from ServerRuntime; any exception it throws reaches the caller.
     */
    public static boolean isCacheInitialized() throws Exception{
    	String[] listenAddresses = ServerRuntime.getRuntime().getListenAddresses();
    	String listenPort = ServerRuntime.getRuntime().getListenPort();
    	return isCacheInitialized(listenAddresses, listenPort);
    }

    /**
     * Binds get, put and remove to the deviceManageCache name; the other nested classes follow the
     * same pattern with their own names.
     */
    public static class DeviceManageCache {
        public static Object get(String key) {
            return CispCacheManager.getInstance().get(DEVICE, key);
        }

        public static void put(String key, Serializable value) {
            CispCacheManager.getInstance().put(DEVICE, key, value);
        }

        public static void remove(String key) {
            CispCacheManager.getInstance().remove(DEVICE, key);
        }
    }

    public static class DictCodeCache {

        public static Object get(String key) {
            return CispCacheManager.getInstance().get(DICT_CODE, key);
        }

        public static void put(String key, Serializable value) {
            CispCacheManager.getInstance().put(DICT_CODE, key, value);
        }

        public static void remove(String key) {
            CispCacheManager.getInstance().remove(DICT_CODE, key);
        }
    }


    public static class UserManagerCache {

        public static Object get(String key) {
            return CispCacheManager.getInstance().get(USER_MANAGER, key);
        }

        public static void put(String key, Serializable value) {
            CispCacheManager.getInstance().put(USER_MANAGER, key, value);
        }

        public static void remove(String key) {
            CispCacheManager.getInstance().remove(USER_MANAGER, key);
        }
    }

    public static class ModelCache {

        public static Object get(String key) {
            return CispCacheManager.getInstance().get(MODEL, key);
        }

        public static void put(String key, Serializable value) {
            CispCacheManager.getInstance().put(MODEL, key, value);
        }

        public static void remove(String key) {
            CispCacheManager.getInstance().remove(MODEL, key);
        }
    }

    public static class DynafacesCache {

        public static Object get(String key) {
            return CispCacheManager.getInstance().get(DYNA_FACES, key);
        }

        public static void put(String key, Serializable value) {
            CispCacheManager.getInstance().put(DYNA_FACES, key, value);
        }

        public static void remove(String key) {
            CispCacheManager.getInstance().remove(DYNA_FACES, key);
        }

        /**
         * Queries the Ehcache Cache object directly instead of going through get, so it reports
         * key presence without fetching the value.
         */
        public static boolean isKeyInCache(Object key) {
            return CispCacheManager.getInstance().getCache(DYNA_FACES).isKeyInCache(key);
        }

        /**
         * Returns Ehcache's raw, untyped key list; the keys are Strings when the cache was filled
         * through put above.
         */
        public static List getKeyList() {
            return CispCacheManager.getInstance().getCache(DYNA_FACES).getKeys();
        }

    }

    public static class WorkflowCache {

        public static Object get(String key) {
            return CispCacheManager.getInstance().get(WORK_FLOW, key);
        }

        public static void put(String key, Serializable value) {
            CispCacheManager.getInstance().put(WORK_FLOW, key, value);
        }

        public static void remove(String key) {
            CispCacheManager.getInstance().remove(WORK_FLOW, key);
        }
    }
}
