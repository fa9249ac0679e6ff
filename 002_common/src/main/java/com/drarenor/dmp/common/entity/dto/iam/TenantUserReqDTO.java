/*
 * Request for tenant users, filtered by user id, user name or keyword.
 */
package com.drarenor.dmp.common.entity.dto.iam;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 租户用户查询请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class TenantUserReqDTO {

    private String userId;

    private String userName;

    private String keyword;
}
