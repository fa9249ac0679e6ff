/*
 * Pairs one user id with the list of tenants that user belongs to.
 */
package com.drarenor.dmp.common.entity.iam.user;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户及其所属租户
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamUserTenantList {

    private String userId;

    private List<IamTenant> tenants;
}
