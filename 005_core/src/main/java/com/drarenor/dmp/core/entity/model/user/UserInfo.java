/*
 * Lombok holder for the current user's identifiers, name, user type and app token, with separate
 * numeric id, sid and string userId fields.
 */
package com.drarenor.dmp.core.entity.model.user;

import com.drarenor.dmp.core.entity.enums.commons.UserType;

import lombok.Data;

/**
 * 当前登录用户信息
 */
@Data
public class UserInfo {

    private Long id;

    private Long sid;

    private String userId;

    private String userName;

    /**
     * 租户sid
     */
    private Long tenantId;

    private UserType userType;

    private String appToken;
}
