/*
 * Role data sent when creating or updating a role: numeric sid, string id and name.
 */
package com.drarenor.dmp.common.entity.dto.iam;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 新增或更新的角色
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class IamRoleAddOrUpdateDTO {

    private Long sid;

    private String id;

    private String name;
}
