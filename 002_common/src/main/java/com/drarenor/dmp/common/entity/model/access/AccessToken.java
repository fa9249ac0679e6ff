package com.drarenor.dmp.common.entity.model.access;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 调度系统访问令牌
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AccessToken {

    private Integer userId;

    private String token;

    private Date expireTime;
}
