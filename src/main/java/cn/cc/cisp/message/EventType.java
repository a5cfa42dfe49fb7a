/*
 * Defines a fixed set of named event types as shared constants and keeps every instance in a
 * static registry keyed by its string, so a key read from elsewhere maps back to the same object
 * through valueOfKey. Each constructor call registers itself, and a repeated key fails at
 * construction.
 */
package cn.cc.cisp.message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventType implements Serializable {
    /**
     * Must stay declared before the constants: static fields initialize in textual order, and each
     * constant's constructor puts itself into this map.
     */
    public static Map<String, EventType> subscribers = new HashMap<String, EventType>();
    // 应用初始化
    public static final EventType EVENT_APP_INITIALIZED = new EventType("EVENT_APP_INITIALIZED");
    // 应用结束
    public static final EventType EVENT_APP_DESTROY = new EventType("EVENT_APP_DESTROY");
    // 会话创建
    public static final EventType EVENT_SESSION_CREATED = new EventType("EVENT_SESSION_CREATED");
    // 会话销毁
    public static final EventType EVENT_SESSION_DESTROYED = new EventType("EVENT_SESSION_DESTROYED");
    // 客户端请求
    public static final EventType MESSAGE_CLIENT_REQUEST = new EventType("MESSAGE_CLIENT_REQUEST");
    // 请求消息已处理
    public static final EventType MESSAGE_REULED = new EventType("MESSAGE_REULED");
    // 提交消息至JMS
    public static final EventType MESSAGE_TO_JMS = new EventType("MESSAGE_TO_JMS");
    // 提取消息从JMS
    public static final EventType MESSAGE_FROM_JMS = new EventType("MESSAGE_FROM_JMS");
    // 消息重发
    public static final EventType MESSAGE_FAIL_RESEND = new EventType("MESSAGE_FAIL_RESEND");
    // 短信
    public static final EventType MESSAGE_SMS_IN = new EventType("MESSAGE_SMS_IN");
    // 桌面
    public static final EventType MESSAGE_DESK_IN = new EventType("MESSAGE_DESK_IN");
    //邮件
    public static final EventType MESSAGE_MAIL_IN = new EventType("MESSAGE_MAIL_IN");

    private String key;

    /**
     * Protected, so subclasses can add types; they share this registry, and reusing an existing
     * key such as "MESSAGE_TO_JMS" throws here during class initialization.
     */
    protected EventType(String key) {
        if (subscribers.containsKey(key)) {
            throw new RuntimeException("重复的事件定义: " + key);
        }
        this.key = key;
        subscribers.put(key, this);
    }

    /**
     * Returns null when nothing was registered under the key.
     */
    public static EventType valueOfKey(String key) {
        return subscribers.get(key);
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key
     *            the key to set
     */
    public void setKey(String key) {
        // Only the field changes; the registry entry stays under the old key, so valueOfKey still
        // finds this object by its former key.
        this.key = key;
    }

    @Override
    public String toString() {
        return this.key;
    }
}
