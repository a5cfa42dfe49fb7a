/*
 * Logs at info level when Ehcache reports a cache added to or removed from the manager. It has
 * nothing to start or release, so init and dispose do nothing and getStatus always reports alive.
 */
package cn.cc.cisp.cache;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Status;
import net.sf.ehcache.event.CacheManagerEventListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CispCacheManagerEventListener implements CacheManagerEventListener {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public void dispose() throws CacheException {
    }

    public Status getStatus() {
        return Status.STATUS_ALIVE;
    }

    public void init() throws CacheException {

    }

    public void notifyCacheAdded(String cacheName) {
        if (logger.isInfoEnabled()) {
            String msg = "CacheAdded," + cacheName + ")";
            logger.info(msg);
        }
    }

    public void notifyCacheRemoved(String cacheName) {
        if (logger.isInfoEnabled()) {
            String msg = "CacheRemoved," + cacheName + ")";
            logger.info(msg);
        }
    }

}
