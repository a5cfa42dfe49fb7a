/*
 * Cache operations addressed by cache name and key, implemented by CispCacheManager. Keys are
 * typed Serializable for put, get and remove but String for isKeyInCache, and getCache exposes the
 * underlying Ehcache Cache.
 */
package cn.cc.cisp.cache;

import java.io.Serializable;
import java.util.List;

import net.sf.ehcache.Cache;

/**缓存管理器
 */
public interface ICacheManager {

    void put(String cacheName, Serializable key, Serializable value);

    Serializable get(String cacheName, Serializable key);

    void remove(String cacheName, Serializable key);

    Cache getCache(String cacheName);

    void registryCacheListener(String cacheName, CispCacheEventListener listener);

    List<Object> getKeys(String cacheName);

    String[] getAllCacheName();

    boolean cacheExists(String cacheName);

    boolean isValueInCache(String cacheName, Object value);

    boolean isKeyInCache(String cacheName, String key);

    boolean isExpired(String cacheName, Serializable key);

    int getCacheSize(String cacheName);
}
