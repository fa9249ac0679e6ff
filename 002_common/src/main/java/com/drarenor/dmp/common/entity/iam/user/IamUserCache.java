/*
 * Cached pair of a user's sid and display name.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM用户名缓存
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamUserCache {

    private Long sid;

    private String name;
}
