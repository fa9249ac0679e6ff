/*
 * One page of tenant users, held as a list of user records.
 */
package com.drarenor.dmp.common.entity.iam.user;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM 租户用户分页
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamTenantUser {

    private List<IamUserByToken> list;
}
