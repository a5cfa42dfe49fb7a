/*
 * Supplies Ehcache with a CispCacheEventListener, creating a new one on each call and ignoring the
 * configured properties.
 */
package cn.cc.cisp.cache;

import java.util.Properties;

import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

public class CispCacheEventListenerFactory extends CacheEventListenerFactory {

    @Override
    public CacheEventListener createCacheEventListener(Properties properties) {
        return new CispCacheEventListener();
    }


}
