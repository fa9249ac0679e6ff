/*
 * Lookup parameters for a user's tenants: user id and type, tenant type, app id and email.
 */
package com.drarenor.dmp.common.entity.dto.iam;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM 用户所属租户查询参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class IamUserDTO {

    private String id;

    private String type;

    private String tenantType;

    private String appId;

    private String email;
}
