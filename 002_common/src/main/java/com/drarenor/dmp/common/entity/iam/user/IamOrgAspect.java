/*
 * One department in an organization hierarchy, with sid, id, name and catalog id.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 组织阶层（部门）
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamOrgAspect {

    private Long sid;

    private String id;

    private String name;

    private String catalogId;
}
