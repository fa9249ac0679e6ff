/*
 * Query filter for roles: a role id plus an integer status.
 */
package com.drarenor.dmp.common.entity.dto.iam;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 角色查询参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class IamRoleDTO {

    private String roleId;

    private Integer status;
}
