/*
 * One user linked to a role, identified by numeric sid, string id and name.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 角色下关联的用户
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamAssociationUserInRole {

    private Long sid;

    private String id;

    private String name;
}
