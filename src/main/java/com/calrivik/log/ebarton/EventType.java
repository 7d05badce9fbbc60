package com.calrivik.log.ebarton;

public enum EventType {
    // 普通事件
    TRACK,
    // 用户属性 (profile track)
    USER_SET
}
