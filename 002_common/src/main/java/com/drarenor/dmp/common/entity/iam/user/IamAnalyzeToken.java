/*
 * Fields read out of a token: user sid, id and name plus tenant sid and id.
 */
package com.drarenor.dmp.common.entity.iam.user;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 令牌解析结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IamAnalyzeToken {

    private Long sid;

    private String id;

    private String name;

    private Long tenantSid;

    private String tenantId;
}
