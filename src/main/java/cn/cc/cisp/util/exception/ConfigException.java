/*
 * Reports configuration-file errors, passing a message, or a cause with a key, up to
 * BaseSysException.
 */
package cn.cc.cisp.util.exception;

import cn.cc.cisp.exception.BaseSysException;

/**
 * 配置文件异常类
 */
public class ConfigException extends BaseSysException
{

    public ConfigException(String message)
    {
        super(message);
    }

    public ConfigException(Throwable e, String key)
    {
        super(e, key);
    }
}
