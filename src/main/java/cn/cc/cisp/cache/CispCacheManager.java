package cn.cc.cisp.cache;

import cn.cc.cisp.exception.BaseChainException;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.util.List;

import javax.management.MBeanServer;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.Status;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.event.CacheManagerEventListener;
import net.sf.ehcache.event.CacheManagerEventListenerRegistry;
import net.sf.ehcache.management.ManagementService;

/**
 * 缓存实现:使用ehcache
 *
 */

public class CispCacheManager implements ICacheManager {

    private static ICacheManager instance;

    static {
        //初始化缓存:项目中只能存在一个缓存管理器
        Configuration4Ehcache config = new Configuration4Ehcache();
        instance = new CispCacheManager(config.create());
    }

    /** Ehcache缓存管理 */
    private CacheManager cacheManager = null;

    private CispCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public static ICacheManager getInstance() {
        if (instance == null) {
            throw new BaseChainException("缓存未初始化");
        }
        return instance;
    }

    public void registryCacheListener(String cacheName, CispCacheEventListener listener) {
        getCache(cacheName).getCacheEventNotificationService().registerListener(listener);
    }

    public void put(String cacheName, Serializable key, Serializable value) {
        getCache(cacheName).put(new Element(key, value));
    }

    public Serializable get(String cacheName, Serializable key) {
        Element element = getCache(cacheName).get(key);
        if(element == null){
           return null;
        }
        return element.getValue();
    }

    public boolean cacheExists(String cacheName) {
        return cacheManager.cacheExists(cacheName);
    }

    public boolean isExpired(String cacheName, Serializable key) {
		Cache cache = getCache(cacheName);
		Element element = cache.get(key);
		if (element == null) {
			return true;
		}
		return cache.isExpired(element);
    }

    public void remove(String cacheName, Serializable key) {
        getCache(cacheName).remove(key);
    }

    public List<Object> getKeys(String cacheName) {
        return getCache(cacheName).getKeys();
    }

    public String[] getAllCacheName() {
        return cacheManager.getCacheNames();
    }

    public Cache getCache(String cacheName) {
        Cache cache = cacheManager.getCache(cacheName);
        if (cache == null) {
            throw new BaseChainException("cache.not.exists", (Object) cacheName);
        }
        return cache;
    }

    public int getCacheSize(String cacheName) {
        return getCache(cacheName).getSize();
    }

    public boolean isKeyInCache(String cacheName, String key) {
        return getCache(cacheName).isKeyInCache(key);
    }

    public boolean isValueInCache(String cacheName, Object value) {
        return getCache(cacheName).isValueInCache(value);
    }

    public void shutdown() {
        cacheManager.shutdown();
    }

    public long getCacheHit(String cacheName) {
        return getCache(cacheName).getStatistics().getCacheHits();
    }

    public long gettMemoryStoreHit(String cacheName) {
        return getCache(cacheName).getStatistics().getInMemoryHits();
    }

    public long getDiskStoreHit(String cacheName) {
        return getCache(cacheName).getStatistics().getOnDiskHits();
    }

    public long getMissCount(String cacheName) {
        return getCache(cacheName).getLiveCacheStatistics().getCacheMissCount();
    }

    public long getMissCountExpired(String cacheName) {
        return getCache(cacheName).getLiveCacheStatistics().getCacheMissCountExpired();
    }

    public Ehcache getEhcache(String cacheName) {
        Ehcache ehCache = cacheManager.getEhcache(cacheName);
        if (ehCache == null) {
            throw new BaseChainException("cache.not.exists", cacheName);
        }
        return ehCache;
    }

    public CacheManagerEventListenerRegistry getCacheManagerEventListenerRegistry() {
        return cacheManager.getCacheManagerEventListenerRegistry();
    }

    public CacheManagerEventListener getCacheManagerEventListener() {
        return cacheManager.getCacheManagerEventListener();
    }

    public void addCache(Cache cache) {
        cacheManager.addCache(cache);
    }

    public void flushCacheDisk(String cacheName) {
        getCache(cacheName).flush();
    }

    public void consoleStatus() {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ManagementService.registerMBeans(cacheManager, mbs, false, false, false, true);
    }

    public int getDiskStoreSize(String cacheName) {
        return getCache(cacheName).getDiskStoreSize();
    }

    public long getMemoryStoreSize(String cacheName) {
        return getCache(cacheName).getMemoryStoreSize();
    }

    public CacheConfiguration getCacheConfiguration(String cacheName) {
        return getCache(cacheName).getCacheConfiguration();
    }

    public long getTimeToIdleSeconds(String cacheName) {
        return getCache(cacheName).getCacheConfiguration().getTimeToIdleSeconds();
    }

    public long getTimeToLiveSeconds(String cacheName) {
        return getCache(cacheName).getCacheConfiguration().getTimeToLiveSeconds();
    }

    public Status getStatus(String cacheName) {
        return getCache(cacheName).getStatus();
    }

}
