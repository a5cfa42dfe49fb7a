/*
 * Logs each element event that Ehcache reports for a cache this listener is registered on, writing
 * the cache name, key and value at info level. It holds no state besides its logger. Instances
 * come from CispCacheEventListenerFactory or are passed to CispCacheManager.registryCacheListener.
 */
package cn.cc.cisp.cache;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CispCacheEventListener implements CacheEventListener {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Always throws, so this listener refuses any request to copy it.
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public void dispose() {
    }

    /**
     * The info check comes first so the message, which calls toString on key and value, is built
     * only when it will be written; the other notify methods repeat this pattern.
     */
    public void notifyElementEvicted(Ehcache ehcache, Element element) {
        if (logger.isInfoEnabled()) {
            String msg = "ElementEvicted," + ehcache.getName() + "(" + element.getKey() + "=" + element.getValue() + ")";
            logger.info(msg);
        }
    }

    public void notifyElementExpired(Ehcache ehcache, Element element) {
        if (logger.isInfoEnabled()) {
            String msg = "ElementExpired," + ehcache.getName() + "(" + element.getKey() + "=" + element.getValue() + ")";
            logger.info(msg);
        }
    }

    public void notifyElementPut(Ehcache ehcache, Element element) throws CacheException {
        if (logger.isInfoEnabled()) {
            String msg = "ElementPut," + ehcache.getName() + "(" + element.getKey() + "=" + element.getValue() + ")";
            logger.info(msg);
        }
    }

    public void notifyElementRemoved(Ehcache ehcache, Element element) throws CacheException {
        if (logger.isInfoEnabled()) {
            String msg = "ElementRemoved," + ehcache.getName() + "(" + element.getKey() + "=" + element.getValue() + ")";
            logger.info(msg);
        }
    }

    public void notifyElementUpdated(Ehcache ehcache, Element element) throws CacheException {
        if (logger.isInfoEnabled()) {
            String msg = "ElementUpdated," + ehcache.getName() + "(" + element.getKey() + "=" + element.getValue() + ")";
            logger.info(msg);
        }
    }

    /**
     * A remove-all event carries no element, so only the cache name is logged.
     */
    public void notifyRemoveAll(Ehcache ehcache) {
        if (logger.isInfoEnabled()) {
            String msg = "RemoveAllElement," + ehcache.getName() + ")";
            logger.info(msg);
        }

    }
}
