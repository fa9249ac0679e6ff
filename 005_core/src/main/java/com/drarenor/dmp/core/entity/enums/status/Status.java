/*
 * Error statuses whose int code becomes Result.code and whose constant name is the i18n key for
 * the message text.
 */
package com.drarenor.dmp.core.entity.enums.status;

/**
 * 状态码，消息按常量名在 i18n/messages 中取
 */
public enum Status {

    /**
     * 发送HTTP请求失败
     */
    SEND_HTTP_REQUEST_ERROR(10001),

    /**
     * 认证失败
     */
    AUTHENTICATION_FAIL(10002);

    private final int code;

    Status(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
