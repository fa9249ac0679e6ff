/*
 * One node of an organization tree, linked to its parent by parentSid.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 组织节点：key 为组织sid，parentSid 为 0 表示根
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamOrg {

    private Long key;

    private String title;

    private Long parentSid;
}
