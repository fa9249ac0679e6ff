package com.drarenor.dmp.core.entity.enums.commons;

/**
 * 用户类型
 */
public enum UserType {

    /**
     * 管理员
     */
    ADMIN_USER,

    /**
     * 普通用户
     */
    GENERAL_USER
}
