/*
 * Factory for cache exception handlers: each call ignores the properties, creates a new
 * CispCacheExceptionListener and logs it at debug level. Configuration4Ehcache creates its handler
 * directly, not through this factory.
 */
package cn.cc.cisp.cache;

import java.util.Properties;

import net.sf.ehcache.exceptionhandler.CacheExceptionHandler;
import net.sf.ehcache.exceptionhandler.CacheExceptionHandlerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CispCacheExceptionHandlerFactory extends CacheExceptionHandlerFactory {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 创建Cache异常侦听器
     */
    @Override
    public CacheExceptionHandler createExceptionHandler(Properties properties) {
        CacheExceptionHandler listener = new CispCacheExceptionListener();
        if (logger.isDebugEnabled()) {
            logger.debug("创建缓存异常侦听器：" + listener);
        }
        return listener;
    }

}
