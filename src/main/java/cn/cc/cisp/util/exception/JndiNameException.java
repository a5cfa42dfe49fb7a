/*
 * Reports JNDI name errors, passing a message, or a cause with a key, up to BaseSysException.
 */
package cn.cc.cisp.util.exception;

import cn.cc.cisp.exception.BaseSysException;

/**
 * JNDI名称异常类
 */
public class JndiNameException extends BaseSysException
{
    public JndiNameException(String message)
    {
        super(message);
    }

    public JndiNameException(Throwable e, String key)
    {
        super(e, key);
    }
}
