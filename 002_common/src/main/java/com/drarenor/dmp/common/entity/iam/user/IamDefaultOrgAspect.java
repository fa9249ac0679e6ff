/*
 * Wraps the list of organization nodes that make up the default hierarchy.
 */
package com.drarenor.dmp.common.entity.iam.user;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 默认组织阶层
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamDefaultOrgAspect {

    private List<IamOrg> defaultOrgAspect;
}
