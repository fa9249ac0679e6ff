/*
 * Wraps the login user returned after switching tenant.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 租户切换后的授权用户
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamAuthoredUser {

    private IamLoginUser authoredUser;
}
