/*
 * One role, identified by numeric sid, string id and name.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM 角色
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamRole {

    private Long sid;

    private String id;

    private String name;
}
