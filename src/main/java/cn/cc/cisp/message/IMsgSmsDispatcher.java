/*
 * Declares one entry point that receives a message as a map of string keys to string values.
 */
package cn.cc.cisp.message;

import java.util.Map;

/**
 * 外部调用程序接口
 *
 */
public interface IMsgSmsDispatcher {
    void dispatcherMsg(Map<String,String> mapMessage);
}
