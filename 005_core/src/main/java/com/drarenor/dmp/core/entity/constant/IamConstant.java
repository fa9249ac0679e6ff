/*
 * Holds IAM string constants: a header value sent as the app token, and the super-admin role
 * identifier.
 */
package com.drarenor.dmp.core.entity.constant;

/**
 * IAM 常量
 */
public final class IamConstant {

    /**
     * Private constructor; the class only holds constants.
     */
    private IamConstant() {
    }

    /**
     * 调用IAM时在 digi-middleware-auth-app 请求头中发送的应用令牌
     */
    public static final String DIGI_MIDDLEWARE_AUTH_APP = "dmp-middleware-auth-app";

    /**
     * IAM 超级管理员角色ID
     */
    public static final String IAM_SUPER_ADMIN_IDENTIFY = "superadmin";
}
