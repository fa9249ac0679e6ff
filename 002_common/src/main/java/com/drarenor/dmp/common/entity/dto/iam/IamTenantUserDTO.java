/*
 * Filters for looking up tenant users by name, keyword, a list of user sids, app or user id.
 */
package com.drarenor.dmp.common.entity.dto.iam;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM 租户用户查询参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class IamTenantUserDTO {

    private String userName;

    /**
     * 用户名称或工号的模糊匹配
     */
    private String userContent;

    private List<Long> userSids;

    private String appId;

    private String userId;
}
