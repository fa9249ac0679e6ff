/*
 * Wraps the permission result returned for a user.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM 权限主体
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamPermissionUser {

    private IamPermissionResult result;
}
