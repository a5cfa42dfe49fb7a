/*
 * Factory that Ehcache configuration can name for manager-level listeners; each call ignores the
 * properties and returns a new CispCacheManagerEventListener.
 */
package cn.cc.cisp.cache;

import java.util.Properties;

import net.sf.ehcache.event.CacheManagerEventListener;
import net.sf.ehcache.event.CacheManagerEventListenerFactory;

public class CispCacheManagerEventListenerFactory extends CacheManagerEventListenerFactory {

    @Override
    public CacheManagerEventListener createCacheManagerEventListener(Properties properties) {
        return new CispCacheManagerEventListener();
    }


}
