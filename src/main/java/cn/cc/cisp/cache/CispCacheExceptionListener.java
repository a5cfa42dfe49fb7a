/*
 * Handles exceptions that Ehcache reports for a cache by logging them at error level with the
 * cache name and key, then returns without rethrowing.
 */
package cn.cc.cisp.cache;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.exceptionhandler.CacheExceptionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CispCacheExceptionListener implements CacheExceptionHandler {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 打印异常
     */
    public void onException(Ehcache ehcache, Object key, Exception exception) {
        logger.error("cache(" + ehcache.getName() + ")-key(" + key + ") : ", exception);
    }

}
