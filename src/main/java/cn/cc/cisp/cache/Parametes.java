/*
 * Constants for cache names, several of which CacheUtils binds. Each name must match a cache
 * defined in the loaded XML files, because the manager's lookup throws BaseChainException for an
 * unknown name.
 */
package cn.cc.cisp.cache;

/**
 * 缓存参数
 * 
 */
public class Parametes {

    /** 消息相关缓存 */
    public static final String CacheNameMessage = "message";

    /** 工作流相关缓存 */
    public static final String CacheNameWorkflow = "workflow";

    /** 用户管理相关缓存 */
    public static final String CacheNameUserManager = "usermanage";

    /** 模型设计相关缓存 */
    public static final String cacheNameModelDesign = "modeldesign";

    /** 缓存公共 */
    public static final String CacheNameCommon = "common";
    
    /** Dynafaces */
    public static final String CacheNameDynafaces = "dynafaces";

    public static final String CacheCCCode = "2";

    public static final String CacheCCConfig = "1";

    /** 其它 */
    public static final String CacheOther = "3";

}
