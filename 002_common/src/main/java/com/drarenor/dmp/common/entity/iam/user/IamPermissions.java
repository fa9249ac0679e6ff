/*
 * One permission resource, identified by numeric sid, string id and name.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM 权限资源
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamPermissions {

    private Long sid;

    private String id;

    private String name;
}
